/*
 * Concrete binding for one smart folder drill row: it maps eleven views, writes two text views
 * from the drill entry, and routes clicks on the root to the listener. Three dirty bits drive
 * executeBindings. Bit 0x1, set by setSmartFolderDrill, and bit 0x4, set by invalidateAll, refresh
 * the texts, and bit 0x4 alone attaches the click handler. Bit 0x2, set by setClickListener,
 * triggers no view work, because the click handler reads the listener when a click arrives.
 * Formatting of the two texts is delegated to helpers in BindingUtilsKt.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class ListDrillSmartFolderBindingImpl extends ListDrillSmartFolderBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 10 come from ids. Slot 0 (the root), slot 1 (the title) and slot 2 (the
        // count) are found through binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smart_folder_drill_title_container, 3);
        sViewsWithIds.put(R.id.rating_star_1, 4);
        sViewsWithIds.put(R.id.rating_star_2, 5);
        sViewsWithIds.put(R.id.rating_star_3, 6);
        sViewsWithIds.put(R.id.rating_star_4, 7);
        sViewsWithIds.put(R.id.rating_star_5, 8);
        sViewsWithIds.put(R.id.smart_folder_drill_chevron, 9);
        sViewsWithIds.put(R.id.dark_mode_divider_drill, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;

    public ListDrillSmartFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 11 slots, indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListDrillSmartFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tags on the three views found by tag; setRootTag then links this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.smartFolderDrillCount.setTag(null);
        this.smartFolderDrillTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with bit 0x4 only, and that bit satisfies
                // both checks in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 17 and 3 route to the two setters; any other id returns false.
        if (17 == variableId) {
            setSmartFolderDrill((com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill) variable);
        }
        else if (3 == variableId) {
            setClickListener((com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFoldersDrillListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSmartFolderDrill(@Nullable com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill SmartFolderDrill) {
        // Sets bit 0x1. At the next pass 0x1 & 0x5 is nonzero, so both texts refresh, while 0x1 &
        // 0x4 is 0, so the click handler is not reattached.
        this.mSmartFolderDrill = SmartFolderDrill;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFoldersDrillListener ClickListener) {
        // Sets bit 0x2, which matches neither mask in executeBindings, so the rebind changes no
        // view; the new listener takes effect on the next click.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set while this pass runs survive for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill smartFolderDrill = mSmartFolderDrill;
        com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFoldersDrillListener clickListener = mClickListener;
        // The 0x5 mask covers a new drill entry (0x1) or a full invalidate (0x4). Both helpers
        // receive the entry as it stands, which is null if none was set.
        if ((dirtyFlags & 0x5L) != 0) {
            com.zenvifen.vsheetmusic.BindingUtilsKt.setSmartFolderDrillItemCount(this.smartFolderDrillCount, smartFolderDrill);
            com.zenvifen.vsheetmusic.BindingUtilsKt.setSmartFolderDrillComposer(this.smartFolderDrillTitle, smartFolderDrill);
        }
        // The handler is attached only when invalidateAll has run, and the same callback object is
        // reused each time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFoldersDrillListener clickListener = mClickListener;
        // smartFolderDrill
        com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill smartFolderDrill = mSmartFolderDrill;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // clickListener != null
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener set the click is dropped; the entry passed on may be null.
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(smartFolderDrill);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): smartFolderDrill
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
