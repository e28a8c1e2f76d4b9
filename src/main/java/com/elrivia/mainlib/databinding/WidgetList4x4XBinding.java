/*
 * Binds the widget_list_4x4_x layout, whose LinearLayout root holds four text views and is itself
 * exposed as a link field. The inflate overloads inflate the layout and hand the root to bind.
 * bind looks up the ask-price, bid-price, name and sp views by id and reuses the root for the link
 * field. It returns a binding only when every lookup succeeds and throws naming the first missing
 * id otherwise.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class WidgetList4x4XBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetGwansimItemAskPrice;

  @NonNull
  public final TextView widgetGwansimItemBidPrice;

  @NonNull
  public final LinearLayout widgetGwansimItemLinkX;

  @NonNull
  public final TextView widgetGwansimItemName;

  @NonNull
  public final TextView widgetGwansimItemSp;

  /**
   * Private, so every instance comes from bind with non-null views.
   */
  private WidgetList4x4XBinding(@NonNull LinearLayout rootView,
      @NonNull TextView widgetGwansimItemAskPrice, @NonNull TextView widgetGwansimItemBidPrice,
      @NonNull LinearLayout widgetGwansimItemLinkX, @NonNull TextView widgetGwansimItemName,
      @NonNull TextView widgetGwansimItemSp) {
    this.rootView = rootView;
    this.widgetGwansimItemAskPrice = widgetGwansimItemAskPrice;
    this.widgetGwansimItemBidPrice = widgetGwansimItemBidPrice;
    this.widgetGwansimItemLinkX = widgetGwansimItemLinkX;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimItemSp = widgetGwansimItemSp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetList4x4XBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetList4x4XBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the root is added to parent only by the explicit call below.
    // That call needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_list_4x4_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetList4x4XBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The price views are checked before the root is cast, so a layout missing the ask-price
      // view reports that id even if its root is not a LinearLayout.
      id = R.id.widget_gwansim_item_ask_price;
      TextView widgetGwansimItemAskPrice = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemAskPrice == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_bid_price;
      TextView widgetGwansimItemBidPrice = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemBidPrice == null) {
        break missingId;
      }

      // The root stands in for this view and is not looked up. A root that is not a LinearLayout
      // throws ClassCastException here, after the two price lookups have succeeded.
      LinearLayout widgetGwansimItemLinkX = (LinearLayout) rootView;

      id = R.id.widget_gwansim_item_name;
      TextView widgetGwansimItemName = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemName == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_sp;
      TextView widgetGwansimItemSp = (TextView) rootView.findViewById(id);
      if (widgetGwansimItemSp == null) {
        break missingId;
      }

      // widgetGwansimItemLinkX and rootView refer to the same object, so getRoot returns the link
      // view.
      return new WidgetList4x4XBinding((LinearLayout) rootView, widgetGwansimItemAskPrice,
          widgetGwansimItemBidPrice, widgetGwansimItemLinkX, widgetGwansimItemName,
          widgetGwansimItemSp);
    }
    // Reached only by a break, so id always names the first missing view. For example, a missing
    // sp view gives a message ending in widget_gwansim_item_sp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
