/*
 * Turns the activity_user_info layout into a typed holder of its views, so callers reach each view
 * through a final field instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind finds thirty required views by id in a fixed order and passes
 * them, with the root, to the private constructor. If any lookup returns null, bind stops at that
 * view and throws a NullPointerException naming its resource, so no half-filled instance is ever
 * built. The root must be a RelativeLayout, because bind casts it to one, and getRoot returns that
 * same object.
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

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and read only through getRoot; it is the same object
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addDeleteUserLl;

  @NonNull
  public final ImageView addOrDeleteUserImg;

  @NonNull
  public final TextView commonly;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final LinearLayout detail;

  @NonNull
  public final ImageView leftIconEmail;

  @NonNull
  public final ImageView leftIconErpidTv;

  @NonNull
  public final ImageView leftIconInfoDepartment;

  @NonNull
  public final ImageView leftIconOfficePhone;

  @NonNull
  public final ImageView leftIconPosition;

  @NonNull
  public final ImageView leftIconShortPhoneImg;

  @NonNull
  public final ImageView leftIconUserName;

  @NonNull
  public final TextView mailTitle;

  @NonNull
  public final RelativeLayout navigation;

  @NonNull
  public final TextView navigetionTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout userInfoDepartment;

  @NonNull
  public final TextView userInfoDepartmentTextView;

  @NonNull
  public final RelativeLayout userInfoEmail;

  @NonNull
  public final TextView userInfoEmailTextView;

  @NonNull
  public final RelativeLayout userInfoErpidRl;

  @NonNull
  public final TextView userInfoErpidTextView;

  @NonNull
  public final RelativeLayout userInfoOfficePhone;

  @NonNull
  public final TextView userInfoOfficePhoneTextView;

  @NonNull
  public final RelativeLayout userInfoPosition;

  @NonNull
  public final TextView userInfoPositionTextView;

  @NonNull
  public final RelativeLayout userInfoShortPhoneRl;

  @NonNull
  public final TextView userInfoShortPhoneTextView;

  @NonNull
  public final RelativeLayout userInfoUserName;

  @NonNull
  public final TextView userInfoUserNameTextView;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, so
   * reordering them here or in the call in bind would cross two fields without a compile error.
   */
  private ActivityUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addDeleteUserLl, @NonNull ImageView addOrDeleteUserImg,
      @NonNull TextView commonly, @NonNull LinearLayout contactsBack, @NonNull LinearLayout detail,
      @NonNull ImageView leftIconEmail, @NonNull ImageView leftIconErpidTv,
      @NonNull ImageView leftIconInfoDepartment, @NonNull ImageView leftIconOfficePhone,
      @NonNull ImageView leftIconPosition, @NonNull ImageView leftIconShortPhoneImg,
      @NonNull ImageView leftIconUserName, @NonNull TextView mailTitle,
      @NonNull RelativeLayout navigation, @NonNull TextView navigetionTitle, @NonNull TextView title,
      @NonNull RelativeLayout userInfoDepartment, @NonNull TextView userInfoDepartmentTextView,
      @NonNull RelativeLayout userInfoEmail, @NonNull TextView userInfoEmailTextView,
      @NonNull RelativeLayout userInfoErpidRl, @NonNull TextView userInfoErpidTextView,
      @NonNull RelativeLayout userInfoOfficePhone, @NonNull TextView userInfoOfficePhoneTextView,
      @NonNull RelativeLayout userInfoPosition, @NonNull TextView userInfoPositionTextView,
      @NonNull RelativeLayout userInfoShortPhoneRl, @NonNull TextView userInfoShortPhoneTextView,
      @NonNull RelativeLayout userInfoUserName, @NonNull TextView userInfoUserNameTextView) {
    // Plain assignments with no checks; bind has already rejected nulls before calling.
    this.rootView = rootView;
    this.addDeleteUserLl = addDeleteUserLl;
    this.addOrDeleteUserImg = addOrDeleteUserImg;
    this.commonly = commonly;
    this.contactsBack = contactsBack;
    this.detail = detail;
    this.leftIconEmail = leftIconEmail;
    this.leftIconErpidTv = leftIconErpidTv;
    this.leftIconInfoDepartment = leftIconInfoDepartment;
    this.leftIconOfficePhone = leftIconOfficePhone;
    this.leftIconPosition = leftIconPosition;
    this.leftIconShortPhoneImg = leftIconShortPhoneImg;
    this.leftIconUserName = leftIconUserName;
    this.mailTitle = mailTitle;
    this.navigation = navigation;
    this.navigetionTitle = navigetionTitle;
    this.title = title;
    this.userInfoDepartment = userInfoDepartment;
    this.userInfoDepartmentTextView = userInfoDepartmentTextView;
    this.userInfoEmail = userInfoEmail;
    this.userInfoEmailTextView = userInfoEmailTextView;
    this.userInfoErpidRl = userInfoErpidRl;
    this.userInfoErpidTextView = userInfoErpidTextView;
    this.userInfoOfficePhone = userInfoOfficePhone;
    this.userInfoOfficePhoneTextView = userInfoOfficePhoneTextView;
    this.userInfoPosition = userInfoPosition;
    this.userInfoPositionTextView = userInfoPositionTextView;
    this.userInfoShortPhoneRl = userInfoShortPhoneRl;
    this.userInfoShortPhoneTextView = userInfoShortPhoneTextView;
    this.userInfoUserName = userInfoUserName;
    this.userInfoUserNameTextView = userInfoUserNameTextView;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, the type bind cast the root to, so
   * callers can use it without another cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is left unattached and the addView
    // branch is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The inflater still uses
    // parent, when given, to build layout params for the root, and attaching is done by hand on
    // the next lines.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, so attachToParent true requires a non-null parent
      // despite the Nullable mark.
      parent.addView(root);
    }
    // bind sees the same tree whether or not it was attached, so the lookups do not depend on the
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a view that already holds this layout, without inflating; findViewById searches
   * rootView and all its descendants.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so after a break the variable holds exactly the
    // failing id. Reaching the return inside the block means all thirty views were found.
    missingId: {
      // Checks run in field order and stop at the first miss. If both commonly and title were
      // absent, only commonly would be reported, because its check comes earlier.
      id = R.id.add_delete_user_ll;
      LinearLayout addDeleteUserLl = rootView.findViewById(id);
      if (addDeleteUserLl == null) {
        break missingId;
      }

      id = R.id.add_or_delete_user_img;
      ImageView addOrDeleteUserImg = rootView.findViewById(id);
      if (addOrDeleteUserImg == null) {
        break missingId;
      }

      id = R.id.commonly;
      TextView commonly = rootView.findViewById(id);
      if (commonly == null) {
        break missingId;
      }

      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.detail;
      LinearLayout detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.left_icon_email;
      ImageView leftIconEmail = rootView.findViewById(id);
      if (leftIconEmail == null) {
        break missingId;
      }

      id = R.id.left_icon_erpid_tv;
      ImageView leftIconErpidTv = rootView.findViewById(id);
      if (leftIconErpidTv == null) {
        break missingId;
      }

      id = R.id.left_icon_info_department;
      ImageView leftIconInfoDepartment = rootView.findViewById(id);
      if (leftIconInfoDepartment == null) {
        break missingId;
      }

      id = R.id.left_icon_officePhone;
      ImageView leftIconOfficePhone = rootView.findViewById(id);
      if (leftIconOfficePhone == null) {
        break missingId;
      }

      id = R.id.left_icon_position;
      ImageView leftIconPosition = rootView.findViewById(id);
      if (leftIconPosition == null) {
        break missingId;
      }

      id = R.id.left_icon_short_phone_img;
      ImageView leftIconShortPhoneImg = rootView.findViewById(id);
      if (leftIconShortPhoneImg == null) {
        break missingId;
      }

      // Ids mix underscores and camel case, as in left_icon_userName. The R.id constant must match
      // the layout exactly; the field name is only the Java form of it.
      id = R.id.left_icon_userName;
      ImageView leftIconUserName = rootView.findViewById(id);
      if (leftIconUserName == null) {
        break missingId;
      }

      id = R.id.mail_title;
      TextView mailTitle = rootView.findViewById(id);
      if (mailTitle == null) {
        break missingId;
      }

      id = R.id.navigation;
      // findViewById is generic, so a view with this id that is not a RelativeLayout throws
      // ClassCastException at this assignment instead of taking the null branch.
      RelativeLayout navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigetion_title;
      TextView navigetionTitle = rootView.findViewById(id);
      if (navigetionTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_info_department;
      RelativeLayout userInfoDepartment = rootView.findViewById(id);
      if (userInfoDepartment == null) {
        break missingId;
      }

      id = R.id.user_info_department_textView;
      TextView userInfoDepartmentTextView = rootView.findViewById(id);
      if (userInfoDepartmentTextView == null) {
        break missingId;
      }

      id = R.id.user_info_email;
      RelativeLayout userInfoEmail = rootView.findViewById(id);
      if (userInfoEmail == null) {
        break missingId;
      }

      id = R.id.user_info_email_textView;
      TextView userInfoEmailTextView = rootView.findViewById(id);
      if (userInfoEmailTextView == null) {
        break missingId;
      }

      id = R.id.user_info_erpid_rl;
      RelativeLayout userInfoErpidRl = rootView.findViewById(id);
      if (userInfoErpidRl == null) {
        break missingId;
      }

      id = R.id.user_info_erpid_textView;
      TextView userInfoErpidTextView = rootView.findViewById(id);
      if (userInfoErpidTextView == null) {
        break missingId;
      }

      id = R.id.user_info_officePhone;
      RelativeLayout userInfoOfficePhone = rootView.findViewById(id);
      if (userInfoOfficePhone == null) {
        break missingId;
      }

      id = R.id.user_info_officePhone_textView;
      TextView userInfoOfficePhoneTextView = rootView.findViewById(id);
      if (userInfoOfficePhoneTextView == null) {
        break missingId;
      }

      id = R.id.user_info_position;
      RelativeLayout userInfoPosition = rootView.findViewById(id);
      if (userInfoPosition == null) {
        break missingId;
      }

      id = R.id.user_info_position_textView;
      TextView userInfoPositionTextView = rootView.findViewById(id);
      if (userInfoPositionTextView == null) {
        break missingId;
      }

      id = R.id.user_info_short_phone_rl;
      RelativeLayout userInfoShortPhoneRl = rootView.findViewById(id);
      if (userInfoShortPhoneRl == null) {
        break missingId;
      }

      id = R.id.user_info_short_phone_textView;
      TextView userInfoShortPhoneTextView = rootView.findViewById(id);
      if (userInfoShortPhoneTextView == null) {
        break missingId;
      }

      id = R.id.user_info_userName;
      RelativeLayout userInfoUserName = rootView.findViewById(id);
      if (userInfoUserName == null) {
        break missingId;
      }

      // Last of the thirty checks; no view in this layout is treated as optional, so every miss
      // leads to the throw below.
      id = R.id.user_info_userName_textView;
      TextView userInfoUserNameTextView = rootView.findViewById(id);
      if (userInfoUserNameTextView == null) {
        break missingId;
      }

      // Reached only after every check has passed. The cast needs the layout's top element to be a
      // RelativeLayout; otherwise ClassCastException is thrown here.
      return new ActivityUserInfoBinding((RelativeLayout) rootView, addDeleteUserLl,
          addOrDeleteUserImg, commonly, contactsBack, detail, leftIconEmail, leftIconErpidTv,
          leftIconInfoDepartment, leftIconOfficePhone, leftIconPosition, leftIconShortPhoneImg,
          leftIconUserName, mailTitle, navigation, navigetionTitle, title, userInfoDepartment,
          userInfoDepartmentTextView, userInfoEmail, userInfoEmailTextView, userInfoErpidRl,
          userInfoErpidTextView, userInfoOfficePhone, userInfoOfficePhoneTextView, userInfoPosition,
          userInfoPositionTextView, userInfoShortPhoneRl, userInfoShortPhoneTextView,
          userInfoUserName, userInfoUserNameTextView);
    }
    // Reached only through a break. getResourceName uses rootView's resources to turn the int id
    // into a readable package:type/entry name, for example one ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind and both inflate overloads never hand out a
    // binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
