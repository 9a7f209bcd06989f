/*
 * Holds typed, non-null references to the twenty-five child views of the
 * activity_emailmessage_detail layout and to its RelativeLayout root. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated tree straight to bind. bind looks up every ID in a fixed order and stops at the first
 * one it cannot find, throwing an exception. It calls the private constructor only when all IDs
 * are present, so a returned instance never has a null field.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityEmailmessageDetailBinding implements ViewBinding {
  /**
   * Private because callers reach it through getRoot, which returns it as a RelativeLayout; bind
   * casts the root it is given to that class, so a layout whose top view is of another class fails
   * there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachLine;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView boxType;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout detailTitle;

  @NonNull
  public final LinearLayout forward;

  /**
   * The only child kept as a plain View, so bind stores whatever class the layout declares for
   * this ID without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final LinearLayout linearSubject;

  @NonNull
  public final LinearLayout llCc;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final WebView messageviewDetail;

  @NonNull
  public final TextView msgCc;

  @NonNull
  public final TextView msgDate;

  @NonNull
  public final TextView msgDetails;

  @NonNull
  public final TextView msgMailbox;

  @NonNull
  public final TextView msgPost;

  @NonNull
  public final TextView msgRecive;

  @NonNull
  public final TextView msgSubject;

  @NonNull
  public final TextView msgVisible;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout reply;

  @NonNull
  public final LinearLayout replyall;

  @NonNull
  public final LinearLayout visibleLinear1;

  @NonNull
  public final LinearLayout visibleLinear2;

  /**
   * Private so that bind is the only way to build an instance; each argument is copied into its
   * final field, so the references stay fixed for the life of the binding and all point into one
   * view tree.
   */
  private ActivityEmailmessageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachLine, @NonNull ImageView back, @NonNull TextView boxType,
      @NonNull LinearLayout delete, @NonNull LinearLayout detailTitle,
      @NonNull LinearLayout forward, @NonNull View lineView, @NonNull LinearLayout linearBtn,
      @NonNull LinearLayout linearSubject, @NonNull LinearLayout llCc,
      @NonNull ProgressBar loginProgress, @NonNull WebView messageviewDetail,
      @NonNull TextView msgCc, @NonNull TextView msgDate, @NonNull TextView msgDetails,
      @NonNull TextView msgMailbox, @NonNull TextView msgPost, @NonNull TextView msgRecive,
      @NonNull TextView msgSubject, @NonNull TextView msgVisible, @NonNull RecyclerView recycler,
      @NonNull LinearLayout reply, @NonNull LinearLayout replyall,
      @NonNull LinearLayout visibleLinear1, @NonNull LinearLayout visibleLinear2) {
    this.rootView = rootView;
    this.attachLine = attachLine;
    this.back = back;
    this.boxType = boxType;
    this.delete = delete;
    this.detailTitle = detailTitle;
    this.forward = forward;
    this.lineView = lineView;
    this.linearBtn = linearBtn;
    this.linearSubject = linearSubject;
    this.llCc = llCc;
    this.loginProgress = loginProgress;
    this.messageviewDetail = messageviewDetail;
    this.msgCc = msgCc;
    this.msgDate = msgDate;
    this.msgDetails = msgDetails;
    this.msgMailbox = msgMailbox;
    this.msgPost = msgPost;
    this.msgRecive = msgRecive;
    this.msgSubject = msgSubject;
    this.msgVisible = msgVisible;
    this.recycler = recycler;
    this.reply = reply;
    this.replyall = replyall;
    this.visibleLinear1 = visibleLinear1;
    this.visibleLinear2 = visibleLinear2;
  }

  /**
   * Overrides the ViewBinding method with the narrower RelativeLayout return type, so callers get
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailmessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is attached nowhere and takes no layout params
    // from a container; the caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailmessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater never attaches the view itself, and a
    // non-null parent only supplies layout params. Attaching is done by the check below, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_emailmessage_detail, parent, false);
    // When attachToParent is true the parent must be non-null; otherwise parent.addView throws a
    // NullPointerException before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailmessageDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each step stores the ID, looks it up and breaks on null, in a fixed order. If several views
    // are absent, only the first in this sequence is reported: a layout lacking both back and
    // reply fails naming back.
    missingId: {
      id = R.id.attach_line;
      // findViewById searches rootView and its descendants. A view found under this ID but of
      // another class makes the cast throw ClassCastException instead of reaching the missing-ID
      // path.
      LinearLayout attachLine = (LinearLayout) rootView.findViewById(id);
      if (attachLine == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.box_type;
      TextView boxType = (TextView) rootView.findViewById(id);
      if (boxType == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = (LinearLayout) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.detail_title;
      LinearLayout detailTitle = (LinearLayout) rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.forward;
      LinearLayout forward = (LinearLayout) rootView.findViewById(id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.lineView;
      // No cast, matching the plain View field, so any view class under this ID is accepted.
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.linear_btn;
      LinearLayout linearBtn = (LinearLayout) rootView.findViewById(id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.linear_subject;
      LinearLayout linearSubject = (LinearLayout) rootView.findViewById(id);
      if (linearSubject == null) {
        break missingId;
      }

      id = R.id.ll_cc;
      LinearLayout llCc = (LinearLayout) rootView.findViewById(id);
      if (llCc == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = (ProgressBar) rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.messageview_detail;
      WebView messageviewDetail = (WebView) rootView.findViewById(id);
      if (messageviewDetail == null) {
        break missingId;
      }

      id = R.id.msg_cc;
      TextView msgCc = (TextView) rootView.findViewById(id);
      if (msgCc == null) {
        break missingId;
      }

      id = R.id.msg_date;
      TextView msgDate = (TextView) rootView.findViewById(id);
      if (msgDate == null) {
        break missingId;
      }

      id = R.id.msg_details;
      TextView msgDetails = (TextView) rootView.findViewById(id);
      if (msgDetails == null) {
        break missingId;
      }

      id = R.id.msg_mailbox;
      TextView msgMailbox = (TextView) rootView.findViewById(id);
      if (msgMailbox == null) {
        break missingId;
      }

      id = R.id.msg_post;
      TextView msgPost = (TextView) rootView.findViewById(id);
      if (msgPost == null) {
        break missingId;
      }

      id = R.id.msg_recive;
      TextView msgRecive = (TextView) rootView.findViewById(id);
      if (msgRecive == null) {
        break missingId;
      }

      id = R.id.msg_subject;
      TextView msgSubject = (TextView) rootView.findViewById(id);
      if (msgSubject == null) {
        break missingId;
      }

      id = R.id.msg_visible;
      TextView msgVisible = (TextView) rootView.findViewById(id);
      if (msgVisible == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.reply;
      LinearLayout reply = (LinearLayout) rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.replyall;
      LinearLayout replyall = (LinearLayout) rootView.findViewById(id);
      if (replyall == null) {
        break missingId;
      }

      id = R.id.visible_linear_1;
      LinearLayout visibleLinear1 = (LinearLayout) rootView.findViewById(id);
      if (visibleLinear1 == null) {
        break missingId;
      }

      id = R.id.visible_linear_2;
      LinearLayout visibleLinear2 = (LinearLayout) rootView.findViewById(id);
      if (visibleLinear2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast here, after all the children,
      // so a wrong root type is detected last.
      return new ActivityEmailmessageDetailBinding((RelativeLayout) rootView, attachLine, back,
          boxType, delete, detailTitle, forward, lineView, linearBtn, linearSubject, llCc,
          loginProgress, messageviewDetail, msgCc, msgDate, msgDetails, msgMailbox, msgPost,
          msgRecive, msgSubject, msgVisible, recycler, reply, replyall, visibleLinear1,
          visibleLinear2);
    }
    // Turns the numeric ID left in id into its full resource name, so the exception message
    // identifies the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException carrying that name, not as a
    // later null dereference in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
