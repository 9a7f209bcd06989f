/*
 * Binds the seven child views of the activity_help layout, plus its LinearLayout root, to final
 * fields. inflate delegates to bind, which checks each ID in order and throws on the first absent
 * one, naming it.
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

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final RelativeLayout diskInfo;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView mineTableRight;

  @NonNull
  public final RelativeLayout tvCjwt;

  @NonNull
  public final TextView userInfoUserNameTextView;

  /**
   * Called only from bind after every lookup returned non-null, so each field is set once and is
   * never null.
   */
  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactsBack,
      @NonNull TextView contactsTitle, @NonNull RelativeLayout diskInfo,
      @NonNull ImageView leftIcon, @NonNull ImageView mineTableRight,
      @NonNull RelativeLayout tvCjwt, @NonNull TextView userInfoUserNameTextView) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.diskInfo = diskInfo;
    this.leftIcon = leftIcon;
    this.mineTableRight = mineTableRight;
    this.tvCjwt = tvCjwt;
    this.userInfoUserNameTextView = userInfoUserNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root takes no container layout params and the caller must
    // place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind receives the layout's own root; a non-null
    // parent only supplies layout params, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the failing ID in it. The last check
    // uses the mixed-case ID user_info_userName_textView, which must match the layout exactly.
    missingId: {
      id = R.id.contacts_back;
      LinearLayout contactsBack = (LinearLayout) rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = (TextView) rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.disk_info;
      RelativeLayout diskInfo = (RelativeLayout) rootView.findViewById(id);
      if (diskInfo == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = (ImageView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mine_table_right;
      ImageView mineTableRight = (ImageView) rootView.findViewById(id);
      if (mineTableRight == null) {
        break missingId;
      }

      id = R.id.tv_cjwt;
      RelativeLayout tvCjwt = (RelativeLayout) rootView.findViewById(id);
      if (tvCjwt == null) {
        break missingId;
      }

      id = R.id.user_info_userName_textView;
      TextView userInfoUserNameTextView = (TextView) rootView.findViewById(id);
      if (userInfoUserNameTextView == null) {
        break missingId;
      }

      return new ActivityHelpBinding((LinearLayout) rootView, contactsBack, contactsTitle, diskInfo,
          leftIcon, mineTableRight, tvCjwt, userInfoUserNameTextView);
    }
    // Resolves the failing ID to its resource name, so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
