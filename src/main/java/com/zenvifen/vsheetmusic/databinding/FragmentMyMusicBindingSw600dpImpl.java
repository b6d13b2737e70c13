/*
 * Binds the sw600dp variant of the my-music fragment. The root LinearLayout fills the tablet
 * container argument and the phone container gets null. Variable 13 is stored, and the flags are
 * only set and cleared, so this binding changes no view after inflation.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the sw600dp layout: mymusic_content_tablet is the root and there is no phone container. The view model is only stored; no expression reads it.
 */
public class FragmentMyMusicBindingSw600dpImpl extends FragmentMyMusicBinding {

    public FragmentMyMusicBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is the only slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private FragmentMyMusicBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order matches the phone variant; here the first argument is null, so the
        // phone container field is null and shared code must check it.
        super(bindingComponent, root, 0
            , null
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mymusicContentTablet.setTag(null);
        setRootTag(root);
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
        // Returns false for any id other than 13.
        boolean variableSet = true;
        // 13: myMusicViewModel
        if (13 == variableId) {
            setMyMusicViewModel((com.zenvifen.vsheetmusic.mymusic.MyMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model: no dirty bit, notification or rebind, so hasPendingBindings stays as
     * it was.
     */
    @Override
    public void setMyMusicViewModel(@Nullable com.zenvifen.vsheetmusic.mymusic.MyMusicViewModel MyMusicViewModel) {
        this.mMyMusicViewModel = MyMusicViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind, because no expression needs them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myMusicViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
