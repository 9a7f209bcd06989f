/*
 * Binds the activity_scan_q_r_code layout, whose root is a FrameLayout, to typed fields. The
 * inflate methods inflate the layout and hand the root to bind. bind checks three child views by
 * id and throws with the name of the first one missing. The root needs no lookup and fills both
 * rootView and activitySecond, so those two fields always hold the same object.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityScanQRCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activitySecond;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final FrameLayout flMyContainer;

  private ActivityScanQRCodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout activitySecond,
      @NonNull LinearLayout contactsBack, @NonNull TextView contactsTitle,
      @NonNull FrameLayout flMyContainer) {
    this.rootView = rootView;
    this.activitySecond = activitySecond;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.flMyContainer = flMyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQRCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the flag alone decides attachment. A true flag
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_scan_q_r_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQRCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is used as activitySecond without a lookup. A root of another type throws
      // ClassCastException here, before any child is checked.
      FrameLayout activitySecond = (FrameLayout) rootView;

      // If contacts_back is found but contacts_title is not, id is left as R.id.contacts_title,
      // and that name goes into the exception.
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

      id = R.id.fl_my_container;
      FrameLayout flMyContainer = rootView.findViewById(id);
      if (flMyContainer == null) {
        break missingId;
      }

      return new ActivityScanQRCodeBinding((FrameLayout) rootView, activitySecond, contactsBack,
          contactsTitle, flMyContainer);
    }
    // Resolves the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
