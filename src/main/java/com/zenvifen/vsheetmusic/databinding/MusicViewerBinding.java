/*
 * Gives typed access to the two views of the music_viewer layout: a bottom-sheet ConstraintLayout
 * and a FragmentContainerView. The inflate overloads build the view tree and its binding in one
 * step. The bind overloads attach a binding to a view tree that already exists. Each overload
 * without a component argument forwards to the matching overload with DataBindingUtil's default
 * component, and a concrete subclass hands the views in through the protected constructor.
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
import androidx.fragment.app.FragmentContainerView;

import com.zenvifen.vsheetmusic.R;

public abstract class MusicViewerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout musicViewerBottomSheet;

  @NonNull
  public final FragmentContainerView musicViewerFragment;

  protected MusicViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout musicViewerBottomSheet, FragmentContainerView musicViewerFragment) {
    // The superclass keeps the root view and the count of observed local fields, and the two view
    // references are then fixed as final fields so callers reach them without findViewById.
    super(_bindingComponent, _root, _localFieldCount);
    this.musicViewerBottomSheet = musicViewerBottomSheet;
    this.musicViewerFragment = musicViewerFragment;
  }

  @NonNull
  public static MusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.music_viewer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is delegated to ViewDataBinding with the music_viewer layout id, so the result is
    // the binding for that layout's root rather than a bare view.
    return ViewDataBinding.<MusicViewerBinding>inflateInternal(inflater, R.layout.music_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static MusicViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.music_viewer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MusicViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the new tree hangs nowhere, so the caller must
    // add getRoot() to a container itself.
    return ViewDataBinding.<MusicViewerBinding>inflateInternal(inflater, R.layout.music_viewer, null, false, component);
  }

  public static MusicViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MusicViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses the views passed in instead of inflating new ones, and the selection of binding class
    // is driven by the music_viewer layout id.
    return (MusicViewerBinding)bind(component, view, R.layout.music_viewer);
  }
}
