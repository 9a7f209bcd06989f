/*
 * Binds the activity_scan_result layout, rooted at a LinearLayout, to typed fields for its back
 * row, title, error message, rescan button and agreement text. inflate inflates the layout and
 * forwards the root to bind. bind looks up the five children in field order and builds the object
 * only when all are present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.UrAgreementTextView;
import com.zalnonia.mobileplatform.R;

public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final TextView errorTipsMsgTv;

  @NonNull
  public final Button reScanBtn;

  @NonNull
  public final UrAgreementTextView tvAgreement;

  private ActivityScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull TextView contactsTitle,
      @NonNull TextView errorTipsMsgTv, @NonNull Button reScanBtn,
      @NonNull UrAgreementTextView tvAgreement) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.errorTipsMsgTv = errorTipsMsgTv;
    this.reScanBtn = reScanBtn;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attachment depends on the flag alone. A
    // true flag with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // For example, if the back row and title are found but error_tips_msg_tv is not, the lookup
      // stops here and the exception names error_tips_msg_tv.
      id = R.id.error_tips_msg_tv;
      TextView errorTipsMsgTv = rootView.findViewById(id);
      if (errorTipsMsgTv == null) {
        break missingId;
      }

      id = R.id.re_scan_btn;
      Button reScanBtn = rootView.findViewById(id);
      if (reScanBtn == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      // The generic lookup casts on assignment. If the tv_agreement view is of another class, it
      // throws ClassCastException instead of reaching the missing-view path.
      UrAgreementTextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when every
      // child was found.
      return new ActivityScanResultBinding((LinearLayout) rootView, contactsBack, contactsTitle,
          errorTipsMsgTv, reScanBtn, tvAgreement);
    }
    // Maps the id left by the break to its resource name, so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
