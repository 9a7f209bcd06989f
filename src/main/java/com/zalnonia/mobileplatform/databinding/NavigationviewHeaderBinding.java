/*
 * Gives typed access to the navigationview_header views: the rounded avatar, its RelativeLayout
 * wrapper, an ImageView and the user-name text. The inflate methods build the tree, and bind
 * locates these four views under the RelativeLayout root. If any one of them is absent, no binding
 * is created; instead a NullPointerException carries the resource name of the first absent id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnonia.mobileplatform.R;

/**
 * xml 侧边栏顶部的头像
 *
 */
public final class NavigationviewHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final RelativeLayout ivHeadAllLl;

  @NonNull
  public final ImageView naviRaw;

  @NonNull
  public final TextView naviUserName;

  private NavigationviewHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivHead, @NonNull RelativeLayout ivHeadAllLl,
      @NonNull ImageView naviRaw, @NonNull TextView naviUserName) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivHeadAllLl = ivHeadAllLl;
    this.naviRaw = naviRaw;
    this.naviUserName = naviUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false during inflation and attaches afterward, so the view is added at most
    // once; a null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.navigationview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationviewHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks is iv_head, iv_head_all_ll, navi_raw, navi_user_name; the first null stops
    // the search and leaves id pointing at that view.
    missingId: {
      id = R.id.iv_head;
      RoundedImageView ivHead = (RoundedImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_head_all_ll;
      RelativeLayout ivHeadAllLl = (RelativeLayout) rootView.findViewById(id);
      if (ivHeadAllLl == null) {
        break missingId;
      }

      id = R.id.navi_raw;
      ImageView naviRaw = (ImageView) rootView.findViewById(id);
      if (naviRaw == null) {
        break missingId;
      }

      id = R.id.navi_user_name;
      TextView naviUserName = (TextView) rootView.findViewById(id);
      if (naviUserName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast requires a RelativeLayout
      // root.
      return new NavigationviewHeaderBinding((RelativeLayout) rootView, ivHead, ivHeadAllLl,
          naviRaw, naviUserName);
    }
    // Converts the stored id into its package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
