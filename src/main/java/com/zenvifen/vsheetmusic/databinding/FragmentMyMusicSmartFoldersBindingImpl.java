/*
 * Connects the smart folders layout to its view model and a two-way title string through six view
 * slots. Clicks on imageView and textView2 arrive with source ids 2 and 1, and both call the view
 * model's onBackButtonClicked. Setters set bits in mDirtyFlags under a lock, and executeBindings
 * takes and clears them. It attaches listeners only on a full invalidate and sets the title when
 * its bit or the full bit is set. Edits to smartFolderTitle return through an inverse listener to
 * setSmartBackNavigationTitleText.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class FragmentMyMusicSmartFoldersBindingImpl extends FragmentMyMusicSmartFoldersBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 and 5 of the 6-entry bindings array are found by view id. Slots 0 to 3 are the
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.items_view_back_navigation, 4);
        sViewsWithIds.put(R.id.smart_folder_list, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    /**
     * When smartFolderTitle's text changes, the text is read and passed to
     * setSmartBackNavigationTitleText, which sets bit 0x2 and schedules a rebind.
     */
    private androidx.databinding.InverseBindingListener smartFolderTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of smartBackNavigationTitleText
            //         is setSmartBackNavigationTitleText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(smartFolderTitle);
            // localize variables for thread safety
            // smartBackNavigationTitleText
            java.lang.String smartBackNavigationTitleText = mSmartBackNavigationTitleText;

            setSmartBackNavigationTitleText(((java.lang.String) (callbackArg_0)));
        }
    };

    public FragmentMyMusicSmartFoldersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root, smartFoldersContents. The casts must follow the superclass constructor's
     * parameter order.
     */
    private FragmentMyMusicSmartFoldersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.smartFolderTitle.setTag(null);
        this.smartFoldersContents.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        // Overrides the all-ones initial flags with bit 0x4, so the first bind attaches listeners
        // and the watcher and sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts id 12 for the view model and id 15 for the title. Any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12: myMusicSmartFoldersViewModel, 15: smartBackNavigationTitleText
        if (12 == variableId) {
            setMyMusicSmartFoldersViewModel((com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersViewModel) variable);
        } else if (15 == variableId) {
            setSmartBackNavigationTitleText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 causes no view update in executeBindings; the model is read only when a click
     * arrives.
     */
    @Override
    public void setMyMusicSmartFoldersViewModel(@Nullable com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersViewModel MyMusicSmartFoldersViewModel) {
        mMyMusicSmartFoldersViewModel = MyMusicSmartFoldersViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls in the 0x6 mask, so the next bind writes this string into smartFolderTitle.
     */
    @Override
    public void setSmartBackNavigationTitleText(@Nullable java.lang.String SmartBackNavigationTitleText) {
        mSmartBackNavigationTitleText = SmartBackNavigationTitleText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so nothing is observed here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock, so calls made during the bind set new bits for
     * the next pass. Example: after only setMyMusicSmartFoldersViewModel the copy is 0x1, which
     * matches neither 0x4 nor 0x6, so no view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // myMusicSmartFoldersViewModel
        com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersViewModel myMusicSmartFoldersViewModel = mMyMusicSmartFoldersViewModel;
        // smartBackNavigationTitleText
        java.lang.String smartBackNavigationTitleText = mSmartBackNavigationTitleText;

        if ((dirtyFlags & 0x4L) != 0) {
            this.imageView.setOnClickListener(mCallback21);
            // The watcher has no before, on or after callbacks, so only the inverse listener
            // reacts to edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.smartFolderTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, smartFolderTitleandroidTextAttrChanged);
            this.textView2.setOnClickListener(mCallback20);
        }
        // True when the title bit 0x2 or the full-invalidate bit 0x4 is set.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smartFolderTitle, smartBackNavigationTitleText);
        }
    }
    /**
     * Reads the model once at entry and ignores the click if it is null. Both ids call
     * onBackButtonClicked, so imageView and textView2 act alike.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myMusicSmartFoldersViewModel
        com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersViewModel myMusicSmartFoldersViewModel = mMyMusicSmartFoldersViewModel;
        // myMusicSmartFoldersViewModel != null
        boolean myMusicSmartFoldersViewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // myMusicSmartFoldersViewModel != null
                myMusicSmartFoldersViewModelJavaLangObjectNull = (myMusicSmartFoldersViewModel) != (null);
                if (myMusicSmartFoldersViewModelJavaLangObjectNull) {


                    myMusicSmartFoldersViewModel.onBackButtonClicked();
                }
                break;
            }
            case 2: {
                // myMusicSmartFoldersViewModel != null
                myMusicSmartFoldersViewModelJavaLangObjectNull = (myMusicSmartFoldersViewModel) != (null);
                if (myMusicSmartFoldersViewModelJavaLangObjectNull) {


                    myMusicSmartFoldersViewModel.onBackButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): myMusicSmartFoldersViewModel
        flag 1 (0x2L): smartBackNavigationTitleText
        flag 2 (0x4L): null
    flag mapping end*/
}
