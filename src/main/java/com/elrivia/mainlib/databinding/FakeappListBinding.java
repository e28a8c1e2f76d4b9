/*
 * Binds the fakeapp_list layout, a LinearLayout root holding one ImageView and one TextView, into
 * final fields. inflate builds the tree and delegates to bind, which looks up both children by id
 * and throws if either is absent. A returned instance therefore always has both fields set.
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

public final class FakeappListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView11;

  private FakeappListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView3,
      @NonNull TextView textView11) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeappListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeappListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The parent, if given, only shapes the root's layout params until the
    // explicit addView attaches it.
    View root = inflater.inflate(R.layout.fakeapp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeappListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run imageView3 first and then textView11. id keeps whichever was last attempted, so
    // the exception names the missing view, or imageView3 if both are absent.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      return new FakeappListBinding((LinearLayout) rootView, imageView3, textView11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
