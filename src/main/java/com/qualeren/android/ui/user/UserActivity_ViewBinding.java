/*
 * Connects UserActivity's annotated fields and its click handler to the views of
 * activity_user_info. The constructor looks up each required view, assigns it to the target's
 * field, and sends clicks on the add/delete row, the back button and the office phone row to
 * target.onClick. The three clickable views are kept in fields so unbind can remove their
 * listeners. unbind then nulls every bound field and may run only once.
 */
package com.qualeren.android.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  private View contactsBackView;

  private View officePhoneView;

  private View addDeleteUserView;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type. A layout change therefore fails at bind time rather
    // than later with a null.
    target.navigetionTitle = Utils.findRequiredViewAsType(source, R.id.navigetion_title, "field 'navigetionTitle'", TextView.class);
    target.userInfoUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_info_userName_textView, "field 'userInfoUserNameTextView'", TextView.class);
    target.erpidTextView = Utils.findRequiredViewAsType(source, R.id.user_info_erpid_textView, "field 'erpidTextView'", TextView.class);
    target.shortTextView = Utils.findRequiredViewAsType(source, R.id.user_info_short_phone_textView, "field 'shortTextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userInfoDepartmentTextView = Utils.findRequiredViewAsType(source, R.id.user_info_department_textView, "field 'userInfoDepartmentTextView'", TextView.class);
    target.userInfoPositionTextView = Utils.findRequiredViewAsType(source, R.id.user_info_position_textView, "field 'userInfoPositionTextView'", TextView.class);
    target.userInfoOfficePhoneTextView = Utils.findRequiredViewAsType(source, R.id.user_info_officePhone_textView, "field 'userInfoOfficePhoneTextView'", TextView.class);
    target.mailTitle = Utils.findRequiredViewAsType(source, R.id.mail_title, "field 'mailTitle'", TextView.class);
    target.userInfoEmailTextView = Utils.findRequiredViewAsType(source, R.id.user_info_email_textView, "field 'userInfoEmailTextView'", TextView.class);
    target.tv_commonly = Utils.findRequiredViewAsType(source, R.id.commonly, "field 'tv_commonly'", TextView.class);
    target.imgAddDeleteUser = Utils.findRequiredViewAsType(source, R.id.add_or_delete_user_img, "field 'imgAddDeleteUser'", ImageView.class);
    // This view is both a field and a click source, so it is found once and then cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.add_delete_user_ll, "field 'addOrDeleteLl' and method 'onClick'");
    target.addOrDeleteLl = Utils.castView(view, R.id.add_delete_user_ll, "field 'addOrDeleteLl'", LinearLayout.class);
    addDeleteUserView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_back, "method 'onClick'");
    contactsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The office phone row has a different id from userInfoOfficePhoneTextView. The click is taken
    // on the row, while the number is shown in the text view.
    view = Utils.findRequiredView(source, R.id.user_info_officePhone, "method 'onClick'");
    officePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // target also marks whether bindings are live. It is cleared before the fields, so a second
    // unbind throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigetionTitle = null;
    target.userInfoUserNameTextView = null;
    target.erpidTextView = null;
    target.shortTextView = null;
    target.title = null;
    target.userInfoDepartmentTextView = null;
    target.userInfoPositionTextView = null;
    target.userInfoOfficePhoneTextView = null;
    target.mailTitle = null;
    target.userInfoEmailTextView = null;
    target.tv_commonly = null;
    target.imgAddDeleteUser = null;
    target.addOrDeleteLl = null;

    // Listeners are removed before the references are dropped, so these views no longer point back
    // to the activity through the anonymous listeners.
    addDeleteUserView.setOnClickListener(null);
    addDeleteUserView = null;
    contactsBackView.setOnClickListener(null);
    contactsBackView = null;
    officePhoneView.setOnClickListener(null);
    officePhoneView = null;
  }
}
