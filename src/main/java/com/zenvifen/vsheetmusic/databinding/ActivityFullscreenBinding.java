/*
 * Holds typed references to the views of the activity_fullscreen layout and offers static
 * factories that either inflate that layout or attach to a root that is already inflated. Each
 * inflate or bind overload without a component argument forwards to its deprecated twin with
 * DataBindingUtil's default component. Those twins name R.layout.activity_fullscreen and let the
 * base class build the concrete binding. The fields are final and set once by the protected
 * constructor, so the implementing class must supply the views in exactly the declared parameter
 * order.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import com.zenvifen.vsheetmusic.R;

/**
 * Binding for the activity_fullscreen layout. It has no variables; its fields are the views the
 * activity reads: the tab bar and its buttons, the dim layer and the store's loading cover.
 */
public abstract class ActivityFullscreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutButton;

  @NonNull
  public final TextView accountButton;

  @NonNull
  public final View backDimLayout;

  @NonNull
  public final TextView contactButton;

  @NonNull
  public final View loadingPdfWebView;

  @NonNull
  public final ProgressBar loadingPdfWebViewProgress;

  @NonNull
  public final MaterialButton myMusicBtn;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView settingsPhoneButton;

  @NonNull
  public final MaterialButton storeBtn;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonGroup;

  /**
   * The view arguments are positional and must match the order used by the implementing class.
   */
  protected ActivityFullscreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutButton, TextView accountButton, View backDimLayout, TextView contactButton,
      View loadingPdfWebView, ProgressBar loadingPdfWebViewProgress, MaterialButton myMusicBtn,
      TextView settingsButton, TextView settingsPhoneButton, MaterialButton storeBtn,
      MaterialButtonToggleGroup toggleButtonGroup) {
    // Java requires the super call first; the base class keeps the root and the count of observed
    // fields, which the implementing class gives as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutButton = aboutButton;
    this.accountButton = accountButton;
    this.backDimLayout = backDimLayout;
    this.contactButton = contactButton;
    this.loadingPdfWebView = loadingPdfWebView;
    this.loadingPdfWebViewProgress = loadingPdfWebViewProgress;
    this.myMusicBtn = myMusicBtn;
    this.settingsButton = settingsButton;
    this.settingsPhoneButton = settingsPhoneButton;
    this.storeBtn = storeBtn;
    this.toggleButtonGroup = toggleButtonGroup;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root and attachToRoot act as in LayoutInflater: a non-null root with attachToRoot false only
    // supplies layout params to the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is typed as this binding because the layout id passed here belongs to this class,
    // so a different id would hand back views of another layout.
    return ViewDataBinding.<ActivityFullscreenBinding>inflateInternal(inflater, R.layout.activity_fullscreen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component path as the three-argument overload, but without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated root detached and without parent layout params,
    // so the caller must attach it, for example through setContentView.
    return ViewDataBinding.<ActivityFullscreenBinding>inflateInternal(inflater, R.layout.activity_fullscreen, null, false, component);
  }

  public static ActivityFullscreenBinding bind(@NonNull View view) {
    // The view has to be the root of an inflated activity_fullscreen layout, since the lookup
    // below is keyed by this layout's id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFullscreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the base class's lookup by R.layout.activity_fullscreen yields this
    // layout's binding type.
    return (ActivityFullscreenBinding)bind(component, view, R.layout.activity_fullscreen);
  }
}
