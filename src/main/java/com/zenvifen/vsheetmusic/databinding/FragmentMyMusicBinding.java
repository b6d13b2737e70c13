/*
 * Declares the typed holder for the fragment_my_music layout: two LinearLayout references and a
 * bindable MyMusicViewModel slot. The inflate and bind overloads pass R.layout.fragment_my_music
 * to ViewDataBinding and fall back to the default binding component when none is given. The
 * concrete subclass implements the setter, and the getter returns the last stored model.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.MyMusicViewModel;

public abstract class FragmentMyMusicBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mymusicContent;

  @NonNull
  public final LinearLayout mymusicContentTablet;

  /**
   * Written through the subclass's setMyMusicViewModel; null until set.
   */
  @Bindable
  protected MyMusicViewModel mMyMusicViewModel;

  /**
   * The two layouts must be passed in this order to match the field assignments.
   */
  protected FragmentMyMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mymusicContent, LinearLayout mymusicContentTablet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mymusicContent = mymusicContent;
    this.mymusicContentTablet = mymusicContentTablet;
  }

  /**
   * Accepts null so a caller can detach the model.
   */
  public abstract void setMyMusicViewModel(@Nullable MyMusicViewModel myMusicViewModel);

  @Nullable
  public MyMusicViewModel getMyMusicViewModel() {
    return mMyMusicViewModel;
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root.
    return ViewDataBinding.<FragmentMyMusicBinding>inflateInternal(inflater, R.layout.fragment_my_music, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is never attached.
    return ViewDataBinding.<FragmentMyMusicBinding>inflateInternal(inflater, R.layout.fragment_my_music, null, false, component);
  }

  public static FragmentMyMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_my_music.
    return (FragmentMyMusicBinding)bind(component, view, R.layout.fragment_my_music);
  }
}
