/*
 * Declares the view fields and two bindable values for the smart folders screen, and offers static
 * ways to inflate or bind its layout. The concrete subclass supplies the setters, which store the
 * value and schedule a rebind, while the getters here return the stored fields. Every inflate and
 * bind overload ends in ViewDataBinding with R.layout.fragment_my_music_smart_folders. The
 * non-deprecated overloads pass DataBindingUtil's default component.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.smartfolders.MyMusicSmartFoldersViewModel;

public abstract class FragmentMyMusicSmartFoldersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout itemsViewBackNavigation;

  @NonNull
  public final RecyclerView smartFolderList;

  @NonNull
  public final TextView smartFolderTitle;

  @NonNull
  public final ConstraintLayout smartFoldersContents;

  @NonNull
  public final TextView textView2;

  /**
   * Written by the subclass's setter. The subclass's click handler reads it when a click arrives
   * and skips the call when it is null.
   */
  @Bindable
  protected MyMusicSmartFoldersViewModel mMyMusicSmartFoldersViewModel;

  /**
   * Also written through the subclass's inverse listener when the user edits smartFolderTitle.
   */
  @Bindable
  protected String mSmartBackNavigationTitleText;

  /**
   * The views arrive already located and cast by the subclass, and are stored as final fields, so
   * the subclass must keep this parameter order.
   */
  protected FragmentMyMusicSmartFoldersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, ConstraintLayout itemsViewBackNavigation,
      RecyclerView smartFolderList, TextView smartFolderTitle,
      ConstraintLayout smartFoldersContents, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.itemsViewBackNavigation = itemsViewBackNavigation;
    this.smartFolderList = smartFolderList;
    this.smartFolderTitle = smartFolderTitle;
    this.smartFoldersContents = smartFoldersContents;
    this.textView2 = textView2;
  }

  /**
   * The implementation stores the value and marks a dirty bit rather than touching views; the view
   * model is used only when clicks arrive.
   */
  public abstract void setMyMusicSmartFoldersViewModel(
      @Nullable MyMusicSmartFoldersViewModel myMusicSmartFoldersViewModel);

  @Nullable
  public MyMusicSmartFoldersViewModel getMyMusicSmartFoldersViewModel() {
    return mMyMusicSmartFoldersViewModel;
  }

  /**
   * The implementation marks a dirty bit, and the title reaches smartFolderTitle on the next bind.
   */
  public abstract void setSmartBackNavigationTitleText(@Nullable String smartBackNavigationTitleText);

  @Nullable
  public String getSmartBackNavigationTitleText() {
    return mSmartBackNavigationTitleText;
  }

  /**
   * Delegates to the four-argument form using the default binding component.
   */
  @NonNull
  public static FragmentMyMusicSmartFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicSmartFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyMusicSmartFoldersBinding>inflateInternal(inflater, R.layout.fragment_my_music_smart_folders, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root to a
   * view hierarchy itself.
   */
  @NonNull
  public static FragmentMyMusicSmartFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicSmartFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyMusicSmartFoldersBinding>inflateInternal(inflater, R.layout.fragment_my_music_smart_folders, null, false, component);
  }

  /**
   * Binds an already inflated view. The cast in the two-argument form assumes that view came from
   * fragment_my_music_smart_folders.
   */
  @NonNull
  public static FragmentMyMusicSmartFoldersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyMusicSmartFoldersBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMyMusicSmartFoldersBinding)bind(component, view, R.layout.fragment_my_music_smart_folders);
  }
}
