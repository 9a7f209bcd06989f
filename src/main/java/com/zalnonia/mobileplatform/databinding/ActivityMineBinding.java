package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

/**
 * Every public field is final and set once by the constructor, so a binding keeps referring to the
 * same view objects for its whole life.
 */
public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final ImageView leftIconChangepwd;

  @NonNull
  public final ImageView leftIconHelpCentent;

  @NonNull
  public final ImageView leftIconScan;

  @NonNull
  public final ImageView leftIconSetLock;

  @NonNull
  public final ImageView leftIconShare;

  @NonNull
  public final ImageView leftIconStorageSpace;

  @NonNull
  public final ImageView leftIconUserInfo;

  @NonNull
  public final ImageView leftIconVersionInfo;

  @NonNull
  public final ImageView leftIconWdzc;

  @NonNull
  public final RelativeLayout mineChangepwd;

  @NonNull
  public final RelativeLayout mineHelpCentent;

  @NonNull
  public final Button mineLoginOut;

  @NonNull
  public final RelativeLayout mineSetLock;

  @NonNull
  public final RelativeLayout mineStorageSpace;

  @NonNull
  public final RelativeLayout mineUserInfo;

  @NonNull
  public final RelativeLayout mineVersionInfo;

  @NonNull
  public final RelativeLayout mineWdzc;

  @NonNull
  public final RelativeLayout scan;

  @NonNull
  public final RelativeLayout share;

  @NonNull
  public final FrameLayout topFrameLayout;

  @NonNull
  public final TextView tvBm;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind, which has already checked that all 23 arguments are
   * non-null. The constructor stores them without further checks.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull TextView contactsTitle,
      @NonNull ImageView leftIconChangepwd, @NonNull ImageView leftIconHelpCentent,
      @NonNull ImageView leftIconScan, @NonNull ImageView leftIconSetLock,
      @NonNull ImageView leftIconShare, @NonNull ImageView leftIconStorageSpace,
      @NonNull ImageView leftIconUserInfo, @NonNull ImageView leftIconVersionInfo,
      @NonNull ImageView leftIconWdzc, @NonNull RelativeLayout mineChangepwd,
      @NonNull RelativeLayout mineHelpCentent, @NonNull Button mineLoginOut,
      @NonNull RelativeLayout mineSetLock, @NonNull RelativeLayout mineStorageSpace,
      @NonNull RelativeLayout mineUserInfo, @NonNull RelativeLayout mineVersionInfo,
      @NonNull RelativeLayout mineWdzc, @NonNull RelativeLayout scan, @NonNull RelativeLayout share,
      @NonNull FrameLayout topFrameLayout, @NonNull TextView tvBm, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.contactsTitle = contactsTitle;
    this.leftIconChangepwd = leftIconChangepwd;
    this.leftIconHelpCentent = leftIconHelpCentent;
    this.leftIconScan = leftIconScan;
    this.leftIconSetLock = leftIconSetLock;
    this.leftIconShare = leftIconShare;
    this.leftIconStorageSpace = leftIconStorageSpace;
    this.leftIconUserInfo = leftIconUserInfo;
    this.leftIconVersionInfo = leftIconVersionInfo;
    this.leftIconWdzc = leftIconWdzc;
    this.mineChangepwd = mineChangepwd;
    this.mineHelpCentent = mineHelpCentent;
    this.mineLoginOut = mineLoginOut;
    this.mineSetLock = mineSetLock;
    this.mineStorageSpace = mineStorageSpace;
    this.mineUserInfo = mineUserInfo;
    this.mineVersionInfo = mineVersionInfo;
    this.mineWdzc = mineWdzc;
    this.scan = scan;
    this.share = share;
    this.topFrameLayout = topFrameLayout;
    this.tvBm = tvBm;
    this.tvUsername = tvUsername;
  }

  /**
   * Returns the LinearLayout that bind passed in, the top of the inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so it returns the inflated root. If attachToParent
    // is true, the root is added afterwards by addView, which requires a non-null parent or the
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, because findViewById searches rootView and
   * its descendants. rootView itself must still be a LinearLayout.
   */
  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first one not found.
    int id;
    missingId: {
      // First lookup. id is reassigned before each search, so a break leaves it equal to the id
      // that came back null.
      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.left_icon_changepwd;
      ImageView leftIconChangepwd = rootView.findViewById(id);
      if (leftIconChangepwd == null) {
        break missingId;
      }

      id = R.id.left_icon_help_centent;
      ImageView leftIconHelpCentent = rootView.findViewById(id);
      if (leftIconHelpCentent == null) {
        break missingId;
      }

      id = R.id.left_icon_scan;
      ImageView leftIconScan = rootView.findViewById(id);
      if (leftIconScan == null) {
        break missingId;
      }

      id = R.id.left_icon_set_lock;
      ImageView leftIconSetLock = rootView.findViewById(id);
      if (leftIconSetLock == null) {
        break missingId;
      }

      id = R.id.left_icon_share;
      ImageView leftIconShare = rootView.findViewById(id);
      if (leftIconShare == null) {
        break missingId;
      }

      id = R.id.left_icon_storage_space;
      ImageView leftIconStorageSpace = rootView.findViewById(id);
      if (leftIconStorageSpace == null) {
        break missingId;
      }

      id = R.id.left_icon_user_info;
      ImageView leftIconUserInfo = rootView.findViewById(id);
      if (leftIconUserInfo == null) {
        break missingId;
      }

      id = R.id.left_icon_version_info;
      ImageView leftIconVersionInfo = rootView.findViewById(id);
      if (leftIconVersionInfo == null) {
        break missingId;
      }

      id = R.id.left_icon_wdzc;
      ImageView leftIconWdzc = rootView.findViewById(id);
      if (leftIconWdzc == null) {
        break missingId;
      }

      id = R.id.mine_changepwd;
      RelativeLayout mineChangepwd = rootView.findViewById(id);
      if (mineChangepwd == null) {
        break missingId;
      }

      id = R.id.mine_help_centent;
      RelativeLayout mineHelpCentent = rootView.findViewById(id);
      if (mineHelpCentent == null) {
        break missingId;
      }

      id = R.id.mine_login_out;
      // Declared as a Button, unlike the RelativeLayouts around it. findViewById's generic result
      // is cast to the declared type, so a view of another class under this id would throw
      // ClassCastException.
      Button mineLoginOut = rootView.findViewById(id);
      if (mineLoginOut == null) {
        break missingId;
      }

      id = R.id.mine_set_lock;
      RelativeLayout mineSetLock = rootView.findViewById(id);
      if (mineSetLock == null) {
        break missingId;
      }

      id = R.id.mine_storage_space;
      RelativeLayout mineStorageSpace = rootView.findViewById(id);
      if (mineStorageSpace == null) {
        break missingId;
      }

      id = R.id.mine_user_info;
      RelativeLayout mineUserInfo = rootView.findViewById(id);
      if (mineUserInfo == null) {
        break missingId;
      }

      id = R.id.mine_version_info;
      RelativeLayout mineVersionInfo = rootView.findViewById(id);
      if (mineVersionInfo == null) {
        break missingId;
      }

      id = R.id.mine_wdzc;
      RelativeLayout mineWdzc = rootView.findViewById(id);
      if (mineWdzc == null) {
        break missingId;
      }

      // Order matters for the error: with scan and tv_bm both absent, bind stops here and reports
      // scan, never reaching tv_bm.
      id = R.id.scan;
      RelativeLayout scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.share;
      RelativeLayout share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.top_frameLayout;
      FrameLayout topFrameLayout = rootView.findViewById(id);
      if (topFrameLayout == null) {
        break missingId;
      }

      id = R.id.tv_bm;
      TextView tvBm = rootView.findViewById(id);
      if (tvBm == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 23 views exist under the root.
      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot. It runs only
      // after every lookup has succeeded.
      return new ActivityMineBinding((LinearLayout) rootView, contactsTitle, leftIconChangepwd,
          leftIconHelpCentent, leftIconScan, leftIconSetLock, leftIconShare, leftIconStorageSpace,
          leftIconUserInfo, leftIconVersionInfo, leftIconWdzc, mineChangepwd, mineHelpCentent,
          mineLoginOut, mineSetLock, mineStorageSpace, mineUserInfo, mineVersionInfo, mineWdzc,
          scan, share, topFrameLayout, tvBm, tvUsername);
    }
    // getResourceName expands the int id to its package:type/entry form, so for a missing tv_bm
    // the message ends with the package name followed by :id/tv_bm.
    String missingId = rootView.getResources().getResourceName(id);
    // Because inflate returns bind's result directly, this exception also surfaces from both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
