/*
 * Abstract binding for the main_phone_selection layout, whose views include two ConstraintLayouts,
 * a back arrow and back label, a title, a close button, a RecyclerView and three panel views, each
 * exposed as a public final field. Subclasses pass the views in through the constructor. The
 * static inflate and bind methods create or wrap the layout through ViewDataBinding, using the
 * default component when none is given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zenvifen.vsheetmusic.R;

public abstract class MainPhoneSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout mainSelectionBottomSheet;

  @NonNull
  public final TextView moreBack;

  @NonNull
  public final ImageView moreBackArrow;

  /**
   * The three panel fields are plain Views, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View phoneAboutUsPanel;

  @NonNull
  public final View phoneContactUsPanel;

  @NonNull
  public final View phoneSettingsPanel;

  @NonNull
  public final RecyclerView recyclerViewIncludeMain;

  @NonNull
  public final TextView selectionCloseButton;

  @NonNull
  public final TextView selectionTitle;

  /**
   * The argument order must match what the subclass passes in; swapping two views of the same type
   * would still compile but would point the fields at the wrong views.
   */
  protected MainPhoneSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ConstraintLayout mainSelectionBottomSheet,
      TextView moreBack, ImageView moreBackArrow, View phoneAboutUsPanel,
      View phoneContactUsPanel, View phoneSettingsPanel, RecyclerView recyclerViewIncludeMain,
      TextView selectionCloseButton, TextView selectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.mainSelectionBottomSheet = mainSelectionBottomSheet;
    this.moreBack = moreBack;
    this.moreBackArrow = moreBackArrow;
    this.phoneAboutUsPanel = phoneAboutUsPanel;
    this.phoneContactUsPanel = phoneContactUsPanel;
    this.phoneSettingsPanel = phoneSettingsPanel;
    this.recyclerViewIncludeMain = recyclerViewIncludeMain;
    this.selectionCloseButton = selectionCloseButton;
    this.selectionTitle = selectionTitle;
  }

  @NonNull
  public static MainPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates main_phone_selection under root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<MainPhoneSelectionBinding>inflateInternal(inflater, R.layout.main_phone_selection, root, attachToRoot, component);
  }

  @NonNull
  public static MainPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view.
    return ViewDataBinding.<MainPhoneSelectionBinding>inflateInternal(inflater, R.layout.main_phone_selection, null, false, component);
  }

  public static MainPhoneSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainPhoneSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from main_phone_selection instead of inflating a new one.
    return (MainPhoneSelectionBinding)bind(component, view, R.layout.main_phone_selection);
  }
}
