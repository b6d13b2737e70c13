/*
 * Maps the folder list layout into two slots and passes them to FragmentMyMusicFoldersBinding as
 * typed views. It keeps a dirty-flag word that invalidateAll sets and executeBindings clears.
 * Variable id 10 stores the folder view model but marks nothing, so setting it never schedules a
 * rebind.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

/**
 * The layout has no expressions: the view model is only stored. The refresh layout is the root
 * (slot 0) and the list slot 1.
 */
public class FragmentMyMusicFoldersBindingImpl extends FragmentMyMusicFoldersBinding {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // folder_list takes slot 1, since slot 0 is always the root refresh layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.folder_list, 1);
    }

    public FragmentMyMusicFoldersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and folder_list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentMyMusicFoldersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // Clears the root's binding tag before setRootTag stores this binding on the root.
        this.folderListRefresh.setTag(null);
        setRootTag(root);
        // Called last so the first rebind finds every field set; it replaces the all-ones start
        // value of mDirtyFlags with 0x2.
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
        // Returns false for any id other than 10.
        boolean variableSet = true;
        // 10: myMusicFoldersViewModel
        if (10 == variableId) {
            setMyMusicFoldersViewModel((com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model; no dirty bit is set and no rebind is requested.
     */
    @Override
    public void setMyMusicFoldersViewModel(@Nullable com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersViewModel MyMusicFoldersViewModel) {
        this.mMyMusicFoldersViewModel = MyMusicFoldersViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resets the flags under the same lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myMusicFoldersViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
