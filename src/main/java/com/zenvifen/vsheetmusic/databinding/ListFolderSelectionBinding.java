/*
 * Exposes the four views of list_folder_selection as final fields. There are no bindable
 * variables, so callers set content on the views directly. The static inflate and bind methods all
 * resolve through ViewDataBinding with the list_folder_selection layout id, and the short
 * overloads pass DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public abstract class ListFolderSelectionBinding extends ViewDataBinding {
  @NonNull
  public final View darkModeDividerFolderSelection;

  @NonNull
  public final ConstraintLayout folderSelectionContainer;

  @NonNull
  public final ImageView folderSelectionImage;

  @NonNull
  public final TextView folderSelectionTitle;

  /**
   * Each field is assigned once here, from views the subclass has already located in the layout.
   */
  protected ListFolderSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View darkModeDividerFolderSelection, ConstraintLayout folderSelectionContainer,
      ImageView folderSelectionImage, TextView folderSelectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkModeDividerFolderSelection = darkModeDividerFolderSelection;
    this.folderSelectionContainer = folderSelectionContainer;
    this.folderSelectionImage = folderSelectionImage;
    this.folderSelectionTitle = folderSelectionTitle;
  }

  @NonNull
  public static ListFolderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the row becomes a child of root. Otherwise root only supplies its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFolderSelectionBinding>inflateInternal(inflater, R.layout.list_folder_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ListFolderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root view.
    return ViewDataBinding.<ListFolderSelectionBinding>inflateInternal(inflater, R.layout.list_folder_selection, null, false, component);
  }

  public static ListFolderSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListFolderSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from list_folder_selection.
    return (ListFolderSelectionBinding)bind(component, view, R.layout.list_folder_selection);
  }
}
