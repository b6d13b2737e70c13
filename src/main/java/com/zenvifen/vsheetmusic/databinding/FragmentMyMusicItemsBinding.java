/*
 * Declares the typed binding for a folder's items screen. It has nineteen final view fields, each
 * assigned once from the constructor, and two @Bindable values filled by abstract setters. Static
 * inflate and bind methods go through ViewDataBinding with R.layout.fragment_my_music_items. A
 * subclass supplies the views and the setter bodies, and the getters return the last stored value.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsViewModel;

/**
 * Binding for R.layout.fragment_my_music_items: the items list of a folder with its back bar,
 * search field and edit-mode bottom selector, a MyMusicItemsViewModel and the back-bar title.
 */
public abstract class FragmentMyMusicItemsBinding extends ViewDataBinding {
  /**
   * The view fields are public and final, so callers reach the views directly. They are listed
   * alphabetically by name, which is the same order the constructor takes them in.
   */
  @NonNull
  public final TextView backButton;

  @NonNull
  public final ConstraintLayout bottomSelector;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView folderTitlePhone;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView itemEditPhone;

  @NonNull
  public final TextView itemEditTablet;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ProgressBar itemListLoading;

  @NonNull
  public final TextView itemListPlaceholder;

  @NonNull
  public final SwipeRefreshLayout itemListRefresh;

  @NonNull
  public final TextView itemSearchCancel;

  /**
   * This is the androidx appcompat SearchView, not the platform android.widget one, so its
   * listener types come from that library.
   */
  @NonNull
  public final SearchView itemsSearch;

  @NonNull
  public final ConstraintLayout itemsSearchContainer;

  @NonNull
  public final ConstraintLayout itemsViewBackNavigation;

  @NonNull
  public final ConstraintLayout itemsViewContainer;

  @NonNull
  public final TextView noFolderContent;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView selectAll;

  /**
   * Null until setMyMusicItemsViewModel runs.
   */
  @Bindable
  protected MyMusicItemsViewModel mMyMusicItemsViewModel;

  /**
   * The back-bar title; null until setBackNavigationTitleText stores a value.
   */
  @Bindable
  protected String mBackNavigationTitleText;

  /**
   * Takes all nineteen views by position. Ten are TextViews and four are ConstraintLayouts, so a
   * subclass that swaps two arguments of the same type still compiles but binds the wrong views.
   */
  protected FragmentMyMusicItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backButton, ConstraintLayout bottomSelector, TextView copy,
      TextView folderTitlePhone, ImageView imageView, TextView itemEditPhone,
      TextView itemEditTablet, RecyclerView itemList, ProgressBar itemListLoading,
      TextView itemListPlaceholder, SwipeRefreshLayout itemListRefresh, TextView itemSearchCancel,
      SearchView itemsSearch, ConstraintLayout itemsSearchContainer,
      ConstraintLayout itemsViewBackNavigation, ConstraintLayout itemsViewContainer,
      TextView noFolderContent, TextView remove, TextView selectAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomSelector = bottomSelector;
    this.copy = copy;
    this.folderTitlePhone = folderTitlePhone;
    this.imageView = imageView;
    this.itemEditPhone = itemEditPhone;
    this.itemEditTablet = itemEditTablet;
    this.itemList = itemList;
    this.itemListLoading = itemListLoading;
    this.itemListPlaceholder = itemListPlaceholder;
    this.itemListRefresh = itemListRefresh;
    this.itemSearchCancel = itemSearchCancel;
    this.itemsSearch = itemsSearch;
    this.itemsSearchContainer = itemsSearchContainer;
    this.itemsViewBackNavigation = itemsViewBackNavigation;
    this.itemsViewContainer = itemsViewContainer;
    this.noFolderContent = noFolderContent;
    this.remove = remove;
    this.selectAll = selectAll;
  }

  /**
   * Abstract, so the subclass's body decides whether storing the model also marks the binding
   * dirty.
   */
  public abstract void setMyMusicItemsViewModel(@Nullable MyMusicItemsViewModel myMusicItemsViewModel);

  @Nullable
  public MyMusicItemsViewModel getMyMusicItemsViewModel() {
    return mMyMusicItemsViewModel;
  }

  public abstract void setBackNavigationTitleText(@Nullable String backNavigationTitleText);

  @Nullable
  public String getBackNavigationTitleText() {
    return mBackNavigationTitleText;
  }

  @NonNull
  public static FragmentMyMusicItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the deprecated four-argument overload it calls still
    // does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding created for it.
    return ViewDataBinding.<FragmentMyMusicItemsBinding>inflateInternal(inflater, R.layout.fragment_my_music_items, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyMusicItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view tree already inflated from this layout; the cast assumes its binding is this
    // type.
    return (FragmentMyMusicItemsBinding)bind(component, view, R.layout.fragment_my_music_items);
  }
}
