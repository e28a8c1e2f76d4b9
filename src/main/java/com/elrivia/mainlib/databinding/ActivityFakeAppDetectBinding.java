/*
 * Holds typed references to the views of the activity_fake_app_detect layout, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves each required child by id and fails fast, naming the first one that is
 * absent. The root is a ConstraintLayout, and the linearLayout field points to that same root
 * rather than to a child, so it and getRoot() return one object.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class ActivityFakeAppDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkNext;

  @NonNull
  public final ListView fakefindApplist;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView methodToDelete;

  @NonNull
  public final Button terminate;

  @NonNull
  public final TextView textViewDetect;

  @NonNull
  public final TextView textViewDetect2;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private ActivityFakeAppDetectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button checkNext, @NonNull ListView fakefindApplist,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView methodToDelete,
      @NonNull Button terminate, @NonNull TextView textViewDetect,
      @NonNull TextView textViewDetect2) {
    this.rootView = rootView;
    this.checkNext = checkNext;
    this.fakefindApplist = fakefindApplist;
    this.linearLayout = linearLayout;
    this.methodToDelete = methodToDelete;
    this.terminate = terminate;
    this.textViewDetect = textViewDetect;
    this.textViewDetect2 = textViewDetect2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFakeAppDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFakeAppDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies the root's layout params. Attaching is then done by hand below, so attachToParent
    // set to true with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_fake_app_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFakeAppDetectBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves this block it still holds the
    // id that failed. Checks run in field order, and only the first missing view is reported.
    missingId: {
      id = R.id.checkNext;
      Button checkNext = (Button) rootView.findViewById(id);
      if (checkNext == null) {
        break missingId;
      }

      id = R.id.fakefind_applist;
      ListView fakefindApplist = (ListView) rootView.findViewById(id);
      if (fakefindApplist == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself serves as linearLayout. This step can
      // never reach the error path, and a root that is not a ConstraintLayout fails the cast with
      // ClassCastException.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.methodToDelete;
      TextView methodToDelete = (TextView) rootView.findViewById(id);
      if (methodToDelete == null) {
        break missingId;
      }

      id = R.id.terminate;
      Button terminate = (Button) rootView.findViewById(id);
      if (terminate == null) {
        break missingId;
      }

      id = R.id.textViewDetect;
      TextView textViewDetect = (TextView) rootView.findViewById(id);
      if (textViewDetect == null) {
        break missingId;
      }

      id = R.id.textViewDetect2;
      TextView textViewDetect2 = (TextView) rootView.findViewById(id);
      if (textViewDetect2 == null) {
        break missingId;
      }

      return new ActivityFakeAppDetectBinding((ConstraintLayout) rootView, checkNext,
          fakefindApplist, linearLayout, methodToDelete, terminate, textViewDetect,
          textViewDetect2);
    }
    // Turns the numeric id into its package:type/entry resource name for the message, so a missing
    // terminate view is reported by that name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
