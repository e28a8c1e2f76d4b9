/*
 * Maps the views of the widget_body_4x1_x layout onto typed fields. These are nine children,
 * including ask and bid price text views, two news text views and two LinearLayout containers. The
 * inflate overloads build the tree and pass the root to bind. bind finds each child by ID in
 * order, throws on the first one that is missing, and otherwise builds a holder with final fields.
 * The root must be a FrameLayout, which is also the type getRoot returns.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetBody4x1XBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetCenter;

  @NonNull
  public final ImageView widgetGwansimBody;

  @NonNull
  public final TextView widgetGwansimItemAskPrice;

  @NonNull
  public final TextView widgetGwansimItemBidPrice;

  @NonNull
  public final LinearLayout widgetGwansimItemLink;

  @NonNull
  public final TextView widgetGwansimItemName;

  @NonNull
  public final TextView widgetGwansimNewsItem1Text;

  @NonNull
  public final TextView widgetGwansimNewsItem2Text;

  @NonNull
  public final LinearLayout widgetGwansimNewsLink;

  /**
   * The constructor is private and receives the root and nine children in field order. It is
   * reached only from bind after every lookup has returned non-null.
   */
  private WidgetBody4x1XBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetCenter,
      @NonNull ImageView widgetGwansimBody, @NonNull TextView widgetGwansimItemAskPrice,
      @NonNull TextView widgetGwansimItemBidPrice, @NonNull LinearLayout widgetGwansimItemLink,
      @NonNull TextView widgetGwansimItemName, @NonNull TextView widgetGwansimNewsItem1Text,
      @NonNull TextView widgetGwansimNewsItem2Text, @NonNull LinearLayout widgetGwansimNewsLink) {
    this.rootView = rootView;
    this.widgetCenter = widgetCenter;
    this.widgetGwansimBody = widgetGwansimBody;
    this.widgetGwansimItemAskPrice = widgetGwansimItemAskPrice;
    this.widgetGwansimItemBidPrice = widgetGwansimItemBidPrice;
    this.widgetGwansimItemLink = widgetGwansimItemLink;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimNewsItem1Text = widgetGwansimNewsItem1Text;
    this.widgetGwansimNewsItem2Text = widgetGwansimNewsItem2Text;
    this.widgetGwansimNewsLink = widgetGwansimNewsLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to bind, which is the top of the tree that holds every other
    // field.
    return rootView;
  }

  @NonNull
  public static WidgetBody4x1XBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBody4x1XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent shape the root's layout params
    // without adding the root to it. The optional addView follows, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.widget_body_4x1_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBody4x1XBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is then reported below.
    int id;
    missingId: {
      // Checks follow field order and stop at the first null. For example, when both price views
      // are found but widget_gwansim_item_link is absent, only that ID is reported and the three
      // later lookups are skipped.
      id = R.id.widget_center;
      TextView widgetCenter = rootView.findViewById(id);
      if (widgetCenter == null) {
        break missingId;
      }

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

      id = R.id.widget_gwansim_item_link;
      LinearLayout widgetGwansimItemLink = rootView.findViewById(id);
      if (widgetGwansimItemLink == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_name;
      TextView widgetGwansimItemName = rootView.findViewById(id);
      if (widgetGwansimItemName == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_news_item1_text;
      TextView widgetGwansimNewsItem1Text = rootView.findViewById(id);
      if (widgetGwansimNewsItem1Text == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_news_item2_text;
      TextView widgetGwansimNewsItem2Text = rootView.findViewById(id);
      if (widgetGwansimNewsItem2Text == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_news_link;
      LinearLayout widgetGwansimNewsLink = rootView.findViewById(id);
      if (widgetGwansimNewsLink == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all nine children are found. A root of another
      // type throws ClassCastException here instead of the missing-view exception.
      return new WidgetBody4x1XBinding((FrameLayout) rootView, widgetCenter, widgetGwansimBody,
          widgetGwansimItemAskPrice, widgetGwansimItemBidPrice, widgetGwansimItemLink,
          widgetGwansimItemName, widgetGwansimNewsItem1Text, widgetGwansimNewsItem2Text,
          widgetGwansimNewsLink);
    }
    // id holds the last ID tried, which is the missing one. Its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
