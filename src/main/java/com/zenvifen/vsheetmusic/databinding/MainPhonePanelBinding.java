/*
 * Abstract binding for the main_phone_panel layout, holding its two views as final fields. The
 * static inflate and bind methods go through ViewDataBinding with that layout and fall back to the
 * default component when none is given.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public abstract class MainPhonePanelBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View phoneAccountPanel;

  @NonNull
  public final ConstraintLayout phonePanelBottomSheet;

  protected MainPhonePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View phoneAccountPanel, ConstraintLayout phonePanelBottomSheet) {
    // The local field count is passed on to ViewDataBinding, and the views are stored exactly as
    // the subclass supplies them.
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneAccountPanel = phoneAccountPanel;
    this.phonePanelBottomSheet = phonePanelBottomSheet;
  }

  @NonNull
  public static MainPhonePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPhonePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainPhonePanelBinding>inflateInternal(inflater, R.layout.main_phone_panel, root, attachToRoot, component);
  }

  @NonNull
  public static MainPhonePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPhonePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used and nothing is attached, so the caller must place the returned root view.
    return ViewDataBinding.<MainPhonePanelBinding>inflateInternal(inflater, R.layout.main_phone_panel, null, false, component);
  }

  public static MainPhonePanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainPhonePanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view inflated earlier from main_phone_panel rather than inflating a new one.
    return (MainPhonePanelBinding)bind(component, view, R.layout.main_phone_panel);
  }
}
