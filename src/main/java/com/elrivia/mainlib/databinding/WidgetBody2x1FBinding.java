/*
 * Binds widget_body_2x1_f, a FrameLayout root holding two ImageViews and five TextViews, into
 * final fields. inflate builds the tree and calls bind. bind looks up the seven children by id in
 * a fixed order and throws a NullPointerException naming the first one absent. The
 * widgetGwansimItemLink field is not a looked-up child but the root itself, so it and getRoot()
 * refer to the same FrameLayout.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetBody2x1FBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetGwansimBody;

  /**
   * Assigned from the root in bind, not found by id. Changing the link's view therefore means
   * changing the layout's top element.
   */
  @NonNull
  public final FrameLayout widgetGwansimItemLink;

  @NonNull
  public final TextView widgetGwansimItemName;

  @NonNull
  public final TextView widgetGwansimItemPrice;

  @NonNull
  public final TextView widgetGwansimItemTime;

  @NonNull
  public final TextView widgetGwansimItemUpdown;

  @NonNull
  public final TextView widgetGwansimItemUpdownratio;

  @NonNull
  public final ImageView widgetGwansimItemUpdownsign;

  private WidgetBody2x1FBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView widgetGwansimBody, @NonNull FrameLayout widgetGwansimItemLink,
      @NonNull TextView widgetGwansimItemName, @NonNull TextView widgetGwansimItemPrice,
      @NonNull TextView widgetGwansimItemTime, @NonNull TextView widgetGwansimItemUpdown,
      @NonNull TextView widgetGwansimItemUpdownratio,
      @NonNull ImageView widgetGwansimItemUpdownsign) {
    this.rootView = rootView;
    this.widgetGwansimBody = widgetGwansimBody;
    this.widgetGwansimItemLink = widgetGwansimItemLink;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimItemPrice = widgetGwansimItemPrice;
    this.widgetGwansimItemTime = widgetGwansimItemTime;
    this.widgetGwansimItemUpdown = widgetGwansimItemUpdown;
    this.widgetGwansimItemUpdownratio = widgetGwansimItemUpdownratio;
    this.widgetGwansimItemUpdownsign = widgetGwansimItemUpdownsign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBody2x1FBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBody2x1FBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only shapes layout params. The explicit addView attaches it
    // and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.widget_body_2x1_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBody2x1FBinding bind(@NonNull View rootView) {
    int id;
    // Seven id lookups run in field order. id is reset before each, so a break reports the first
    // view not found, and the remaining lookups never run.
    missingId: {
      id = R.id.widget_gwansim_body;
      ImageView widgetGwansimBody = (ImageView) rootView.findViewById(id);
      if (widgetGwansimBody == null) {
        break missingId;
      }

      // The root is reused without a lookup, so id is untouched and this step can't reach the
      // error path. A root that is not a FrameLayout fails with ClassCastException.
      FrameLayout widgetGwansimItemLink = (FrameLayout) rootView;

      id = R.id.widget_gwansim_item_name;
      TextView widgetGwansimItemName = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemName == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_price;
      TextView widgetGwansimItemPrice = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemPrice == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_time;
      TextView widgetGwansimItemTime = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemTime == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_updown;
      TextView widgetGwansimItemUpdown = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemUpdown == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_updownratio;
      TextView widgetGwansimItemUpdownratio = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemUpdownratio == null) {
        break missingId;
      }

      // Both this and the ratio view are required, so a layout missing only the sign image still
      // throws, naming widget_gwansim_item_updownsign.
      id = R.id.widget_gwansim_item_updownsign;
      ImageView widgetGwansimItemUpdownsign = (ImageView) rootView.findViewById(id);
      if (widgetGwansimItemUpdownsign == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The first argument and widgetGwansimItemLink
      // are the same object.
      return new WidgetBody2x1FBinding((FrameLayout) rootView, widgetGwansimBody,
          widgetGwansimItemLink, widgetGwansimItemName, widgetGwansimItemPrice,
          widgetGwansimItemTime, widgetGwansimItemUpdown, widgetGwansimItemUpdownratio,
          widgetGwansimItemUpdownsign);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
