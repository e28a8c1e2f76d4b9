/*
 * Wraps the widget_header_2x1 layout, whose root is a FrameLayout holding two image buttons and
 * one image view, in one object with a final field for each of those views. Both inflate overloads
 * inflate the layout and then hand the root to bind. A caller that already has the inflated root
 * can call bind directly. bind looks up all three children by id and builds an instance only when
 * every one is found, so a returned binding never has a null view field.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetHeader2x1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton widgetGwansimConfig;

  @NonNull
  public final ImageButton widgetGwansimRefresh;

  @NonNull
  public final ImageView widgetGwansimTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private WidgetHeader2x1Binding(@NonNull FrameLayout rootView,
      @NonNull ImageButton widgetGwansimConfig, @NonNull ImageButton widgetGwansimRefresh,
      @NonNull ImageView widgetGwansimTitle) {
    this.rootView = rootView;
    this.widgetGwansimConfig = widgetGwansimConfig;
    this.widgetGwansimRefresh = widgetGwansimRefresh;
    this.widgetGwansimTitle = widgetGwansimTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeader2x1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeader2x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater with attach set to false, so the root can take layout
    // params from the parent without being added to it. The add happens below only on request, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_header_2x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeader2x1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      // The root is cast rather than looked up, so a layout whose top element is not a FrameLayout
      // fails here with ClassCastException, not with the missing-view error.
      return new WidgetHeader2x1Binding((FrameLayout) rootView, widgetGwansimConfig,
          widgetGwansimRefresh, widgetGwansimTitle);
    }
    // id still holds the last id tried, which is the one that failed. getResourceName turns it
    // into the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
