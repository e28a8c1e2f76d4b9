/*
 * Binds the widget_header_4x1 layout, whose root is a FrameLayout holding four image buttons,
 * three text views and one image view. Both inflate overloads inflate the layout and delegate to
 * bind. bind looks up the eight children by id in a fixed order and returns a binding only when
 * every one is found; otherwise it throws before any instance exists. The root and the eight views
 * are kept in final fields, so later code reads them without further lookups.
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

public final class WidgetHeader4x1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton widgetGwansimConfig;

  @NonNull
  public final ImageButton widgetGwansimItemMoveleft;

  @NonNull
  public final TextView widgetGwansimItemMoveleftText;

  @NonNull
  public final ImageButton widgetGwansimItemMoveright;

  @NonNull
  public final TextView widgetGwansimItemMoverightText;

  @NonNull
  public final ImageButton widgetGwansimRefresh;

  @NonNull
  public final ImageView widgetGwansimTitle;

  @NonNull
  public final TextView widgetQueryTime;

  /**
   * Private, so instances come only from bind, after each view has passed its null check.
   */
  private WidgetHeader4x1Binding(@NonNull FrameLayout rootView,
      @NonNull ImageButton widgetGwansimConfig, @NonNull ImageButton widgetGwansimItemMoveleft,
      @NonNull TextView widgetGwansimItemMoveleftText,
      @NonNull ImageButton widgetGwansimItemMoveright,
      @NonNull TextView widgetGwansimItemMoverightText, @NonNull ImageButton widgetGwansimRefresh,
      @NonNull ImageView widgetGwansimTitle, @NonNull TextView widgetQueryTime) {
    this.rootView = rootView;
    this.widgetGwansimConfig = widgetGwansimConfig;
    this.widgetGwansimItemMoveleft = widgetGwansimItemMoveleft;
    this.widgetGwansimItemMoveleftText = widgetGwansimItemMoveleftText;
    this.widgetGwansimItemMoveright = widgetGwansimItemMoveright;
    this.widgetGwansimItemMoverightText = widgetGwansimItemMoverightText;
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
  public static WidgetHeader4x1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeader4x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that adding the root is done explicitly below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_header_4x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeader4x1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.widget_gwansim_config;
      ImageButton widgetGwansimConfig = (ImageButton) rootView.findViewById(id);
      if (widgetGwansimConfig == null) {
        break missingId;
      }

      // Worked example: if the layout has the config button but no widget_gwansim_item_moveleft,
      // id holds that id when the break runs. The six later lookups are skipped, and the message
      // names widget_gwansim_item_moveleft.
      id = R.id.widget_gwansim_item_moveleft;
      ImageButton widgetGwansimItemMoveleft = (ImageButton) rootView.findViewById(id);
      if (widgetGwansimItemMoveleft == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_moveleft_text;
      TextView widgetGwansimItemMoveleftText = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemMoveleftText == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_moveright;
      ImageButton widgetGwansimItemMoveright = (ImageButton) rootView.findViewById(id);
      if (widgetGwansimItemMoveright == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_moveright_text;
      TextView widgetGwansimItemMoverightText = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemMoverightText == null) {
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

      // This is the last lookup, so the return below runs only once all eight views are non-null.
      id = R.id.widget_query_time;
      TextView widgetQueryTime = (TextView) rootView.findViewById(id);
      if (widgetQueryTime == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here. That happens only after
      // all eight children were found.
      return new WidgetHeader4x1Binding((FrameLayout) rootView, widgetGwansimConfig,
          widgetGwansimItemMoveleft, widgetGwansimItemMoveleftText, widgetGwansimItemMoveright,
          widgetGwansimItemMoverightText, widgetGwansimRefresh, widgetGwansimTitle,
          widgetQueryTime);
    }
    // Reached only through a break, so id is always the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
