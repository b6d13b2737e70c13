/*
 * Exposes eighteen views of the list_item layout as final fields: a checkbox, several text views,
 * a thumbnail, three media icons, a divider and five rating star images. It also holds one
 * bindable Items value. A concrete subclass implements setItem, and getItem returns whatever is
 * held in mItem. The static inflate and bind methods resolve through ViewDataBinding with the
 * list_item layout id, and the short overloads pass DataBindingUtil's default component.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.database.Items;

public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView audioMediaIcon;

  @NonNull
  public final View darkModeDivider;

  @NonNull
  public final ImageView interactiveMediaIcon;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final TextView itemComposer;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView itemDownloaded;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemInstruments;

  @NonNull
  public final TextView itemSkillLevel;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTotalPages;

  @NonNull
  public final ImageView pdfMediaIcon;

  /**
   * There are five separate star images rather than one rating widget, so showing a rating means
   * setting each star view.
   */
  @NonNull
  public final ImageView ratingStar1;

  @NonNull
  public final ImageView ratingStar2;

  @NonNull
  public final ImageView ratingStar3;

  @NonNull
  public final ImageView ratingStar4;

  @NonNull
  public final ImageView ratingStar5;

  /**
   * Row data last stored by the subclass's setItem. It is null before any item is set or after
   * null is passed.
   */
  @Bindable
  protected Items mItem;

  /**
   * The view parameters are in alphabetical order of field name. The subclass has to pass each
   * located view in that same order, or a view would land in the wrong field.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView audioMediaIcon, View darkModeDivider, ImageView interactiveMediaIcon,
      CheckBox itemCheckbox, TextView itemComposer, ConstraintLayout itemContainer,
      TextView itemDownloaded, ImageView itemImage, TextView itemInstruments,
      TextView itemSkillLevel, TextView itemTitle, TextView itemTotalPages, ImageView pdfMediaIcon,
      ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4,
      ImageView ratingStar5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioMediaIcon = audioMediaIcon;
    this.darkModeDivider = darkModeDivider;
    this.interactiveMediaIcon = interactiveMediaIcon;
    this.itemCheckbox = itemCheckbox;
    this.itemComposer = itemComposer;
    this.itemContainer = itemContainer;
    this.itemDownloaded = itemDownloaded;
    this.itemImage = itemImage;
    this.itemInstruments = itemInstruments;
    this.itemSkillLevel = itemSkillLevel;
    this.itemTitle = itemTitle;
    this.itemTotalPages = itemTotalPages;
    this.pdfMediaIcon = pdfMediaIcon;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
  }

  /**
   * Abstract here. getItem only reflects a value once the implementation has stored it in mItem.
   */
  public abstract void setItem(@Nullable Items item);

  @Nullable
  public Items getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, which is the usual case
    // for list rows added later by their container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passes the list_item layout id, so the returned binding always wraps a freshly inflated
    // list_item root.
    return ViewDataBinding.<ListItemBinding>inflateInternal(inflater, R.layout.list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters.
    return ViewDataBinding.<ListItemBinding>inflateInternal(inflater, R.layout.list_item, null, false, component);
  }

  public static ListItemBinding bind(@NonNull View view) {
    // Uses the default component, the same way the short inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from list_item.
    return (ListItemBinding)bind(component, view, R.layout.list_item);
  }
}
