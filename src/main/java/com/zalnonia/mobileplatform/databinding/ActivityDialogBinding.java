/*
 * Collects the eight views of the activity_dialog layout, four TextViews, three LinearLayouts and
 * one plain View, beneath a RelativeLayout root. Construction goes through inflate, which inflates
 * the layout resource and calls bind, or through bind alone on an already inflated tree. bind
 * walks the required IDs in declaration order and either returns a binding whose fields are all
 * non-null or throws, so callers never see a partly filled instance.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without casting.
   */
  @NonNull
  public final View dialogFlag;

  @NonNull
  public final LinearLayout dialogLi;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final LinearLayout noNext;

  @NonNull
  public final LinearLayout noNotice;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  private ActivityDialogBinding(@NonNull RelativeLayout rootView, @NonNull View dialogFlag,
      @NonNull LinearLayout dialogLi, @NonNull TextView nextText, @NonNull LinearLayout noNext,
      @NonNull LinearLayout noNotice, @NonNull TextView noticeText,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.dialogFlag = dialogFlag;
    this.dialogLi = dialogLi;
    this.nextText = nextText;
    this.noNext = noNext;
    this.noNotice = noNotice;
    this.noticeText = noticeText;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root receive layout parameters from that
    // parent; addView then attaches it only on request, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogBinding bind(@NonNull View rootView) {
    int id;
    // Block exit on the first null lookup; because id is updated before every findViewById, the
    // exception below names exactly the view that failed, and later views are never searched.
    missingId: {
      id = R.id.dialog_flag;
      View dialogFlag = rootView.findViewById(id);
      if (dialogFlag == null) {
        break missingId;
      }

      id = R.id.dialog_li;
      LinearLayout dialogLi = rootView.findViewById(id);
      if (dialogLi == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.no_next;
      LinearLayout noNext = rootView.findViewById(id);
      if (noNext == null) {
        break missingId;
      }

      id = R.id.no_notice;
      LinearLayout noNotice = rootView.findViewById(id);
      if (noNotice == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = rootView.findViewById(id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new ActivityDialogBinding((RelativeLayout) rootView, dialogFlag, dialogLi, nextText,
          noNext, noNotice, noticeText, tvDialogMessage, tvDialogTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the layout ID instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
