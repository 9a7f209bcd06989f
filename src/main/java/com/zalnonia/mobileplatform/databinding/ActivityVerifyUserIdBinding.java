/*
 * Binds the activity_verify_user_id layout to eight typed view fields, including the EditText
 * inputPwd and the Button verify. inflate builds the tree and calls bind, which looks up each view
 * by id in declaration order. bind either returns a full instance or throws a NullPointerException
 * naming the first absent id. It casts the root to RelativeLayout, so the layout's top element
 * must be one.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityVerifyUserIdBinding implements ViewBinding {
  /**
   * Kept private; callers reach it as a RelativeLayout through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView hub;

  @NonNull
  public final TextView hub1;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final EditText inputPwd;

  @NonNull
  public final TextView user;

  @NonNull
  public final Button verify;

  /**
   * Arguments arrive in the order bind lists them. hub and hub1 share a type, so a swap here would
   * go unnoticed by the compiler.
   */
  private ActivityVerifyUserIdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TextView hub, @NonNull TextView hub1, @NonNull ImageView icon,
      @NonNull LinearLayout inputLayout, @NonNull EditText inputPwd, @NonNull TextView user,
      @NonNull Button verify) {
    this.rootView = rootView;
    this.close = close;
    this.hub = hub;
    this.hub1 = hub1;
    this.icon = icon;
    this.inputLayout = inputLayout;
    this.inputPwd = inputPwd;
    this.user = user;
    this.verify = verify;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyUserIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyUserIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attaching happens below, and a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_verify_user_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyUserIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if input_pwd is absent, id still equals R.id.input_pwd when the break leaves
    // the block, and the exception message names that resource.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hub;
      TextView hub = rootView.findViewById(id);
      if (hub == null) {
        break missingId;
      }

      id = R.id.hub1;
      TextView hub1 = rootView.findViewById(id);
      if (hub1 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      // A view with this id that is not an EditText fails with ClassCastException on assignment
      // instead of taking the null path.
      EditText inputPwd = rootView.findViewById(id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = rootView.findViewById(id);
      if (user == null) {
        break missingId;
      }

      id = R.id.verify;
      Button verify = rootView.findViewById(id);
      if (verify == null) {
        break missingId;
      }

      // Only reached after all eight checks pass.
      return new ActivityVerifyUserIdBinding((RelativeLayout) rootView, close, hub, hub1, icon,
          inputLayout, inputPwd, user, verify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
