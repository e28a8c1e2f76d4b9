/*
 * Binds the widget_list_4x4_f layout, whose root is a LinearLayout holding four text views and one
 * image view. The root itself is also exposed as a named field. Both inflate overloads inflate the
 * layout and delegate to bind. bind takes the root as the link field without any lookup, then
 * finds the five children by id in order. It builds the binding only if all are present; otherwise
 * it throws naming the first missing id.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetList4x4FBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, as assigned in bind, so changes made through it apply to
   * the root.
   */
  @NonNull
  public final LinearLayout widgetGwansimItemLinkF;

  @NonNull
  public final TextView widgetGwansimItemName;

  @NonNull
  public final TextView widgetGwansimItemPrice;

  @NonNull
  public final TextView widgetGwansimItemUpdown;

  @NonNull
  public final TextView widgetGwansimItemUpdownratio;

  @NonNull
  public final ImageView widgetGwansimItemUpdownsign;

  /**
   * Private, so instances come only from bind, where each child was found.
   */
  private WidgetList4x4FBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetGwansimItemLinkF, @NonNull TextView widgetGwansimItemName,
      @NonNull TextView widgetGwansimItemPrice, @NonNull TextView widgetGwansimItemUpdown,
      @NonNull TextView widgetGwansimItemUpdownratio,
      @NonNull ImageView widgetGwansimItemUpdownsign) {
    this.rootView = rootView;
    this.widgetGwansimItemLinkF = widgetGwansimItemLinkF;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimItemPrice = widgetGwansimItemPrice;
    this.widgetGwansimItemUpdown = widgetGwansimItemUpdown;
    this.widgetGwansimItemUpdownratio = widgetGwansimItemUpdownratio;
    this.widgetGwansimItemUpdownsign = widgetGwansimItemUpdownsign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetList4x4FBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetList4x4FBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It is required to be non-null when attachToParent is
    // true, because the root is added to it directly.
    View root = inflater.inflate(R.layout.widget_list_4x4_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetList4x4FBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is used as this view instead of being searched for, so it needs no null check. A
      // root that is not a LinearLayout throws ClassCastException here, before any child is looked
      // up.
      LinearLayout widgetGwansimItemLinkF = (LinearLayout) rootView;

      // id is first set here, so the break paths below always carry one of the five child ids and
      // never an unset value.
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

      // If only this sign image is missing, the four text views have already been found, but the
      // message still names widget_gwansim_item_updownsign.
      id = R.id.widget_gwansim_item_updownsign;
      ImageView widgetGwansimItemUpdownsign = (ImageView) rootView.findViewById(id);
      if (widgetGwansimItemUpdownsign == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the root and as widgetGwansimItemLinkF, so the
      // two fields end up referring to the same view.
      return new WidgetList4x4FBinding((LinearLayout) rootView, widgetGwansimItemLinkF,
          widgetGwansimItemName, widgetGwansimItemPrice, widgetGwansimItemUpdown,
          widgetGwansimItemUpdownratio, widgetGwansimItemUpdownsign);
    }
    // id is the id of the first lookup that returned null; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
