/*
 * Binds one selection row: it locates seven views, attaches two click handlers once, and forwards
 * each click to whichever listener is set at that moment. Each setter stores its variable, sets a
 * dirty bit, notifies observers of the property id and schedules a rebind. executeBindings acts
 * only on bit 0x8, which only invalidateAll sets, so the handlers are attached on the first pass.
 * The item and the listeners are never copied into views; they are read when a click arrives.
 * Clicks reach _internalCallbackOnClick through two callback objects tagged with source ids 1 and
 * 2.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class GeneralSelectionItemBindingImpl extends GeneralSelectionItemBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 are views found by id. Slot 0 (the root container) and slot 1 (the audio
        // image) are found through the binding tags the layout gives them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_selection_image, 2);
        sViewsWithIds.put(R.id.item_selection_title, 3);
        sViewsWithIds.put(R.id.audio_selection_title, 4);
        sViewsWithIds.put(R.id.general_selection_right_arrow, 5);
        sViewsWithIds.put(R.id.dark_mode_divider_general_selection_item, 6);
    }
    // listeners
    private final View.OnClickListener mCallback5;
    /**
     * mCallback5 carries source id 2 and serves the audio image; mCallback4 carries source id 1
     * and serves the row container. The id selects the branch in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback4;

    public GeneralSelectionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GeneralSelectionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the marker tags on the two views found by tag so those tags are free; setRootTag
        // then links this binding to the root.
        this.itemSelectionContainer.setTag(null);
        this.audioSelectionImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the attach bit alone; the item and listener bits need no
                // refresh because no view displays them.
                mDirtyFlags = 0x8L;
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
        // Ids 7, 8 and 5 route to the three setters. Any other id returns false and leaves the
        // binding unchanged.
        if (7 == variableId) {
            setItem((com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList) variable);
        }
        else if (8 == variableId) {
            setItemClickListener((com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener) variable);
        }
        else if (5 == variableId) {
            setDownloadClickListener((com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList Item) {
        // Example: setting an item marks 0x1, and at the next pass 0x1 & 0x8 is 0, so no view
        // changes, yet the next click passes this new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setItemClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener ItemClickListener) {
        // Same pattern with bit 0x2 and property id 8; the new listener takes effect on the next
        // row click.
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setDownloadClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener DownloadClickListener) {
        // Same pattern with bit 0x4 and property id 5; the new listener takes effect on the next
        // image click.
        this.mDownloadClickListener = DownloadClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList item = mItem;
        com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener itemClickListener = mItemClickListener;
        com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener downloadClickListener = mDownloadClickListener;
        // True only on the first pass or after invalidateAll. The same callback objects stay
        // attached, so listeners set later need no reattaching.
        if ((dirtyFlags & 0x8L) != 0) {
            this.audioSelectionImage.setOnClickListener(mCallback5);
            this.itemSelectionContainer.setOnClickListener(mCallback4);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList item = mItem;
        // itemClickListener
        com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener itemClickListener = mItemClickListener;
        // downloadClickListener
        com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener downloadClickListener = mDownloadClickListener;

        switch(sourceId) {
            // Audio image click: with no download listener set the click is ignored, and the item
            // passed on may be null.
            case 2: {
                // downloadClickListener != null
                boolean downloadClickListenerJavaLangObjectNull = (downloadClickListener) != (null);
                if (downloadClickListenerJavaLangObjectNull) {
                    downloadClickListener.onClick(item);
                }
                break;
            }
            // Row container click, with the same null handling for the item listener.
            case 1: {
                // itemClickListener != null
                boolean itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
                if (itemClickListenerJavaLangObjectNull) {
                    itemClickListener.onClick(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemClickListener
        flag 2 (0x4L): downloadClickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
