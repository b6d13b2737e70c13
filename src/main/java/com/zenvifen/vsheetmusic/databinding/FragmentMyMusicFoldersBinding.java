/*
 * Declares the typed binding for the folder list. Two final view fields are set once in the
 * constructor, and a view-model field is filled through the abstract setter. Static inflate and
 * bind methods go through ViewDataBinding with R.layout.fragment_my_music_folders.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersViewModel;

/**
 * Binding for R.layout.fragment_my_music_folders: the folder list inside its pull-to-refresh
 * layout, and a MyMusicFoldersViewModel.
 */
public abstract class FragmentMyMusicFoldersBinding extends ViewDataBinding {
  /**
   * Both views are non-null and fixed for the binding's life; the subclass supplies them from its
   * mapped slots.
   */
  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final SwipeRefreshLayout folderListRefresh;

  /**
   * Null until setMyMusicFoldersViewModel stores one; the getter just returns the last value
   * stored.
   */
  @Bindable
  protected MyMusicFoldersViewModel mMyMusicFoldersViewModel;

  /**
   * The subclass passes slot 1 as folderList and the root, slot 0, as folderListRefresh.
   */
  protected FragmentMyMusicFoldersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView folderList, SwipeRefreshLayout folderListRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderList = folderList;
    this.folderListRefresh = folderListRefresh;
  }

  public abstract void setMyMusicFoldersViewModel(@Nullable MyMusicFoldersViewModel myMusicFoldersViewModel);

  @Nullable
  public MyMusicFoldersViewModel getMyMusicFoldersViewModel() {
    return mMyMusicFoldersViewModel;
  }

  @NonNull
  public static FragmentMyMusicFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding made for it.
    return ViewDataBinding.<FragmentMyMusicFoldersBinding>inflateInternal(inflater, R.layout.fragment_my_music_folders, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyMusicFoldersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicFoldersBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from this layout; the cast assumes its binding has this
    // type.
    return (FragmentMyMusicFoldersBinding)bind(component, view, R.layout.fragment_my_music_folders);
  }
}
