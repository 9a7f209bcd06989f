/*
 * Gives typed access to the views of the activity_confirm_web_login layout, whose root is a
 * RelativeLayout. inflate builds the layout and hands the root to bind. bind finds four children
 * (a cancel text, a confirm button, a result image and a result message) and throws naming the
 * first absent one instead of returning a partly filled binding.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityConfirmWebLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the given view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelScanLoginTv;

  @NonNull
  public final Button confirmLoginBtn;

  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final TextView resultMessageTv;

  private ActivityConfirmWebLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelScanLoginTv, @NonNull Button confirmLoginBtn,
      @NonNull ImageView resultImg, @NonNull TextView resultMessageTv) {
    this.rootView = rootView;
    this.cancelScanLoginTv = cancelScanLoginTv;
    this.confirmLoginBtn = confirmLoginBtn;
    this.resultImg = resultImg;
    this.resultMessageTv = resultMessageTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmWebLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmWebLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the value kept is the inflated view itself. When
    // attachToParent is true the parent cannot be null.
    View root = inflater.inflate(R.layout.activity_confirm_web_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmWebLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, and id is left holding that view's id for the exception
    // message below.
    missingId: {
      id = R.id.cancel_scan_login_tv;
      TextView cancelScanLoginTv = rootView.findViewById(id);
      if (cancelScanLoginTv == null) {
        break missingId;
      }

      id = R.id.confirm_login_btn;
      Button confirmLoginBtn = rootView.findViewById(id);
      if (confirmLoginBtn == null) {
        break missingId;
      }

      id = R.id.result_img;
      ImageView resultImg = rootView.findViewById(id);
      if (resultImg == null) {
        break missingId;
      }

      id = R.id.result_message_tv;
      TextView resultMessageTv = rootView.findViewById(id);
      if (resultMessageTv == null) {
        break missingId;
      }

      return new ActivityConfirmWebLoginBinding((RelativeLayout) rootView, cancelScanLoginTv,
          confirmLoginBtn, resultImg, resultMessageTv);
    }
    // Example: if result_img is absent, the last lookup never runs and the message ends with
    // id/result_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
