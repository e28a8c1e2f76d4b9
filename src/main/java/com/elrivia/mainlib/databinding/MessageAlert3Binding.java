/*
 * Binds the message_alert3 layout, a LinearLayout root with a title, a confirm Button, a package
 * TextView and eleven further TextViews, into final fields. inflate builds the view tree and
 * delegates to bind. bind looks up all fourteen children by id and returns an instance only when
 * each one is found. Otherwise it throws a NullPointerException naming the first missing id.
 * Callers therefore never need null checks on these fields.
 */
package com.elrivia.mainlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrivia.mainlib.R;

public final class MessageAlert3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView remoteAppPackage;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so every instance comes from bind and has all fifteen references non-null.
   */
  private MessageAlert3Binding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull Button btnConfirm, @NonNull TextView remoteAppPackage, @NonNull TextView textView,
      @NonNull TextView textView10, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView17, @NonNull TextView textView19, @NonNull TextView textView20,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.btnConfirm = btnConfirm;
    this.remoteAppPackage = remoteAppPackage;
    this.textView = textView;
    this.textView10 = textView10;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView17 = textView17;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlert3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlert3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a supplied parent contributes only layout params.
    // Attachment happens through addView, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.message_alert3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlert3Binding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups run in the order written, and id is reassigned before each one. A break
    // therefore leaves id pointing at the first view that was not found, and later lookups are
    // skipped.
    missingId: {
      id = R.id.alert_title;
      TextView alertTitle = (TextView) rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      // findViewById's result is cast to Button, so a view with this id but another class fails
      // with ClassCastException instead of the missing-view error.
      id = R.id.btnConfirm;
      Button btnConfirm = (Button) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.remote_app_package;
      TextView remoteAppPackage = (TextView) rootView.findViewById(id);
      if (remoteAppPackage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = (TextView) rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = (TextView) rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = (TextView) rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      // textView6 is checked after textView20 because the numbered ids are ordered as strings. If
      // both textView20 and textView6 are missing, the message names textView20.
      id = R.id.textView6;
      TextView textView6 = (TextView) rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = (TextView) rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new MessageAlert3Binding((LinearLayout) rootView, alertTitle, btnConfirm,
          remoteAppPackage, textView, textView10, textView12, textView13, textView17, textView19,
          textView20, textView6, textView7, textView8, textView9);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
