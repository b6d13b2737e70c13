/*
 * Concrete binding for viewer_phone_selection that fills the eight view fields from the array
 * mapBindings returns and tags the root with itself. It keeps a dirty-flag word that only records
 * whether a rebind is pending. With no variables and no observed fields, executeBindings has
 * nothing to write and only clears the flags.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvifen.vsheetmusic.R;

public class ViewerPhoneSelectionBindingImpl extends ViewerPhoneSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 goes to the tagged
        // bottom-sheet view, so these indexes run from 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_settings, 1);
        sViewsWithIds.put(R.id.item_info, 2);
        sViewsWithIds.put(R.id.send_by_email, 3);
        sViewsWithIds.put(R.id.constraintLayout, 4);
        sViewsWithIds.put(R.id.selectionTitle, 5);
        sViewsWithIds.put(R.id.selectionCloseButton, 6);
        sViewsWithIds.put(R.id.recyclerViewInclude, 7);
    }

    public ViewerPhoneSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is one slot for the tagged view plus the seven id-mapped views, so a larger
        // index in sViewsWithIds would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewerPhoneSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot given in sViewsWithIds. For example, item_settings was put
        // at 1, so bindings[1] is passed as itemSettings.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (View) bindings[2]
            , (View) bindings[1]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[3]
            , (ConstraintLayout) bindings[0]
            );
        // Clears the tag mapBindings located this view by, and setRootTag then tags the root view
        // with this binding.
        this.viewerSelectionBottomSheet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind, and executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to super, so no observed field exists to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
