/*
 * Declares the typed view holder for the fragment_music_viewer layout. It holds one final public
 * reference per view that the layout exposes, plus a bindable MusicViewerViewModel slot. All
 * static inflate and bind overloads end in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_music_viewer. The library then builds a concrete subclass such as
 * FragmentMusicViewerBindingImpl, which passes the located views to the protected constructor.
 * Callers supply the view model through the abstract setter, and the getter returns whatever was
 * last stored.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.DrawingLayout;
import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView;
import com.zenvifen.vsheetmusic.viewer.MusicViewerViewModel;

public abstract class FragmentMusicViewerBinding extends ViewDataBinding {
  /**
   * Holds the binding object of the included audio player layout, not a View; the subclass
   * observes it as local field 0 and rebinds it together with this binding.
   */
  @NonNull
  public final AudioPlayerBinding audioPlayerContainerOut;

  @NonNull
  public final RelativeLayout backDimLayout;

  @NonNull
  public final ImageView buyButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView copyrightLayer;

  @NonNull
  public final ImageView copyrightLayerNotMembership;

  @NonNull
  public final ImageView dimmingLayer;

  @NonNull
  public final ImageView drawingCanvas;

  @NonNull
  public final TextView goThereNow;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final ImageView interactiveButton;

  @NonNull
  public final TextView membershipInvitation;

  @NonNull
  public final TextView membershipInvitationLearn;

  @NonNull
  public final ImageView musicButton;

  @NonNull
  public final ImageView offerButton;

  /**
   * The sheet viewer widget; the subclass fills it from an id-only slot, so no binding expression
   * or click listener is attached to it here.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceLoginRequired;

  @NonNull
  public final TextView priceLoginRequiredLogin;

  @NonNull
  public final WebView productWebview;

  @NonNull
  public final ProgressBar progressBarLoadingCircleMusicViewer;

  @NonNull
  public final FrameLayout purchaseButtonFrame;

  @NonNull
  public final LinearLayout purchaseStuff;

  @NonNull
  public final ProgressBar purchaseWaitingProgress;

  @NonNull
  public final ImageView screenButton;

  @NonNull
  public final TextView scrollingHook;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView sliderEnd;

  @NonNull
  public final ImageView sliderStart;

  /**
   * The DrawingLayout is also the parent that the audio_player layout is included into, as the
   * subclass's include table shows for its slot.
   */
  @NonNull
  public final DrawingLayout viewContainer;

  /**
   * Written only through setMusicViewerViewModel; the subclass's click handlers read this field at
   * click time, so replacing it takes effect on the next click.
   */
  @Bindable
  protected MusicViewerViewModel mMusicViewerViewModel;

  /**
   * The parameter order must match the subclass's casts from its bindings array; _localFieldCount
   * is the number of observed fields, which the subclass passes as 1.
   */
  protected FragmentMusicViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPlayerBinding audioPlayerContainerOut, RelativeLayout backDimLayout, ImageView buyButton,
      ImageView closeButton, ImageView copyrightLayer, ImageView copyrightLayerNotMembership,
      ImageView dimmingLayer, ImageView drawingCanvas, TextView goThereNow, ImageView infoButton,
      ImageView interactiveButton, TextView membershipInvitation,
      TextView membershipInvitationLearn, ImageView musicButton, ImageView offerButton,
      PDFView pdfView, ImageView plusButton, TextView price, TextView priceLoginRequired,
      TextView priceLoginRequiredLogin, WebView productWebview,
      ProgressBar progressBarLoadingCircleMusicViewer, FrameLayout purchaseButtonFrame,
      LinearLayout purchaseStuff, ProgressBar purchaseWaitingProgress, ImageView screenButton,
      TextView scrollingHook, SeekBar seekBar, ImageView settingsButton, ImageView shareButton,
      ImageView sliderEnd, ImageView sliderStart, DrawingLayout viewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayerContainerOut = audioPlayerContainerOut;
    this.backDimLayout = backDimLayout;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.copyrightLayer = copyrightLayer;
    this.copyrightLayerNotMembership = copyrightLayerNotMembership;
    this.dimmingLayer = dimmingLayer;
    this.drawingCanvas = drawingCanvas;
    this.goThereNow = goThereNow;
    this.infoButton = infoButton;
    this.interactiveButton = interactiveButton;
    this.membershipInvitation = membershipInvitation;
    this.membershipInvitationLearn = membershipInvitationLearn;
    this.musicButton = musicButton;
    this.offerButton = offerButton;
    this.pdfView = pdfView;
    this.plusButton = plusButton;
    this.price = price;
    this.priceLoginRequired = priceLoginRequired;
    this.priceLoginRequiredLogin = priceLoginRequiredLogin;
    this.productWebview = productWebview;
    this.progressBarLoadingCircleMusicViewer = progressBarLoadingCircleMusicViewer;
    this.purchaseButtonFrame = purchaseButtonFrame;
    this.purchaseStuff = purchaseStuff;
    this.purchaseWaitingProgress = purchaseWaitingProgress;
    this.screenButton = screenButton;
    this.scrollingHook = scrollingHook;
    this.seekBar = seekBar;
    this.settingsButton = settingsButton;
    this.shareButton = shareButton;
    this.sliderEnd = sliderEnd;
    this.sliderStart = sliderStart;
    this.viewContainer = viewContainer;
  }

  /**
   * Implementations store the model and schedule a rebind; null is accepted, and clicks then reach
   * no handler.
   */
  public abstract void setMusicViewerViewModel(@Nullable MusicViewerViewModel musicViewerViewModel);

  @Nullable
  public MusicViewerViewModel getMusicViewerViewModel() {
    // Returns null until a model has been set.
    return mMusicViewerViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot true, the inflated tree is added to
   * root.
   */
  @NonNull
  public static FragmentMusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the library pick the concrete binding class and locate every view in one
    // pass.
    return ViewDataBinding.<FragmentMusicViewerBinding>inflateInternal(inflater, R.layout.fragment_music_viewer, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is never attached and the root layout's params are
   * not applied.
   */
  @NonNull
  public static FragmentMusicViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMusicViewerBinding>inflateInternal(inflater, R.layout.fragment_music_viewer, null, false, component);
  }

  /**
   * Wraps a view tree that already exists; the view must have been inflated from
   * fragment_music_viewer.
   */
  public static FragmentMusicViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMusicViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the returned binding belongs to fragment_music_viewer.
    return (FragmentMusicViewerBinding)bind(component, view, R.layout.fragment_music_viewer);
  }
}
