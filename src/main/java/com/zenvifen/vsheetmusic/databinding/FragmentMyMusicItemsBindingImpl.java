/*
 * Connects the my-music items screen layout to its view model and a two-way title string. Views
 * are located once through mapBindings, some of them by id via sViewsWithIds. Eight click
 * listeners each carry a source id, and _internalCallbackOnClick turns that id into a view model
 * call. Setters and invalidateAll set bits in mDirtyFlags under a lock, and executeBindings takes
 * and clears those bits. It attaches listeners only on a full invalidate, and sets the title when
 * the title bit or the full bit is set. Typing in the title view flows back through an inverse
 * listener into setBackNavigationTitleText, which schedules another bind.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class FragmentMyMusicItemsBindingImpl extends FragmentMyMusicItemsBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    /**
     * Null here, so mapBindings is given no included-layout data.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 10 to 18 of the 19-entry bindings array. Slots 0 to 9 hold the
        // views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.items_view_back_navigation, 10);
        sViewsWithIds.put(R.id.no_folder_content, 11);
        sViewsWithIds.put(R.id.item_list_placeholder, 12);
        sViewsWithIds.put(R.id.items_search_container, 13);
        sViewsWithIds.put(R.id.items_search, 14);
        sViewsWithIds.put(R.id.item_list_refresh, 15);
        sViewsWithIds.put(R.id.item_list, 16);
        sViewsWithIds.put(R.id.item_list_loading, 17);
        sViewsWithIds.put(R.id.bottom_selector, 18);
    }
    /**
     * These eight listeners are built once in the constructor and attached only when bit 0x4 is
     * set. The numbers in the field names do not match their source ids: for example, mCallback22
     * carries id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * Two-way path for the title: when folderTitlePhone's text changes, the current text is read
     * and passed to setBackNavigationTitleText. That setter sets bit 0x2 and schedules a rebind,
     * which writes the string back to the view through setText.
     */
    private androidx.databinding.InverseBindingListener folderTitlePhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of backNavigationTitleText
            //         is setBackNavigationTitleText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(folderTitlePhone);
            // localize variables for thread safety
            // backNavigationTitleText
            java.lang.String backNavigationTitleText = mBackNavigationTitleText;

            setBackNavigationTitleText(((java.lang.String) (callbackArg_0)));
        }
    };

    /**
     * mapBindings walks the root view and fills an array of 19 view slots, which the private
     * constructor then casts.
     */
    public FragmentMyMusicItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass constructor expects, so the argument order must
     * match it, and slot 0 is the root ConstraintLayout. A local field count of 0 means no
     * observable fields are tracked.
     */
    private FragmentMyMusicItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.SearchView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag on each view in slots 0 to 9, the ones not found through sViewsWithIds,
        // before setRootTag is applied to the root.
        this.backButton.setTag(null);
        this.copy.setTag(null);
        this.folderTitlePhone.setTag(null);
        this.imageView.setTag(null);
        this.itemEditPhone.setTag(null);
        this.itemEditTablet.setTag(null);
        this.itemSearchCancel.setTag(null);
        this.itemsViewContainer.setTag(null);
        this.remove.setTag(null);
        this.selectAll.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 6);
        // Each listener holds this binding and a source id from 1 to 8 that
        // _internalCallbackOnClick switches on. This one gets id 4 and is later attached to
        // itemSearchCancel.
        mCallback25 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 4);
        mCallback23 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 2);
        mCallback29 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 8);
        mCallback28 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 7);
        mCallback26 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 5);
        mCallback24 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 3);
        mCallback22 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        // Runs after the field initializer of mDirtyFlags, so it replaces the all-ones starting
        // value with bit 0x4 alone. The first bind then attaches listeners and the text watcher
        // and sets the title.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags. Bit 0x4 alone makes both blocks in executeBindings run,
     * because 0x4 lies inside both masks, 0x4 and 0x6.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set. executeBindings zeroes every bit, so this turns false once
     * a bind has run.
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
     * Dispatches by variable id: 11 sets the view model and 2 sets the title. Any other id returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11: myMusicItemsViewModel, 2: backNavigationTitleText
        if (11 == variableId) {
            setMyMusicItemsViewModel((com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsViewModel) variable);
        } else if (2 == variableId) {
            setBackNavigationTitleText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 0x1, which matches neither mask in executeBindings. Click
     * handlers read mMyMusicItemsViewModel when a click arrives, so a new model takes effect from
     * the next click.
     */
    @Override
    public void setMyMusicItemsViewModel(@Nullable com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsViewModel MyMusicItemsViewModel) {
        mMyMusicItemsViewModel = MyMusicItemsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which falls inside the 0x6 mask, so the next bind calls setText on
     * folderTitlePhone. The inverse listener also calls this when the user edits that view.
     */
    @Override
    public void setBackNavigationTitleText(@Nullable java.lang.String BackNavigationTitleText) {
        mBackNavigationTitleText = BackNavigationTitleText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The local field count passed to the superclass is 0, so no field is observed and there is
     * nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes a copy of mDirtyFlags and zeroes it under the lock, so a setter called during the bind
     * sets new bits for a later pass. Example: after only setBackNavigationTitleText the copy is
     * 0x2. Since 0x2 & 0x4 is 0, listeners are left as they are; since 0x2 & 0x6 is 0x2, only the
     * title text is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // myMusicItemsViewModel
        com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsViewModel myMusicItemsViewModel = mMyMusicItemsViewModel;
        // backNavigationTitleText
        java.lang.String backNavigationTitleText = mBackNavigationTitleText;

        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback23);
            this.copy.setOnClickListener(mCallback29);
            // Installs the inverse listener as the text watcher with no before, on or after
            // callbacks, so text changes of folderTitlePhone are reported only to
            // folderTitlePhoneandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.folderTitlePhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, folderTitlePhoneandroidTextAttrChanged);
            this.imageView.setOnClickListener(mCallback24);
            this.itemEditPhone.setOnClickListener(mCallback22);
            this.itemEditTablet.setOnClickListener(mCallback26);
            this.itemSearchCancel.setOnClickListener(mCallback25);
            this.remove.setOnClickListener(mCallback28);
            this.selectAll.setOnClickListener(mCallback27);
        }
        // Mask 0x6 covers the title bit and the full-invalidate bit, so the title is set on the
        // first bind and after each title change. The view model bit 0x1 alone skips this block.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.folderTitlePhone, backNavigationTitleText);
        }
    }
    /**
     * Receives clicks from all eight listeners and reads the view model once at entry. Each case
     * does nothing when that model is null, so clicks made before a model is set are dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myMusicItemsViewModel
        com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsViewModel myMusicItemsViewModel = mMyMusicItemsViewModel;
        // myMusicItemsViewModel != null
        boolean myMusicItemsViewModelJavaLangObjectNull = false;


        switch(sourceId) {
            // Id 1 comes from itemEditPhone. Id 5, from itemEditTablet, calls the same method.
            case 1: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onEditlButtonClicked();
                }
                break;
            }
            // Id 2 comes from backButton and id 3 from imageView, and both call
            // onBackButtonClicked.
            case 2: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onBackButtonClicked();
                }
                break;
            }
            case 3: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onBackButtonClicked();
                }
                break;
            }
            // Id 4 comes from itemSearchCancel.
            case 4: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onSearchCancelButtonClicked();
                }
                break;
            }
            case 5: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onEditlButtonClicked();
                }
                break;
            }
            // Id 6 comes from selectAll.
            case 6: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onSelectAllButtonClicked();
                }
                break;
            }
            // Id 7 comes from remove.
            case 7: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onRemoveButtonClickedFirst();
                }
                break;
            }
            // Id 8 comes from copy.
            case 8: {
                // myMusicItemsViewModel != null
                myMusicItemsViewModelJavaLangObjectNull = (myMusicItemsViewModel) != (null);
                if (myMusicItemsViewModelJavaLangObjectNull) {


                    myMusicItemsViewModel.onCopyButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): myMusicItemsViewModel
        flag 1 (0x2L): backNavigationTitleText
        flag 2 (0x4L): null
    flag mapping end*/
}
