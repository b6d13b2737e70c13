/*
 * Concrete binding for selection_header that finds the single title view, tags the root, and
 * tracks pending work in a dirty-flag word. invalidateAll sets the flags and requests a rebind.
 * executeBindings clears them, and hasPendingBindings reports whether any are set. The item
 * variable arrives either directly through setItem or through setVariable by numeric id.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList;

public class SelectionHeaderBindingImpl extends SelectionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts and no extra id-mapped views, so mapBindings only collects
        // the tagged view, and its single slot holds the title.
        sViewsWithIds = null;
    }

    public SelectionHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SelectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // Clears the tag that mapBindings used to find the title, then tags the root view with
        // this binding.
        this.headerSelectionTitle.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with one nonzero bit so a first rebind is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 7 is the id of the "item" variable
        if (7 == variableId) {
            setItem((ItemSelectionList) variable);
        }
        else {
            // An unknown id returns false so the caller learns the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ItemSelectionList Item) {
        // Only stores the reference, which is what getItem then returns.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to super, so no observed field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Taken under the instance lock, like every other access to mDirtyFlags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
