/*
 * Binds the activity_splash layout, a LinearLayout root holding one required ImageView, to typed
 * fields. The inflate methods inflate the layout and pass the root to bind. bind either builds the
 * object or throws a NullPointerException naming login_bg_imgv.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loginBgImgv;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView loginBgImgv) {
    this.rootView = rootView;
    this.loginBgImgv = loginBgImgv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the flag alone decides attachment. A true flag
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      // This is the only lookup, so a failed bind here always reports login_bg_imgv.
      id = R.id.login_bg_imgv;
      ImageView loginBgImgv = rootView.findViewById(id);
      if (loginBgImgv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ActivitySplashBinding((LinearLayout) rootView, loginBgImgv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
