/*
 * Declares the typed binding for the new-folder row: a listener field that a subclass fills
 * through setCnfClickListener, and static inflate and bind entry points that all go through
 * ViewDataBinding with R.layout.create_new_folder.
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

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.folders.CreateNewFolderListener;

/**
 * Binding for R.layout.create_new_folder, the "create new folder" row of the folder list. A click
 * on the row calls the listener.
 */
public abstract class CreateNewFolderBinding extends ViewDataBinding {
  /**
   * Null until setCnfClickListener runs; the subclass reads it at click time, so a click with no
   * listener does nothing.
   */
  @Bindable
  protected CreateNewFolderListener mCnfClickListener;

  /**
   * No child views are exposed, so only the root and the count of observed fields reach
   * ViewDataBinding.
   */
  protected CreateNewFolderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCnfClickListener(@Nullable CreateNewFolderListener cnfClickListener);

  @Nullable
  public CreateNewFolderListener getCnfClickListener() {
    return mCnfClickListener;
  }

  @NonNull
  public static CreateNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding made for it; attachToRoot has
    // the same meaning as in LayoutInflater.inflate.
    return ViewDataBinding.<CreateNewFolderBinding>inflateInternal(inflater, R.layout.create_new_folder, root, attachToRoot, component);
  }

  @NonNull
  public static CreateNewFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateNewFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view tree already inflated from this layout; the cast assumes that layout's binding is
    // this type.
    return (CreateNewFolderBinding)bind(component, view, R.layout.create_new_folder);
  }
}
