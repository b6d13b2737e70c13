/*
 * Describes one smart folder drill row of list_drill_smart_folder: ten views, five of them rating
 * star images, plus two bindable values, the drill entry and a click listener. The concrete
 * subclass fills the count and title text views from the drill entry and sends row clicks to the
 * listener together with that entry. The view fields are final and set once by the constructor.
 * The two variables change through abstract setters that the subclass implements. Static inflate
 * and bind overloads create a binding from scratch or attach one to an existing view.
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
import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill;
import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFoldersDrillListener;

public abstract class ListDrillSmartFolderBinding extends ViewDataBinding {
  @NonNull
  public final View darkModeDividerDrill;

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

  @NonNull
  public final ImageView smartFolderDrillChevron;

  @NonNull
  public final TextView smartFolderDrillCount;

  @NonNull
  public final TextView smartFolderDrillTitle;

  @NonNull
  public final ConstraintLayout smartFolderDrillTitleContainer;

  /**
   * Entry whose count and composer text the row shows; it is also handed to the listener on click.
   */
  @Bindable
  protected SmartFolderDrill mSmartFolderDrill;

  /**
   * Receives the drill entry when the row is clicked; while it is null, clicks do nothing.
   */
  @Bindable
  protected SmartFoldersDrillListener mClickListener;

  /**
   * Parameters follow the alphabetic field order, unrelated to the array slots the subclass reads
   * them from. The row's root view is not among them.
   */
  protected ListDrillSmartFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View darkModeDividerDrill, ImageView ratingStar1, ImageView ratingStar2,
      ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5,
      ImageView smartFolderDrillChevron, TextView smartFolderDrillCount,
      TextView smartFolderDrillTitle, ConstraintLayout smartFolderDrillTitleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkModeDividerDrill = darkModeDividerDrill;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
    this.smartFolderDrillChevron = smartFolderDrillChevron;
    this.smartFolderDrillCount = smartFolderDrillCount;
    this.smartFolderDrillTitle = smartFolderDrillTitle;
    this.smartFolderDrillTitleContainer = smartFolderDrillTitleContainer;
  }

  /**
   * The subclass refreshes the count and title text from the new entry on the next binding pass.
   */
  public abstract void setSmartFolderDrill(@Nullable SmartFolderDrill SmartFolderDrill);

  @Nullable
  public SmartFolderDrill getSmartFolderDrill() {
    return mSmartFolderDrill;
  }

  /**
   * The subclass stores the listener without touching any view, because its click handler reads
   * the field when a click arrives.
   */
  public abstract void setClickListener(@Nullable SmartFoldersDrillListener ClickListener);

  @Nullable
  public SmartFoldersDrillListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListDrillSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListDrillSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent lets the row take its layout params from that parent even when attachToRoot
    // is false.
    return ViewDataBinding.<ListDrillSmartFolderBinding>inflateInternal(inflater, R.layout.list_drill_smart_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ListDrillSmartFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListDrillSmartFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout_ attributes on the row's root element are not applied.
    return ViewDataBinding.<ListDrillSmartFolderBinding>inflateInternal(inflater, R.layout.list_drill_smart_folder, null, false, component);
  }

  public static ListDrillSmartFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListDrillSmartFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts to this abstract type; the object returned is the concrete binding for this layout.
    return (ListDrillSmartFolderBinding)bind(component, view, R.layout.list_drill_smart_folder);
  }
}
