/*
 * Binds one smart-folder row: the title follows the SmartFolder variable, and a click on the row's
 * root layout reports that folder to the SmartFoldersListener. Setters record dirty bits and ask
 * for a rebind, and executeBindings then applies only the parts whose bits are set. mCallback1
 * routes clicks back through _internalCallbackOnClick, which reads both variables at the moment of
 * the click.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class ListSmartFolderBindingImpl extends ListSmartFolderBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids of unbound views and their slots; slot 0 is the root layout and slot 1 the title,
        // the two views this class changes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.folder_image, 2);
        sViewsWithIds.put(R.id.imageView3, 3);
        sViewsWithIds.put(R.id.dark_mode_divider_smart_folders, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListSmartFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListSmartFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.folderTitle.setTag(null);
        // The root layout has no public field in the base class, so it is kept here to receive the
        // click listener.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is the full-rebind bit, and it is the only bit that installs the click
                // listener.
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
        // Id 14 takes the listener and id 16 the smart folder; other ids return false and change
        // nothing.
        if (14 == variableId) {
            setSfClickListener((com.zenvifen.vsheetmusic.mymusic.folders.SmartFoldersListener) variable);
        }
        else if (16 == variableId) {
            setSmartFolder((com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSfClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.folders.SmartFoldersListener sfClickListener) {
        this.mSfClickListener = sfClickListener;
        synchronized(this) {
            // Bit 0 alone updates no view, since the click path reads the current listener field
            // when a click occurs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setSmartFolder(@Nullable com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder smartFolder) {
        this.mSmartFolder = smartFolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder smartFolder = mSmartFolder;
        // Mask 0x6 is bit 1 (folder set) or bit 2 (full rebind). After setSmartFolder the flags
        // are 0x2, and 0x2 & 0x6 is non-zero, so the title is refreshed. After only
        // setSfClickListener they are 0x1, which matches neither mask, so nothing runs.
        if ((dirtyFlags & 0x6L) != 0) {
            com.zenvifen.vsheetmusic.BindingUtilsKt.setSmartFolderTitle(this.folderTitle, smartFolder);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is installed once per full rebind and never swapped, because it always
            // calls back into this binding.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zenvifen.vsheetmusic.mymusic.folders.SmartFoldersListener sfClickListener = mSfClickListener;
        com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder smartFolder = mSmartFolder;
        boolean sfClickListenerJavaLangObjectNull = false;

        // The flag is true when a listener is set; with none, the click does nothing, and a null
        // folder is passed on as it is.
        sfClickListenerJavaLangObjectNull = (sfClickListener) != (null);
        if (sfClickListenerJavaLangObjectNull) {
            sfClickListener.onClick(smartFolder);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sfClickListener
        flag 1 (0x2L): smartFolder
        flag 2 (0x4L): null
    flag mapping end*/
}
