/*
 * Builds the layout_custom_toast layout and holds its RelativeLayout root plus two descendants, a
 * LinearLayout and a TextView. The inflate methods create the tree and pass it to bind. bind finds
 * both descendants by id, or throws a NullPointerException naming the first one absent.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class LayoutCustomToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout toastLinear;

  @NonNull
  public final TextView toastMessage;

  private LayoutCustomToastBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout toastLinear, @NonNull TextView toastMessage) {
    this.rootView = rootView;
    this.toastLinear = toastLinear;
    this.toastMessage = toastMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the root get matching layout params. The view is added to the parent only in
    // the step below, and only when asked.
    View root = inflater.inflate(R.layout.layout_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomToastBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each id is set before its lookup, so the id of whichever view is missing survives the break.
    missingId: {
      id = R.id.toast_linear;
      LinearLayout toastLinear = rootView.findViewById(id);
      if (toastLinear == null) {
        break missingId;
      }

      id = R.id.toast_message;
      // The generic findViewById returns the type of the variable. A view with this id that is not
      // a TextView throws ClassCastException on assignment.
      TextView toastMessage = rootView.findViewById(id);
      if (toastMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups have passed.
      return new LayoutCustomToastBinding((RelativeLayout) rootView, toastLinear, toastMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
