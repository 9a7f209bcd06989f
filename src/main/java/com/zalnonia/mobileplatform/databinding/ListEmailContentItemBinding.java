/*
 * Builds the list_email_content_item layout and holds typed references to six descendants, two
 * ImageViews and four TextViews, under a LinearLayout root. The inflate methods create the tree
 * from the layout resource and hand its root to bind. Callers that already hold an inflated view
 * call bind directly. bind resolves the six views in a fixed order and builds the binding only
 * when every one is present. The first absent view stops the search and is named in a
 * NullPointerException.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ListEmailContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView msgAttachment;

  @NonNull
  public final TextView msgContent;

  @NonNull
  public final TextView msgDate;

  @NonNull
  public final ImageView msgFlag;

  @NonNull
  public final TextView msgName;

  @NonNull
  public final TextView msgTitle;

  /**
   * All six views are stored as given. The constructor is private, so every instance comes from
   * bind after each lookup has succeeded.
   */
  private ListEmailContentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView msgAttachment, @NonNull TextView msgContent, @NonNull TextView msgDate,
      @NonNull ImageView msgFlag, @NonNull TextView msgName, @NonNull TextView msgTitle) {
    this.rootView = rootView;
    this.msgAttachment = msgAttachment;
    this.msgContent = msgContent;
    this.msgDate = msgDate;
    this.msgFlag = msgFlag;
    this.msgName = msgName;
    this.msgTitle = msgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmailContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEmailContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. The next step adds the root to it,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_email_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmailContentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run alphabetically by id, from msg_attachment to msg_title. If msg_date and msg_name
    // are both absent, only msg_date is reported, because the block exits at the first null.
    missingId: {
      id = R.id.msg_attachment;
      ImageView msgAttachment = rootView.findViewById(id);
      if (msgAttachment == null) {
        break missingId;
      }

      id = R.id.msg_content;
      // findViewById returns the variable's type, so a view with this id that is not a TextView
      // throws ClassCastException at this assignment.
      TextView msgContent = rootView.findViewById(id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msg_date;
      TextView msgDate = rootView.findViewById(id);
      if (msgDate == null) {
        break missingId;
      }

      id = R.id.msg_flag;
      ImageView msgFlag = rootView.findViewById(id);
      if (msgFlag == null) {
        break missingId;
      }

      id = R.id.msg_name;
      TextView msgName = rootView.findViewById(id);
      if (msgName == null) {
        break missingId;
      }

      id = R.id.msg_title;
      TextView msgTitle = rootView.findViewById(id);
      if (msgTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException here, after all
      // six lookups have succeeded.
      return new ListEmailContentItemBinding((LinearLayout) rootView, msgAttachment, msgContent,
          msgDate, msgFlag, msgName, msgTitle);
    }
    // id holds the value set before the lookup that returned null, so the message names that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
