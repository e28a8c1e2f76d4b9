/*
 * Gives typed access to the views of holder_list_permission_item: a Guideline and three TextViews
 * under a ConstraintLayout root. inflate builds the tree detached, optionally adds it to the
 * parent, then calls bind. bind resolves the four children in a fixed order and stops at the first
 * one missing, throwing a NullPointerException that names it. On success every field is non-null.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class HolderListPermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline only positions other views and is not drawn, yet bind still requires it to be
   * present under its id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPermissionRequire;

  @NonNull
  public final TextView tvPermissionTitle;

  private HolderListPermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvDescription,
      @NonNull TextView tvPermissionRequire, @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvDescription = tvDescription;
    this.tvPermissionRequire = tvPermissionRequire;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderListPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderListPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The explicit addView
    // performs the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_list_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderListPermissionItemBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path with id still set to the lookup that
    // failed. For example, a missing tv_permission_require ends the search before
    // tv_permission_title is tried.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_permission_require;
      TextView tvPermissionRequire = (TextView) rootView.findViewById(id);
      if (tvPermissionRequire == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = (TextView) rootView.findViewById(id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      return new HolderListPermissionItemBinding((ConstraintLayout) rootView, guideline,
          tvDescription, tvPermissionRequire, tvPermissionTitle);
    }
    // Resolves the failing id to its resource name so the message identifies the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
