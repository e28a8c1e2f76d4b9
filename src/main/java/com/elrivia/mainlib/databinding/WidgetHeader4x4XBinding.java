/*
 * Binds the widget_header_4x4_x layout, a FrameLayout root with a group-name text view, two image
 * buttons, an image view and a query-time text view. The inflate overloads inflate that layout and
 * pass the root to bind. bind resolves each child by id, stops at the first one it cannot find,
 * and reports it in a NullPointerException. A binding therefore exists only when all five views
 * do, and its final fields hold them for the caller.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetHeader4x4XBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetGroupName;

  @NonNull
  public final ImageButton widgetGwansimConfig;

  @NonNull
  public final ImageButton widgetGwansimRefresh;

  @NonNull
  public final ImageView widgetGwansimTitle;

  @NonNull
  public final TextView widgetQueryTime;

  /**
   * Private, so the only route to an instance is bind, after every argument has been checked.
   */
  private WidgetHeader4x4XBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetGroupName,
      @NonNull ImageButton widgetGwansimConfig, @NonNull ImageButton widgetGwansimRefresh,
      @NonNull ImageView widgetGwansimTitle, @NonNull TextView widgetQueryTime) {
    this.rootView = rootView;
    this.widgetGroupName = widgetGroupName;
    this.widgetGwansimConfig = widgetGwansimConfig;
    this.widgetGwansimRefresh = widgetGwansimRefresh;
    this.widgetGwansimTitle = widgetGwansimTitle;
    this.widgetQueryTime = widgetQueryTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeader4x4XBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeader4x4XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the parent's layout params on the
    // root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.widget_header_4x4_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeader4x4XBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in field order, and each one overwrites id before it is tried, so the
      // catch-all error below always names the view that failed.
      id = R.id.widget_group_name;
      TextView widgetGroupName = (TextView) rootView.findViewById(id);
      if (widgetGroupName == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_config;
      ImageButton widgetGwansimConfig = (ImageButton) rootView.findViewById(id);
      if (widgetGwansimConfig == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_refresh;
      ImageButton widgetGwansimRefresh = (ImageButton) rootView.findViewById(id);
      if (widgetGwansimRefresh == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_title;
      ImageView widgetGwansimTitle = (ImageView) rootView.findViewById(id);
      if (widgetGwansimTitle == null) {
        break missingId;
      }

      id = R.id.widget_query_time;
      TextView widgetQueryTime = (TextView) rootView.findViewById(id);
      if (widgetQueryTime == null) {
        break missingId;
      }

      // The root is cast directly to FrameLayout, so a different root type throws
      // ClassCastException here instead of the missing-view error.
      return new WidgetHeader4x4XBinding((FrameLayout) rootView, widgetGroupName,
          widgetGwansimConfig, widgetGwansimRefresh, widgetGwansimTitle, widgetQueryTime);
    }
    // Example: if widget_gwansim_refresh is absent, id equals that id and the title and query-time
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
