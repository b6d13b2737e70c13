/*
 * Exposes the eight views of the viewer_phone_selection layout as final typed fields. These are
 * two ConstraintLayouts, a RecyclerView, title and close TextViews, and three plain Views for
 * settings, info and email. No layout variables are declared, so the binding only supplies view
 * references. The inflate and bind overloads without a component forward with DataBindingUtil's
 * default component, and the component overloads pass the viewer_phone_selection layout id to
 * ViewDataBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zenvifen.vsheetmusic.R;

public abstract class ViewerPhoneSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed only as View, so a caller needs a cast before using any widget-specific method on it.
   */
  @NonNull
  public final View itemInfo;

  @NonNull
  public final View itemSettings;

  /**
   * The binding sets neither an adapter nor a layout manager here, so the caller must supply both
   * before the list shows anything.
   */
  @NonNull
  public final RecyclerView recyclerViewInclude;

  @NonNull
  public final TextView selectionCloseButton;

  @NonNull
  public final TextView selectionTitle;

  @NonNull
  public final View sendByEmail;

  /**
   * This bottom-sheet container is the view the concrete binding takes from slot 0 of the mapped
   * array.
   */
  @NonNull
  public final ConstraintLayout viewerSelectionBottomSheet;

  protected ViewerPhoneSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, View itemInfo, View itemSettings,
      RecyclerView recyclerViewInclude, TextView selectionCloseButton, TextView selectionTitle,
      View sendByEmail, ConstraintLayout viewerSelectionBottomSheet) {
    // The super call must come first, so the root and the observed-field count are stored before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.itemInfo = itemInfo;
    this.itemSettings = itemSettings;
    this.recyclerViewInclude = recyclerViewInclude;
    this.selectionCloseButton = selectionCloseButton;
    this.selectionTitle = selectionTitle;
    this.sendByEmail = sendByEmail;
    this.viewerSelectionBottomSheet = viewerSelectionBottomSheet;
  }

  @NonNull
  public static ViewerPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.viewer_phone_selection, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ViewerPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the sheet to root immediately, while false only borrows
    // root's layout parameters.
    return ViewDataBinding.<ViewerPhoneSelectionBinding>inflateInternal(inflater, R.layout.viewer_phone_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ViewerPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.viewer_phone_selection, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ViewerPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Created with no parent and not attached, so the caller adds getRoot() where it should
    // appear.
    return ViewDataBinding.<ViewerPhoneSelectionBinding>inflateInternal(inflater, R.layout.viewer_phone_selection, null, false, component);
  }

  public static ViewerPhoneSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ViewerPhoneSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated tree, with the viewer_phone_selection layout id selecting the
    // binding class.
    return (ViewerPhoneSelectionBinding)bind(component, view, R.layout.viewer_phone_selection);
  }
}
