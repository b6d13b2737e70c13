/*
 * Builds the concrete binding for activity_fullscreen. The public constructor walks the root once
 * with mapBindings, which collects the views listed in sViewsWithIds into a 12-slot array. The
 * private constructor casts each slot and passes it to the parent in the parent's parameter order.
 * With no variables or expressions, the dirty-flag methods only record whether a rebind was asked
 * for, and executeBindings just clears that record.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

/**
 * Only maps views. The included sheets carry no bound views of their own here, so their views are
 * found by id like the rest.
 */
public class ActivityFullscreenBindingImpl extends ActivityFullscreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root CoordinatorLayout, so these ids take 1-11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toggleButtonGroup, 1);
        sViewsWithIds.put(R.id.storeBtn, 2);
        sViewsWithIds.put(R.id.myMusicBtn, 3);
        sViewsWithIds.put(R.id.aboutButton, 4);
        sViewsWithIds.put(R.id.contactButton, 5);
        sViewsWithIds.put(R.id.settingsButton, 6);
        sViewsWithIds.put(R.id.settingsPhoneButton, 7);
        sViewsWithIds.put(R.id.accountButton, 8);
        sViewsWithIds.put(R.id.loadingPdfWebView, 9);
        sViewsWithIds.put(R.id.loadingPdfWebViewProgress, 10);
        sViewsWithIds.put(R.id.backDimLayout, 11);
    }

    public ActivityFullscreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is root slot 0 plus the 11 ids; sIncludes is null because no included layout
        // gets a binding of its own.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityFullscreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the parent's parameter list, for example slot 4 (aboutButton)
        // goes first and slot 1 (toggleButtonGroup) last; a wrong slot would fail the cast or bind
        // the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[1]
            );
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so a later lookup from that view finds it.
        setRootTag(root);
        // Sets the single flag and schedules one executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so it is nonzero even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is ignored and true is returned anyway.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that invalidateAll uses to set it, so hasPendingBindings
            // sees a consistent value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
