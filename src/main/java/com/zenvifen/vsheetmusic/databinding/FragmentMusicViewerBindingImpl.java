/*
 * Maps the inflated fragment_music_viewer tree into the binding's fields, attaches thirteen click
 * listeners and routes each click to a method on MusicViewerViewModel. The constructor fills a
 * 35-slot array via mapBindings using two static tables. It then hands the slots to the superclass
 * in declared order, clears the views' mapping tags, creates the listeners and calls
 * invalidateAll. mDirtyFlags carries three bits: 0x4 for a full rebind, 0x2 for a new view model
 * and 0x1 for a change in the included audio player. executeBindings takes those flags under the
 * lock, attaches listeners only on 0x4, and then runs both included bindings. Every listener calls
 * back into _internalCallbackOnClick with its own source id.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvifen.vsheetmusic.R;

/**
 * Implementing the Listener interface lets a single object handle all thirteen click callbacks,
 * told apart by an integer source id.
 */
public class FragmentMusicViewerBindingImpl extends FragmentMusicViewerBinding implements com.zenvifen.vsheetmusic.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two included layouts: which parent slot each sits in and which slot receives
     * its binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 35 here must equal the slot count passed to mapBindings; slots 0 to 34 cover tagged
        // views, includes and id-only views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // Slot 0, the root CoordinatorLayout, includes viewer_phone_selection, whose binding goes
        // into slot 16.
        sIncludes.setIncludes(0, 
            new String[] {"viewer_phone_selection"},
            new int[] {16},
            new int[] {R.layout.viewer_phone_selection});
        // Slot 1, the DrawingLayout, includes audio_player, whose binding goes into slot 15 and
        // becomes audioPlayerContainerOut.
        sIncludes.setIncludes(1, 
            new String[] {"audio_player"},
            new int[] {15},
            new int[] {R.layout.audio_player});
        // Views found by their resource id rather than by a binding tag; they get slots 17 to 34
        // and have no listeners or expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productWebview, 17);
        sViewsWithIds.put(R.id.pdfView, 18);
        sViewsWithIds.put(R.id.copyrightLayer, 19);
        sViewsWithIds.put(R.id.copyrightLayerNotMembership, 20);
        sViewsWithIds.put(R.id.progress_bar_loading_circle_music_viewer, 21);
        sViewsWithIds.put(R.id.dimmingLayer, 22);
        sViewsWithIds.put(R.id.scrollingHook, 23);
        sViewsWithIds.put(R.id.drawingCanvas, 24);
        sViewsWithIds.put(R.id.purchaseButtonFrame, 25);
        sViewsWithIds.put(R.id.price, 26);
        sViewsWithIds.put(R.id.purchaseStuff, 27);
        sViewsWithIds.put(R.id.priceLoginRequired, 28);
        sViewsWithIds.put(R.id.membershipInvitation, 29);
        sViewsWithIds.put(R.id.slider_start, 30);
        sViewsWithIds.put(R.id.seekBar, 31);
        sViewsWithIds.put(R.id.slider_end, 32);
        sViewsWithIds.put(R.id.back_dim_layout, 33);
        sViewsWithIds.put(R.id.purchase_waiting_progress, 34);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * The included viewer_phone_selection binding; it is kept private and is only rebound,
     * invalidated and given the lifecycle owner along with this binding.
     */
    @Nullable
    private final com.zenvifen.vsheetmusic.databinding.ViewerPhoneSelectionBinding mboundView01;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Each mCallbackN is built with source id N minus 5: mCallback15 gets id 10, executeBindings
     * attaches it to buyButton, and _internalCallbackOnClick maps 10 to onBuyButtonClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root tree once and returns the slot array that the private constructor
     * reads by index.
     */
    public FragmentMusicViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentMusicViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the superclass to observe one local field, the audio player binding, which
        // onFieldChange handles as local field 0.
        super(bindingComponent, root, 1
            , (com.zenvifen.vsheetmusic.databinding.AudioPlayerBinding) bindings[15]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView) bindings[18]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[12]
            , (android.webkit.WebView) bindings[17]
            , (android.widget.ProgressBar) bindings[21]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ProgressBar) bindings[34]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.SeekBar) bindings[31]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[30]
            , (com.zenvifen.vsheetmusic.DrawingLayout) bindings[1]
            );
        // Registers the included audio player binding as a child of this binding so its rebinds
        // are driven from here.
        setContainedBinding(this.audioPlayerContainerOut);
        // Clears the tag that marked this view for mapping; only views with listeners or the root
        // slots go through this.
        this.buyButton.setTag(null);
        this.closeButton.setTag(null);
        this.goThereNow.setTag(null);
        this.infoButton.setTag(null);
        this.interactiveButton.setTag(null);
        // Slot 0 is the layout root.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 16 holds the binding of the included viewer_phone_selection layout.
        this.mboundView01 = (com.zenvifen.vsheetmusic.databinding.ViewerPhoneSelectionBinding) bindings[16];
        setContainedBinding(this.mboundView01);
        this.membershipInvitationLearn.setTag(null);
        this.musicButton.setTag(null);
        this.offerButton.setTag(null);
        this.plusButton.setTag(null);
        this.priceLoginRequiredLogin.setTag(null);
        this.screenButton.setTag(null);
        this.settingsButton.setTag(null);
        this.shareButton.setTag(null);
        this.viewContainer.setTag(null);
        // Stores this binding on the root view so that later lookups of the binding for that root
        // return this instance.
        setRootTag(root);
        // listeners
        mCallback17 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 12);
        mCallback15 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 10);
        mCallback13 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 8);
        mCallback11 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 1);
        mCallback16 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 11);
        mCallback14 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 9);
        mCallback12 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 7);
        mCallback10 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 4);
        mCallback18 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 13);
        mCallback7 = new com.zenvifen.vsheetmusic.generated.callback.OnClickListener(this, 2);
        // Sets the 0x4 bit so that the first executeBindings attaches all click listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with exactly 0x4, invalidates both included bindings, then schedules
     * executeBindings through requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any 0x1 or 0x2 bits already set are dropped.
                mDirtyFlags = 0x4L;
        }
        audioPlayerContainerOut.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or if either included binding does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (audioPlayerContainerOut.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any variable id other than 9, telling the caller that this layout has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            // The cast throws ClassCastException if id 9 arrives with an object of another type.
            setMusicViewerViewModel((com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x2 and notifies property 9. executeBindings acts only on 0x4, so listeners are
     * not reattached; they already read the field at click time.
     */
    public void setMusicViewerViewModel(@Nullable com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel MusicViewerViewModel) {
        this.mMusicViewerViewModel = MusicViewerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Forwards the owner to both included bindings so their observers share the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        audioPlayerContainerOut.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the audio player binding, is observed; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAudioPlayerContainerOut((com.zenvifen.vsheetmusic.databinding.AudioPlayerBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole object changed. That case sets 0x1 and returns true so a
     * rebind is requested; other field ids are ignored.
     */
    private boolean onChangeAudioPlayerContainerOut(com.zenvifen.vsheetmusic.databinding.AudioPlayerBinding AudioPlayerContainerOut, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a setter that runs during this pass marks its
     * bits for the next pass instead of losing them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
        // Only invalidateAll sets 0x4, so the listeners are attached once per full invalidation;
        // passes with only 0x1 or 0x2 skip this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.buyButton.setOnClickListener(mCallback15);
            this.closeButton.setOnClickListener(mCallback6);
            this.goThereNow.setOnClickListener(mCallback18);
            this.infoButton.setOnClickListener(mCallback9);
            this.interactiveButton.setOnClickListener(mCallback11);
            this.membershipInvitationLearn.setOnClickListener(mCallback17);
            this.musicButton.setOnClickListener(mCallback13);
            this.offerButton.setOnClickListener(mCallback8);
            this.plusButton.setOnClickListener(mCallback10);
            this.priceLoginRequiredLogin.setOnClickListener(mCallback16);
            this.screenButton.setOnClickListener(mCallback12);
            this.settingsButton.setOnClickListener(mCallback7);
            this.shareButton.setOnClickListener(mCallback14);
        }
        // The included bindings run after this one on every pass, including passes triggered only
        // by bit 0x1.
        executeBindingsOn(audioPlayerContainerOut);
        executeBindingsOn(mboundView01);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // closeButton (mCallback6); this is the only handler that is called without the
            // clicked view.
            case 1: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                // With no view model set, the click is silently dropped; every case below behaves
                // the same way.
                if (musicViewerViewModelJavaLangObjectNull) {



                    musicViewerViewModel.onClosedButtonClicked();
                }
                break;
            }
            // settingsButton (mCallback7).
            case 2: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onSettingsButtonClicked(callbackArg_0);
                }
                break;
            }
            // offerButton (mCallback8) lands here and calls onListButtonClicked.
            case 3: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onListButtonClicked(callbackArg_0);
                }
                break;
            }
            // infoButton (mCallback9).
            case 4: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onInfoButtonClicked(callbackArg_0);
                }
                break;
            }
            // plusButton (mCallback10).
            case 5: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onPlusButtonClicked(callbackArg_0);
                }
                break;
            }
            // interactiveButton (mCallback11).
            case 6: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onInteractivePdfButtonClicked(callbackArg_0);
                }
                break;
            }
            // screenButton (mCallback12).
            case 7: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onScreenButtonClicked(callbackArg_0);
                }
                break;
            }
            // musicButton (mCallback13).
            case 8: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onMusicButtonClicked(callbackArg_0);
                }
                break;
            }
            // shareButton (mCallback14).
            case 9: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onShareButtonClicked(callbackArg_0);
                }
                break;
            }
            // buyButton (mCallback15).
            case 10: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onBuyButtonClicked(callbackArg_0);
                }
                break;
            }
            // priceLoginRequiredLogin (mCallback16) calls onLoginButtonClicked.
            case 11: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onLoginButtonClicked(callbackArg_0);
                }
                break;
            }
            // membershipInvitationLearn (mCallback17).
            case 12: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onMembershipLearnButtonClicked(callbackArg_0);
                }
                break;
            }
            // goThereNow (mCallback18).
            case 13: {
                // localize variables for thread safety
                // musicViewerViewModel
                com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel musicViewerViewModel = mMusicViewerViewModel;
                // musicViewerViewModel != null
                boolean musicViewerViewModelJavaLangObjectNull = false;



                musicViewerViewModelJavaLangObjectNull = (musicViewerViewModel) != (null);
                if (musicViewerViewModelJavaLangObjectNull) {




                    musicViewerViewModel.onGoThereNowClicked(callbackArg_0);
                }
                break;
            }
        }
    }
}
