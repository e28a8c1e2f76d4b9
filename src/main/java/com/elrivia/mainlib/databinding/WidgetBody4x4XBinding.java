/*
 * Maps the two children of the widget_body_4x4_x layout, an ImageView and a ListView, onto final
 * fields. The inflate overloads build that layout and pass the root to bind. bind looks up both
 * children by ID, fails on the first one that is missing, and otherwise builds the holder. bind
 * also accepts any tree with a FrameLayout root that contains both IDs.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetBody4x4XBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetGwansimBody;

  @NonNull
  public final ListView widgetGwansimListviewX;

  /**
   * The constructor is private, so a holder exists only once bind has found both children.
   */
  private WidgetBody4x4XBinding(@NonNull FrameLayout rootView, @NonNull ImageView widgetGwansimBody,
      @NonNull ListView widgetGwansimListviewX) {
    this.rootView = rootView;
    this.widgetGwansimBody = widgetGwansimBody;
    this.widgetGwansimListviewX = widgetGwansimListviewX;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBody4x4XBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBody4x4XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false. The root is added by
    // the next step when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_body_4x4_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBody4x4XBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is then reported below.
    int id;
    missingId: {
      // The image is checked before the list. If both are missing, the message names
      // widget_gwansim_body.
      id = R.id.widget_gwansim_body;
      ImageView widgetGwansimBody = rootView.findViewById(id);
      if (widgetGwansimBody == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_listview_x;
      ListView widgetGwansimListviewX = rootView.findViewById(id);
      if (widgetGwansimListviewX == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass. Any other root type throws
      // ClassCastException.
      return new WidgetBody4x4XBinding((FrameLayout) rootView, widgetGwansimBody,
          widgetGwansimListviewX);
    }
    // id is left at the lookup that returned null, and its resource name builds the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
