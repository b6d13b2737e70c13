/*
 * Exposes the views of the list_folder layout as final fields and holds two bindable values, a
 * click listener and a Folders record, for a concrete subclass to push into those views. Callers
 * get an instance through the static inflate or bind methods, and every one of them resolves
 * through ViewDataBinding with the list_folder layout id. The overloads without a component pass
 * DataBindingUtil's default component. The subclass implements both setters, while the getters
 * here return whatever value was last stored.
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

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.database.Folders;
import com.zenvifen.vsheetmusic.mymusic.folders.FoldersListener;

public abstract class ListFolderBinding extends ViewDataBinding {
  @NonNull
  public final View darkModeDividerFolders;

  @NonNull
  public final ImageView folderChevron;

  @NonNull
  public final ConstraintLayout folderContainer;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final TextView folderTitle;

  /**
   * Last listener given to setClickListener. The subclass reads it at click time, so it may be
   * null, and a null listener makes the click do nothing.
   */
  @Bindable
  protected FoldersListener mClickListener;

  /**
   * Folder handed to the listener on click and used to fill the title. It may be null.
   */
  @Bindable
  protected Folders mFolder;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The view arguments arrive
   * already located in the inflated layout and are stored as given.
   */
  protected ListFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View darkModeDividerFolders, ImageView folderChevron, ConstraintLayout folderContainer,
      ImageView folderImage, TextView folderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkModeDividerFolders = darkModeDividerFolders;
    this.folderChevron = folderChevron;
    this.folderContainer = folderContainer;
    this.folderImage = folderImage;
    this.folderTitle = folderTitle;
  }

  /**
   * Abstract so the implementation can mark its dirty bit and schedule a rebind as well as storing
   * the value.
   */
  public abstract void setClickListener(@Nullable FoldersListener clickListener);

  @Nullable
  public FoldersListener getClickListener() {
    return mClickListener;
  }

  public abstract void setFolder(@Nullable Folders folder);

  @Nullable
  public Folders getFolder() {
    return mFolder;
  }

  @NonNull
  public static ListFolderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated row is added to root. Otherwise root only supplies
    // its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFolderBinding>inflateInternal(inflater, R.layout.list_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ListFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view has no parent layout parameters until it is
    // attached somewhere.
    return ViewDataBinding.<ListFolderBinding>inflateInternal(inflater, R.layout.list_folder, null, false, component);
  }

  public static ListFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast assumes the view came from list_folder.
    return (ListFolderBinding)bind(component, view, R.layout.list_folder);
  }
}
