/*
 * Declares the data-binding class for the permissionview layout: an abstract ViewDataBinding
 * holding an ImageView, a Button, a RecyclerView and two TextViews. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind, keyed by R.layout.permissionview,
 * which selects the concrete binding and fills these fields. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.mainlib.R;

public abstract class PermissionviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button requestPermission;

  @NonNull
  public final RecyclerView rvPermissionContent;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  /**
   * Protected, so only a subclass supplies the views. _localFieldCount goes to ViewDataBinding,
   * which uses it to size its table of observed local fields.
   */
  protected PermissionviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, Button requestPermission, RecyclerView rvPermissionContent,
      TextView textView15, TextView textView16) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.requestPermission = requestPermission;
    this.rvPermissionContent = rvPermissionContent;
    this.textView15 = textView15;
    this.textView16 = textView16;
  }

  @NonNull
  public static PermissionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes, attaching is left to inflateInternal, which receives
    // attachToRoot directly.
    return ViewDataBinding.<PermissionviewBinding>inflateInternal(inflater, R.layout.permissionview, root, attachToRoot, component);
  }

  @NonNull
  public static PermissionviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is built detached and gets no parent layout
    // params.
    return ViewDataBinding.<PermissionviewBinding>inflateInternal(inflater, R.layout.permissionview, null, false, component);
  }

  @NonNull
  public static PermissionviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data-binding mapper find the binding for this view. The cast assumes
    // that mapping yields this type.
    return (PermissionviewBinding)bind(component, view, R.layout.permissionview);
  }
}
