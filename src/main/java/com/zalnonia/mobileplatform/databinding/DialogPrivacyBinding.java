/*
 * Binds the dialog_privacy layout: a RelativeLayout root with agree and decline images, a
 * CircleWebview and a LinearLayout named webview_shadow_ll. Inflation creates the tree and hands
 * it to bind, which resolves the four IDs in a fixed order and stores them in final fields, so the
 * holder is tied to one tree. Callers that already hold an inflated tree can call bind directly.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.CircleWebview;
import com.zalnonia.mobileplatform.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView agreeImg;

  /**
   * Typed as CircleWebview, so the view carrying circle_webview must be that type or a subtype.
   * The generic result of findViewById is cast when it is assigned.
   */
  @NonNull
  public final CircleWebview circleWebview;

  @NonNull
  public final ImageView dontAgreeImg;

  @NonNull
  public final LinearLayout webviewShadowLl;

  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView agreeImg,
      @NonNull CircleWebview circleWebview, @NonNull ImageView dontAgreeImg,
      @NonNull LinearLayout webviewShadowLl) {
    this.rootView = rootView;
    this.agreeImg = agreeImg;
    this.circleWebview = circleWebview;
    this.dontAgreeImg = dontAgreeImg;
    this.webviewShadowLl = webviewShadowLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only, and the inflater never attaches. addView below
    // attaches when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The order is agree_img, circle_webview, dont_agree_img, webview_shadow_ll. If the last two
    // are absent, the message names dont_agree_img.
    missingId: {
      id = R.id.agree_img;
      ImageView agreeImg = rootView.findViewById(id);
      if (agreeImg == null) {
        break missingId;
      }

      id = R.id.circle_webview;
      CircleWebview circleWebview = rootView.findViewById(id);
      if (circleWebview == null) {
        break missingId;
      }

      id = R.id.dont_agree_img;
      ImageView dontAgreeImg = rootView.findViewById(id);
      if (dontAgreeImg == null) {
        break missingId;
      }

      id = R.id.webview_shadow_ll;
      LinearLayout webviewShadowLl = rootView.findViewById(id);
      if (webviewShadowLl == null) {
        break missingId;
      }

      return new DialogPrivacyBinding((RelativeLayout) rootView, agreeImg, circleWebview,
          dontAgreeImg, webviewShadowLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
