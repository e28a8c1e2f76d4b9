/*
 * Binds the widget_header_4x4_f layout, whose root is a FrameLayout holding a group-name text
 * view, two image buttons, an image view and a query-time text view. Both inflate overloads
 * inflate the layout and then call bind. bind checks the five children by id, in the order their
 * fields are declared, and creates the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class WidgetHeader4x4FBinding implements ViewBinding {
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
   * Private, so every instance has passed the lookups in bind.
   */
  private WidgetHeader4x4FBinding(@NonNull FrameLayout rootView,
      @NonNull TextView widgetGroupName, @NonNull ImageButton widgetGwansimConfig,
      @NonNull ImageButton widgetGwansimRefresh, @NonNull ImageView widgetGwansimTitle,
      @NonNull TextView widgetQueryTime) {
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
  public static WidgetHeader4x4FBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeader4x4FBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must only be true with a non-null parent, because the root is added to parent
    // by hand right after inflation.
    View root = inflater.inflate(R.layout.widget_header_4x4_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeader4x4FBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The group name is checked first, so a layout missing several views always reports
      // widget_group_name if that view is among them.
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

      // Casting the root throws ClassCastException if the layout's top element is not a
      // FrameLayout. That happens only after all five lookups have succeeded.
      return new WidgetHeader4x4FBinding((FrameLayout) rootView, widgetGroupName,
          widgetGwansimConfig, widgetGwansimRefresh, widgetGwansimTitle, widgetQueryTime);
    }
    // id is the value set just before the failing lookup. For example, a missing query-time view
    // yields a message naming widget_query_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
