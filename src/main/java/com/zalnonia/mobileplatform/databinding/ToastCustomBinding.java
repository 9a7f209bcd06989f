/*
 * Binds the toast_custom layout: a RelativeLayout root containing a LinearLayout and a message
 * TextView. inflate creates the tree and calls bind. bind finds toast_linear and then
 * toast_message, and returns the holder when both exist.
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

public final class ToastCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout toastLinear;

  @NonNull
  public final TextView toastMessage;

  private ToastCustomBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout toastLinear,
      @NonNull TextView toastMessage) {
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
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and gets no container layout params, since it is
    // usually handed to something else to display.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation; the addView below requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toast_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out of this block with id naming the absent view, checking
    // toast_linear before toast_message.
    missingId: {
      id = R.id.toast_linear;
      LinearLayout toastLinear = (LinearLayout) rootView.findViewById(id);
      if (toastLinear == null) {
        break missingId;
      }

      id = R.id.toast_message;
      TextView toastMessage = (TextView) rootView.findViewById(id);
      if (toastMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws.
      return new ToastCustomBinding((RelativeLayout) rootView, toastLinear, toastMessage);
    }
    // Resolves the id for the exception; getResourceName itself throws if the id has no resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
