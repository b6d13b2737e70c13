/*
 * Offers static ways to inflate the pdf viewer layout or bind an existing view to it, with no
 * views or variables exposed. Each overload reaches ViewDataBinding with
 * R.layout.fragment_pdf_viewer. Those without a component argument use DataBindingUtil's default
 * component.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public abstract class FragmentPdfViewerBinding extends ViewDataBinding {
  /**
   * Receives the local field count from the subclass, which passes 0.
   */
  protected FragmentPdfViewerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPdfViewerBinding>inflateInternal(inflater, R.layout.fragment_pdf_viewer, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving the caller to attach the root.
   */
  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPdfViewerBinding>inflateInternal(inflater, R.layout.fragment_pdf_viewer, null, false, component);
  }

  @NonNull
  public static FragmentPdfViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_pdf_viewer.
   */
  @NonNull
  @Deprecated
  public static FragmentPdfViewerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPdfViewerBinding)bind(component, view, R.layout.fragment_pdf_viewer);
  }
}
