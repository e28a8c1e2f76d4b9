/*
 * Maps the views of the widget_body_4x1_f layout onto typed fields. There are eleven children,
 * among them two LinearLayout containers, two ImageViews and several TextViews. The inflate
 * overloads create the tree from that layout and pass the root to bind. bind looks up each child
 * by ID in a fixed order, fails on the first one that is absent, and otherwise returns a holder
 * whose public fields are final. Any tree whose root is a FrameLayout and which contains all
 * eleven IDs can be bound, not only one inflated here.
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

public final class WidgetBody4x1FBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetCenter;

  @NonNull
  public final ImageView widgetGwansimBody;

  @NonNull
  public final LinearLayout widgetGwansimItemLink;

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

  @NonNull
  public final TextView widgetGwansimNewsItem1Text;

  @NonNull
  public final TextView widgetGwansimNewsItem2Text;

  @NonNull
  public final LinearLayout widgetGwansimNewsLink;

  /**
   * The constructor is private and takes the root plus eleven children in field order. bind is the
   * only caller, so every argument has already passed its null check.
   */
  private WidgetBody4x1FBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetCenter,
      @NonNull ImageView widgetGwansimBody, @NonNull LinearLayout widgetGwansimItemLink,
      @NonNull TextView widgetGwansimItemName, @NonNull TextView widgetGwansimItemPrice,
      @NonNull TextView widgetGwansimItemUpdown, @NonNull TextView widgetGwansimItemUpdownratio,
      @NonNull ImageView widgetGwansimItemUpdownsign, @NonNull TextView widgetGwansimNewsItem1Text,
      @NonNull TextView widgetGwansimNewsItem2Text, @NonNull LinearLayout widgetGwansimNewsLink) {
    this.rootView = rootView;
    this.widgetCenter = widgetCenter;
    this.widgetGwansimBody = widgetGwansimBody;
    this.widgetGwansimItemLink = widgetGwansimItemLink;
    this.widgetGwansimItemName = widgetGwansimItemName;
    this.widgetGwansimItemPrice = widgetGwansimItemPrice;
    this.widgetGwansimItemUpdown = widgetGwansimItemUpdown;
    this.widgetGwansimItemUpdownratio = widgetGwansimItemUpdownratio;
    this.widgetGwansimItemUpdownsign = widgetGwansimItemUpdownsign;
    this.widgetGwansimNewsItem1Text = widgetGwansimNewsItem1Text;
    this.widgetGwansimNewsItem2Text = widgetGwansimNewsItem2Text;
    this.widgetGwansimNewsLink = widgetGwansimNewsLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received. All other fields are descendants of it or the
    // root itself, because findViewById also matches the view it is called on.
    return rootView;
  }

  @NonNull
  public static WidgetBody4x1FBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the returned root has no parent and no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBody4x1FBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false while still passing parent lets the parent decide the
    // root's layout params. The explicit addView then attaches the root only when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_body_4x1_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBody4x1FBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is then reported below.
    int id;
    missingId: {
      // Each assignment to id happens before its lookup. This way the label break always leaves id
      // pointing at the view that was not found. With widget_center present but
      // widget_gwansim_body absent, the exception names widget_gwansim_body and the later nine
      // lookups never run.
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

      id = R.id.widget_gwansim_item_price;
      TextView widgetGwansimItemPrice = rootView.findViewById(id);
      if (widgetGwansimItemPrice == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_updown;
      TextView widgetGwansimItemUpdown = rootView.findViewById(id);
      if (widgetGwansimItemUpdown == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_updownratio;
      TextView widgetGwansimItemUpdownratio = rootView.findViewById(id);
      if (widgetGwansimItemUpdownratio == null) {
        break missingId;
      }

      id = R.id.widget_gwansim_item_updownsign;
      ImageView widgetGwansimItemUpdownsign = rootView.findViewById(id);
      if (widgetGwansimItemUpdownsign == null) {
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

      // The root is cast only after all eleven lookups succeed. A root of another type therefore
      // throws ClassCastException here, not the missing-view exception.
      return new WidgetBody4x1FBinding((FrameLayout) rootView, widgetCenter, widgetGwansimBody,
          widgetGwansimItemLink, widgetGwansimItemName, widgetGwansimItemPrice,
          widgetGwansimItemUpdown, widgetGwansimItemUpdownratio, widgetGwansimItemUpdownsign,
          widgetGwansimNewsItem1Text, widgetGwansimNewsItem2Text, widgetGwansimNewsLink);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the layout ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
