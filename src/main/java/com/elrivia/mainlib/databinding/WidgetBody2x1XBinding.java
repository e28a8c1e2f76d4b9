/*
 * Maps the views of the widget_body_2x1_x layout onto typed fields, so callers can use them
 * without doing their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind checks each required child and returns one holder whose fields never change. bind can
 * also be called directly on a tree that is already inflated, as long as its root is a
 * FrameLayout.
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

public final class WidgetBody2x1XBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetGwansimBody;

  @NonNull
  public final TextView widgetGwansimItemAskPrice;

  @NonNull
  public final TextView widgetGwansimItemBidPrice;

  @NonNull
  public final FrameLayout widgetGwansimItemLink;

  @NonNull
  public final TextView widgetGwansimItemName;

  @NonNull
  public final TextView widgetGwansimItemTime;

  /**
   * The constructor is private, so instances only come from bind, after every view passed here has
   * been found non-null.
   */
  private WidgetBody2x1XBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView widgetGwansimBody, @NonNull TextView widgetGwansimItemAskPrice,
      @NonNull TextView widgetGwansimItemBidPrice, @NonNull FrameLayout widgetGwansimItemLink,
      @NonNull TextView widgetGwansimItemName, @NonNull TextView widgetGwansimItemTime) {
    this.rootView = rootView;
    this.widgetGwansimBody = widgetGwansimBody;
    this.widgetGwansimItemAskPrice = widgetGwansimItemAskPrice;
    this.widgetGwansimItemBidPrice = widgetGwansimItemBidPrice;
    this.widgetGwansimItemLink = widgetGwansimItemLink;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimItemTime = widgetGwansimItemTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the same FrameLayout that was handed to bind, and the same object as
    // widgetGwansimItemLink.
    return rootView;
  }

  @NonNull
  public static WidgetBody2x1XBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBody2x1XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is left to the inflater's false flag, so the parent only
    // supplies layout params for the root. Attaching happens separately below, which means
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_body_2x1_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBody2x1XBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is then reported below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If several views are missing,
      // only the first in this order is named.
      id = R.id.widget_gwansim_body;
      ImageView widgetGwansimBody = rootView.findViewById(id);
      if (widgetGwansimBody == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_ask_price;
      TextView widgetGwansimItemAskPrice = rootView.findViewById(id);
      if (widgetGwansimItemAskPrice == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_bid_price;
      TextView widgetGwansimItemBidPrice = rootView.findViewById(id);
      if (widgetGwansimItemBidPrice == null) {
        break missingId;
      }

      // The link field is the root itself rather than a child found by ID, so it can never be
      // reported missing. A root that is not a FrameLayout fails here with a ClassCastException.
      FrameLayout widgetGwansimItemLink = (FrameLayout) rootView;

      id = R.id.widget_gwansim_item_name;
      TextView widgetGwansimItemName = rootView.findViewById(id);
      if (widgetGwansimItemName == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_time;
      TextView widgetGwansimItemTime = rootView.findViewById(id);
      if (widgetGwansimItemTime == null) {
        break missingId;
      }

      return new WidgetBody2x1XBinding((FrameLayout) rootView, widgetGwansimBody,
          widgetGwansimItemAskPrice, widgetGwansimItemBidPrice, widgetGwansimItemLink,
          widgetGwansimItemName, widgetGwansimItemTime);
    }
    // id still holds the ID whose lookup returned null. For example, if the body and both price
    // views were found but the name was not, the message names widget_gwansim_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
