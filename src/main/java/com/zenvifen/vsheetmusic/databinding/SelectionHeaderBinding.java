/*
 * Binds the selection_header layout, exposing its title TextView and holding an ItemSelectionList
 * as the layout's bindable item variable. setItem is abstract so a subclass decides how a new item
 * is handled, while getItem simply returns the stored field. The inflate and bind overloads mirror
 * each other. Those without a component forward with DataBindingUtil's default component, and
 * those with one pass the selection_header layout id to ViewDataBinding.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList;

public abstract class SelectionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerSelectionTitle;

  /**
   * Marked Bindable as the layout variable; it starts null and stays null until setItem runs, so
   * getItem may return null.
   */
  @Bindable
  protected ItemSelectionList mItem;

  protected SelectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerSelectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerSelectionTitle = headerSelectionTitle;
  }

  /**
   * Subclasses must both store the item in mItem and do whatever refresh they need, since getItem
   * reads only that field.
   */
  public abstract void setItem(@Nullable ItemSelectionList item);

  @Nullable
  public ItemSelectionList getItem() {
    return mItem;
  }

  @NonNull
  public static SelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.selection_header, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the header to root right away, while false only uses root for
    // layout parameters.
    return ViewDataBinding.<SelectionHeaderBinding>inflateInternal(inflater, R.layout.selection_header, root, attachToRoot, component);
  }

  @NonNull
  public static SelectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.selection_header, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Created with no parent and not attached, so add getRoot() to a container to show the header.
    return ViewDataBinding.<SelectionHeaderBinding>inflateInternal(inflater, R.layout.selection_header, null, false, component);
  }

  public static SelectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SelectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to an existing view tree instead of inflating, with the selection_header
    // layout id choosing the binding class.
    return (SelectionHeaderBinding)bind(component, view, R.layout.selection_header);
  }
}
