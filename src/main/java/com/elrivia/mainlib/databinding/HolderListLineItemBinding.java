/*
 * Wraps the holder_list_line_item layout and exposes only its ConstraintLayout root, with no child
 * views. inflate builds the tree and bind simply casts the root, so there is no id lookup and
 * nothing can be reported missing.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class HolderListLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HolderListLineItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderListLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderListLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_list_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderListLineItemBinding bind(@NonNull View rootView) {
    // This is the only check. A null view fails here with a NullPointerException whose message is
    // just rootView, before the cast. A root of another type fails the cast instead, with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HolderListLineItemBinding((ConstraintLayout) rootView);
  }
}
