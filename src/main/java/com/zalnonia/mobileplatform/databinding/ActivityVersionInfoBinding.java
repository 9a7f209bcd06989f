/*
 * Binds the activity_version_info layout, whose root is a LinearLayout, to ten typed view fields.
 * The two inflate overloads create the tree, optionally attach it, and hand it to bind. bind finds
 * every view by id in declaration order. It then either builds the instance through the private
 * constructor or throws a NullPointerException naming the first missing id. getRoot returns the
 * same LinearLayout that bind cast.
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

public final class ActivityVersionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appname;

  @NonNull
  public final TextView checkVerTv;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final RelativeLayout detectionVersion;

  @NonNull
  public final ImageView item1;

  @NonNull
  public final ImageView item1Img;

  @NonNull
  public final TextView verTextView;

  @NonNull
  public final RelativeLayout version;

  private ActivityVersionInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView appname, @NonNull TextView checkVerTv, @NonNull LinearLayout contactsBack,
      @NonNull TextView contactsTitle, @NonNull RelativeLayout detectionVersion,
      @NonNull ImageView item1, @NonNull ImageView item1Img, @NonNull TextView verTextView,
      @NonNull RelativeLayout version) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appname = appname;
    this.checkVerTv = checkVerTv;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.detectionVersion = detectionVersion;
    this.item1 = item1;
    this.item1Img = item1Img;
    this.verTextView = verTextView;
    this.version = version;
  }

  /**
   * Returns LinearLayout rather than View, so callers can use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_version_info, parent, false);
    // attachToParent true needs a non-null parent, because the root is added by hand rather than
    // by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Field names differ from ids in case and underscores: item_1 becomes item1 and ver_textView
    // becomes verTextView. The lookup uses the R.id constant, not the field name.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.appname;
      TextView appname = rootView.findViewById(id);
      if (appname == null) {
        break missingId;
      }

      id = R.id.check_ver_tv;
      TextView checkVerTv = rootView.findViewById(id);
      if (checkVerTv == null) {
        break missingId;
      }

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

      id = R.id.detection_version;
      RelativeLayout detectionVersion = rootView.findViewById(id);
      if (detectionVersion == null) {
        break missingId;
      }

      id = R.id.item_1;
      ImageView item1 = rootView.findViewById(id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_1_img;
      ImageView item1Img = rootView.findViewById(id);
      if (item1Img == null) {
        break missingId;
      }

      id = R.id.ver_textView;
      TextView verTextView = rootView.findViewById(id);
      if (verTextView == null) {
        break missingId;
      }

      id = R.id.version;
      RelativeLayout version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all ten lookups
      // have passed.
      return new ActivityVersionInfoBinding((LinearLayout) rootView, appLogo, appname, checkVerTv,
          contactsBack, contactsTitle, detectionVersion, item1, item1Img, verTextView, version);
    }
    // Reached only by a break, so id holds the last value assigned, for example R.id.version if
    // that was the one view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
