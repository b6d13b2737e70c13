/*
 * Gives typed access to the three views of the fragment_web_view layout and holds one bindable
 * fragment reference. Callers build the binding in one of two ways: an inflate overload creates
 * the layout, or bind wraps a root that was already inflated. Both routes go through the data
 * binding library, which returns the concrete subclass for this layout. The view fields are fixed
 * once in the constructor, while the fragment variable is set later through the abstract setter.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.webview.WebViewFragment;

public abstract class FragmentWebViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView noInternetWarning;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout webviewContent;

  /**
   * Holds the fragment passed to setWebcont and stays null until a caller sets one.
   */
  @Bindable
  protected WebViewFragment mWebcont;

  /**
   * The subclass locates each view in the inflated tree, reads it from its bindings array by slot
   * and passes it here.
   */
  protected FragmentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noInternetWarning, WebView webview, LinearLayout webviewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noInternetWarning = noInternetWarning;
    this.webview = webview;
    this.webviewContent = webviewContent;
  }

  public abstract void setWebcont(@Nullable WebViewFragment webcont);

  @Nullable
  public WebViewFragment getWebcont() {
    return mWebcont;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so a component installed with
    // DataBindingUtil.setDefaultComponent applies to this call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebViewBinding>inflateInternal(inflater, R.layout.fragment_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout params from a container and is
    // not attached to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWebViewBinding>inflateInternal(inflater, R.layout.fragment_web_view, null, false, component);
  }

  public static FragmentWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_web_view and casts the result to this abstract type.
    return (FragmentWebViewBinding)bind(component, view, R.layout.fragment_web_view);
  }
}
