/*
 * Connects the new-folder row's root view to a click callback. The constructor builds one
 * OnClickListener with source id 1, and the first executeBindings attaches it to the root. Each
 * click then ends in _internalCallbackOnClick, which calls whatever CreateNewFolderListener is
 * current. Setting the listener only marks bit 0x1 and requests a rebind; the root's click
 * listener is attached only when bit 0x2 is set, and invalidateAll is what sets it.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The root (slot 0) is the only bound view; it takes the click callback.
 */
public class CreateNewFolderBindingImpl extends CreateNewFolderBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    private final android.view.View mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback30;

    public CreateNewFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private CreateNewFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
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
        // Returns false for any id other than 4, so callers can tell that the layout lacks that
        // variable; a value of the wrong type for id 4 fails the cast with a ClassCastException.
        boolean variableSet = true;
        // 4: cnfClickListener
        if (4 == variableId) {
            setCnfClickListener((com.zenvifen.vsheetmusic.mymusic.folders.CreateNewFolderListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCnfClickListener(@Nullable com.zenvifen.vsheetmusic.mymusic.folders.CreateNewFolderListener CnfClickListener) {
        this.mCnfClickListener = CnfClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 4 changed, before the rebind is requested.
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: a fresh binding given a listener holds 0x2 | 0x1 = 0x3, and 0x3 & 0x2 is
        // nonzero, so the click listener is attached. A later setCnfClickListener leaves only 0x1,
        // which is just cleared here, because the callback reads the field at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback30);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call use the same listener even if the
        // field is replaced in between.
        com.zenvifen.vsheetmusic.mymusic.folders.CreateNewFolderListener cnfClickListener = mCnfClickListener;
        if ((cnfClickListener) != (null)) {
            cnfClickListener.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cnfClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
