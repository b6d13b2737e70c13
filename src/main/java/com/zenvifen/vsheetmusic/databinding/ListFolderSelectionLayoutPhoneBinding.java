/*
 * Exposes the views of list_folder_selection_layout_phone as final fields: a root container named
 * selectionBottomSheet, an inner container, a title, a close button and a view held by id. There
 * are no bindable variables. The static inflate and bind methods resolve through ViewDataBinding
 * with that layout id, and the short overloads pass DataBindingUtil's default component.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public abstract class ListFolderSelectionLayoutPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as a plain View, so a caller that needs a more specific type has to cast it.
   */
  @NonNull
  public final View recyclerViewIncludePre;

  @NonNull
  public final ConstraintLayout selectionBottomSheet;

  @NonNull
  public final TextView selectionCloseButton;

  @NonNull
  public final TextView selectionFolderTitle;

  /**
   * Parameter order is not the order of the binding slots. The subclass passes each located view
   * to its matching parameter.
   */
  protected ListFolderSelectionLayoutPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, View recyclerViewIncludePre,
      ConstraintLayout selectionBottomSheet, TextView selectionCloseButton,
      TextView selectionFolderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.recyclerViewIncludePre = recyclerViewIncludePre;
    this.selectionBottomSheet = selectionBottomSheet;
    this.selectionCloseButton = selectionCloseButton;
    this.selectionFolderTitle = selectionFolderTitle;
  }

  @NonNull
  public static ListFolderSelectionLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is false, root only provides layout parameters and the caller has to add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderSelectionLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFolderSelectionLayoutPhoneBinding>inflateInternal(inflater, R.layout.list_folder_selection_layout_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ListFolderSelectionLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFolderSelectionLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent layout parameters.
    return ViewDataBinding.<ListFolderSelectionLayoutPhoneBinding>inflateInternal(inflater, R.layout.list_folder_selection_layout_phone, null, false, component);
  }

  public static ListFolderSelectionLayoutPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListFolderSelectionLayoutPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from list_folder_selection_layout_phone.
    return (ListFolderSelectionLayoutPhoneBinding)bind(component, view, R.layout.list_folder_selection_layout_phone);
  }
}
