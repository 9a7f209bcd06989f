/*
 * Holds typed references to the views of the dialog_change_avatar layout: three plain View
 * dividers, a cancel text and two option texts under a ConstraintLayout root. inflate creates the
 * tree and defers to bind, which checks each ID in a fixed order and builds the holder only once
 * all six are found. Each field is final and set once, so a new tree needs a new binding.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class DialogChangeAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods, and the lookup succeeds for any
   * view type carrying this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOpenAc0;

  @NonNull
  public final TextView tvOpenAc1;

  private DialogChangeAvatarBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull View line1, @NonNull View line2, @NonNull TextView tvCancel,
      @NonNull TextView tvOpenAc0, @NonNull TextView tvOpenAc1) {
    this.rootView = rootView;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.tvCancel = tvCancel;
    this.tvOpenAc0 = tvOpenAc0;
    this.tvOpenAc1 = tvOpenAc1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. With attachToParent true the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checks run in the order line, line1, line2, tv_cancel, tv_open_ac0, tv_open_ac1. If line2
    // and tv_cancel are both absent, id still holds line2 when the block is left, so the message
    // names line2.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_open_ac0;
      TextView tvOpenAc0 = rootView.findViewById(id);
      if (tvOpenAc0 == null) {
        break missingId;
      }

      id = R.id.tv_open_ac1;
      TextView tvOpenAc1 = rootView.findViewById(id);
      if (tvOpenAc1 == null) {
        break missingId;
      }

      return new DialogChangeAvatarBinding((ConstraintLayout) rootView, line, line1, line2,
          tvCancel, tvOpenAc0, tvOpenAc1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
