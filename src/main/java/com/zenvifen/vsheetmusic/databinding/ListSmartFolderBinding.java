/*
 * Abstract base for the smart-folder list row. It holds the row's four views as final fields, plus
 * two bindable variables, a smart folder and a click listener, that subclasses set and rebind. The
 * static inflate and bind methods all lead to ViewDataBinding with the list_smart_folder layout,
 * using the default component when none is given.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder;
import com.zenvifen.vsheetmusic.mymusic.folders.SmartFoldersListener;

public abstract class ListSmartFolderBinding extends ViewDataBinding {
  @NonNull
  public final View darkModeDividerSmartFolders;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final TextView folderTitle;

  @NonNull
  public final ImageView imageView3;

  /**
   * Kept protected so the implementing subclass can read the current listener when a click
   * arrives.
   */
  @Bindable
  protected SmartFoldersListener mSfClickListener;

  @Bindable
  protected SmartFolder mSmartFolder;

  /**
   * The views arrive already found and cast by the subclass; the local field count tells
   * ViewDataBinding how many observable fields are tracked.
   */
  protected ListSmartFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View darkModeDividerSmartFolders, ImageView folderImage, TextView folderTitle,
      ImageView imageView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkModeDividerSmartFolders = darkModeDividerSmartFolders;
    this.folderImage = folderImage;
    this.folderTitle = folderTitle;
    this.imageView3 = imageView3;
  }

  public abstract void setSfClickListener(@Nullable SmartFoldersListener sfClickListener);

  @Nullable
  public SmartFolder getSmartFolder() {
    return mSmartFolder;
  }

  public abstract void setSmartFolder(@Nullable SmartFolder smartFolder);

  @Nullable
  public SmartFoldersListener getSfClickListener() {
    return mSfClickListener;
  }

  @NonNull
  public static ListSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_smart_folder under root, attaching it only when attachToRoot
    // is true, and returns the binding for it.
    return ViewDataBinding.<ListSmartFolderBinding>inflateInternal(inflater, R.layout.list_smart_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ListSmartFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<ListSmartFolderBinding>inflateInternal(inflater, R.layout.list_smart_folder, null, false, component);
  }

  public static ListSmartFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSmartFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from list_smart_folder instead of inflating a new one.
    return (ListSmartFolderBinding)bind(component, view, R.layout.list_smart_folder);
  }
}
