/*
 * Declares the seven views of one general_selection_item row and three bindable values: the row's
 * item and two click listeners. The concrete subclass maps the views and turns clicks on the row
 * container and on the audio image into calls on the matching listener, passing mItem. The setters
 * are abstract so the subclass can mark dirty bits and schedule a rebind, while the getters only
 * return the stored fields. Static inflate and bind overloads create a binding for this layout or
 * attach one to an existing view through the data binding library.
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
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener;
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener;
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList;

public abstract class GeneralSelectionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView audioSelectionImage;

  @NonNull
  public final TextView audioSelectionTitle;

  @NonNull
  public final View darkModeDividerGeneralSelectionItem;

  @NonNull
  public final ImageView generalSelectionRightArrow;

  @NonNull
  public final ConstraintLayout itemSelectionContainer;

  @NonNull
  public final ImageView itemSelectionImage;

  @NonNull
  public final TextView itemSelectionTitle;

  /**
   * Value handed to whichever listener fires when its view is clicked; it is null until setItem is
   * called.
   */
  @Bindable
  protected ItemSelectionList mItem;

  /**
   * Called when the whole row container is clicked.
   */
  @Bindable
  protected ItemClickedListener mItemClickListener;

  /**
   * Called when the audio selection image is clicked.
   */
  @Bindable
  protected DownloadClickedListener mDownloadClickListener;

  /**
   * Arguments follow the alphabetic order of the field names, not the slot order of the bindings
   * array, so the subclass must cast each slot to the matching type.
   */
  protected GeneralSelectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView audioSelectionImage, TextView audioSelectionTitle,
      View darkModeDividerGeneralSelectionItem, ImageView generalSelectionRightArrow,
      ConstraintLayout itemSelectionContainer, ImageView itemSelectionImage,
      TextView itemSelectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioSelectionImage = audioSelectionImage;
    this.audioSelectionTitle = audioSelectionTitle;
    this.darkModeDividerGeneralSelectionItem = darkModeDividerGeneralSelectionItem;
    this.generalSelectionRightArrow = generalSelectionRightArrow;
    this.itemSelectionContainer = itemSelectionContainer;
    this.itemSelectionImage = itemSelectionImage;
    this.itemSelectionTitle = itemSelectionTitle;
  }

  /**
   * The subclass stores the value, marks its dirty bit and schedules a rebind.
   */
  public abstract void setItem(@Nullable ItemSelectionList Item);

  @Nullable
  public ItemSelectionList getItem() {
    return mItem;
  }

  public abstract void setItemClickListener(@Nullable ItemClickedListener ItemClickListener);

  @Nullable
  public ItemClickedListener getItemClickListener() {
    return mItemClickListener;
  }

  public abstract void setDownloadClickListener(@Nullable DownloadClickedListener DownloadClickListener);

  @Nullable
  public DownloadClickedListener getDownloadClickListener() {
    return mDownloadClickListener;
  }

  @NonNull
  public static GeneralSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneralSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent lets the row take its layout params from that parent even when attachToRoot
    // is false, which matters for rows inflated into a list.
    return ViewDataBinding.<GeneralSelectionItemBinding>inflateInternal(inflater, R.layout.general_selection_item, root, attachToRoot, component);
  }

  @NonNull
  public static GeneralSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneralSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout_ attributes on the row's root element are not turned into
    // layout params.
    return ViewDataBinding.<GeneralSelectionItemBinding>inflateInternal(inflater, R.layout.general_selection_item, null, false, component);
  }

  public static GeneralSelectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneralSelectionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from general_selection_item and casts the result to this abstract
    // type.
    return (GeneralSelectionItemBinding)bind(component, view, R.layout.general_selection_item);
  }
}
