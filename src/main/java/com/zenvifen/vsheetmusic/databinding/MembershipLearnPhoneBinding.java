/*
 * Abstract binding for the membership_learn_phone layout, exposing its root ConstraintLayout and
 * one plain View as final fields. The static inflate and bind methods create or wrap that layout
 * through ViewDataBinding, using the default component when none is given.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public abstract class MembershipLearnPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout membershipLearnLayout;

  /**
   * Typed as View, so only View methods are available unless it is cast.
   */
  @NonNull
  public final View membershipLearnLayoutInclude;

  protected MembershipLearnPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout membershipLearnLayout, View membershipLearnLayoutInclude) {
    // The local field count goes on to ViewDataBinding, and both views are stored exactly as the
    // subclass supplies them.
    super(_bindingComponent, _root, _localFieldCount);
    this.membershipLearnLayout = membershipLearnLayout;
    this.membershipLearnLayoutInclude = membershipLearnLayoutInclude;
  }

  @NonNull
  public static MembershipLearnPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipLearnPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MembershipLearnPhoneBinding>inflateInternal(inflater, R.layout.membership_learn_phone, root, attachToRoot, component);
  }

  @NonNull
  public static MembershipLearnPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembershipLearnPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view.
    return ViewDataBinding.<MembershipLearnPhoneBinding>inflateInternal(inflater, R.layout.membership_learn_phone, null, false, component);
  }

  public static MembershipLearnPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembershipLearnPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from membership_learn_phone instead of inflating a new one.
    return (MembershipLearnPhoneBinding)bind(component, view, R.layout.membership_learn_phone);
  }
}
