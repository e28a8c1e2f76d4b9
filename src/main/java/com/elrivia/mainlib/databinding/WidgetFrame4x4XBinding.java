/*
 * Maps the widget_frame4x4_x layout, which has a LinearLayout root and one FrameLayout child named
 * widget_content_table, onto final fields. The inflate overloads build the layout and pass the
 * root to bind. bind finds the child by ID, throws if it is absent, and otherwise returns the
 * holder.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetFrame4x4XBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout widgetContentTable;

  /**
   * The constructor is private and only reached from bind once the content child has been found.
   */
  private WidgetFrame4x4XBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout widgetContentTable) {
    this.rootView = rootView;
    this.widgetContentTable = widgetContentTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFrame4x4XBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFrame4x4XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only sets the root's layout params. Attaching
    // happens next when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_frame4x4_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFrame4x4XBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is then reported below.
    int id;
    missingId: {
      id = R.id.widget_content_table;
      FrameLayout widgetContentTable = rootView.findViewById(id);
      if (widgetContentTable == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new WidgetFrame4x4XBinding((LinearLayout) rootView, widgetContentTable);
    }
    // This is reached only when widget_content_table is absent, and that ID's resource name forms
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
