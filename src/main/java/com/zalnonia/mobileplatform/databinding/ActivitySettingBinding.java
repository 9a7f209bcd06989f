/*
 * Binds the activity_setting layout, rooted at a LinearLayout, to nine typed fields: the header's
 * back row and title, four settings rows, two indicator images and a version text. The inflate
 * methods inflate the layout and pass the root to bind. bind looks up each child in field order
 * and builds the object only after all nine are found. When one is missing, it throws a
 * NullPointerException carrying that view's resource name. No other state is shared, so the bound
 * views stay valid only as long as the caller keeps the tree.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final RelativeLayout mineClearCache;

  @NonNull
  public final RelativeLayout mineSafeGesture;

  @NonNull
  public final ImageView mineTableRightNewImg;

  @NonNull
  public final RelativeLayout mineVersion;

  @NonNull
  public final RelativeLayout privateItemSupport;

  @NonNull
  public final TextView versionMsgTv;

  @NonNull
  public final ImageView versionTipsNewImg;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactsBack,
      @NonNull TextView contactsTitle, @NonNull RelativeLayout mineClearCache,
      @NonNull RelativeLayout mineSafeGesture, @NonNull ImageView mineTableRightNewImg,
      @NonNull RelativeLayout mineVersion, @NonNull RelativeLayout privateItemSupport,
      @NonNull TextView versionMsgTv, @NonNull ImageView versionTipsNewImg) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.mineClearCache = mineClearCache;
    this.mineSafeGesture = mineSafeGesture;
    this.mineTableRightNewImg = mineTableRightNewImg;
    this.mineVersion = mineVersion;
    this.privateItemSupport = privateItemSupport;
    this.versionMsgTv = versionMsgTv;
    this.versionTipsNewImg = versionTipsNewImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the flag alone decides whether the view is
    // added. A true flag with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when the block is left, id holds the view that
      // failed. Views checked earlier in the order are already found by then.
      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.mine_clear_cache;
      RelativeLayout mineClearCache = rootView.findViewById(id);
      if (mineClearCache == null) {
        break missingId;
      }

      id = R.id.mine_safe_gesture;
      RelativeLayout mineSafeGesture = rootView.findViewById(id);
      if (mineSafeGesture == null) {
        break missingId;
      }

      // For example, if the first four views are found but mine_table_right_new_img is not, id
      // ends as R.id.mine_table_right_new_img and the exception names it. The remaining four views
      // are never looked up.
      id = R.id.mine_table_right_new_img;
      ImageView mineTableRightNewImg = rootView.findViewById(id);
      if (mineTableRightNewImg == null) {
        break missingId;
      }

      id = R.id.mine_version;
      RelativeLayout mineVersion = rootView.findViewById(id);
      if (mineVersion == null) {
        break missingId;
      }

      id = R.id.private_item_support;
      RelativeLayout privateItemSupport = rootView.findViewById(id);
      if (privateItemSupport == null) {
        break missingId;
      }

      id = R.id.version_msg_tv;
      TextView versionMsgTv = rootView.findViewById(id);
      if (versionMsgTv == null) {
        break missingId;
      }

      id = R.id.version_tips_new_img;
      ImageView versionTipsNewImg = rootView.findViewById(id);
      if (versionTipsNewImg == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, contactsBack, contactsTitle,
          mineClearCache, mineSafeGesture, mineTableRightNewImg, mineVersion, privateItemSupport,
          versionMsgTv, versionTipsNewImg);
    }
    // Resolves the id left by the break into its resource name, so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
