/*
 * Concrete binding for list_folder that pushes the folder into the title view and routes container
 * clicks to the stored listener. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes those bits and clears them under the object's
 * lock, then updates only the views whose inputs changed. The click handler reads the current
 * listener and folder when the click happens, so values set after the last binding pass still take
 * effect.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvifen.vsheetmusic.R;

public class ListFolderBindingImpl extends ListFolderBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that have no binding expression to their slot in the bindings array.
        // Slots 0 and 1 (container and title) are found through tags instead, which is why the
        // constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.folder_image, 2);
        sViewsWithIds.put(R.id.folder_chevron, 3);
        sViewsWithIds.put(R.id.dark_mode_divider_folders, 4);
    }
    /**
     * Single click listener shared by the container. Its id 1 comes back as sourceId in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ListFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of slots: the root container, the title, and the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because neither variable is observed for internal changes, which
        // is also why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.folderContainer.setTag(null);
        this.folderTitle.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings attach the click listener and set the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4. executeBindings tests the 0x6 mask for the title, so a full
                // invalidation refreshes the title as well as attaching the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 and 6 match the ids passed to notifyPropertyChanged for clickListener and folder. Any
        // other id returns false.
        if (3 == variableId) {
            setClickListener((com.zenvifen.vsheetmusic.mymusic.folders.FoldersListener) variable);
        }
        else if (6 == variableId) {
            setFolder((com.zenvifen.vsheetmusic.database.Folders) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.folders.FoldersListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // executeBindings has no branch for bit 0x1. The new listener still takes effect
            // because the click handler reads mClickListener directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Schedules executeBindings instead of running it at once, so several setter calls in a
        // row are handled in one pass.
        super.requestRebind();
    }
    public void setFolder(@Nullable com.zenvifen.vsheetmusic.database.Folders Folder) {
        this.mFolder = Folder;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next pass runs setFolderTitle again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.mymusic.folders.FoldersListener clickListener = mClickListener;
        com.zenvifen.vsheetmusic.database.Folders folder = mFolder;

        // True only after a full invalidation, such as the constructor's call. The same mCallback3
        // object is reused each time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.folderContainer.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The folder passed here may be null. What is shown in that case is up to
            // setFolderTitle.
            com.zenvifen.vsheetmusic.BindingUtilsKt.setFolderTitle(this.folderTitle, folder);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zenvifen.vsheetmusic.database.Folders folder = mFolder;
        boolean clickListenerJavaLangObjectNull = false;
        com.zenvifen.vsheetmusic.mymusic.folders.FoldersListener clickListener = mClickListener;

        // The folder is passed through even when it is null. Only a null listener skips the call.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(folder);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): folder
        flag 2 (0x4L): null
    flag mapping end*/
}
