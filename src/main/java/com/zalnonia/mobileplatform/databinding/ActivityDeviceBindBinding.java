/*
 * Gives typed access to the seven views of the activity_device_bind layout, among them two
 * Buttons, two EditTexts and a message TextView, under a LinearLayout root. inflate creates the
 * tree from the layout resource and hands it to bind; bind can also be applied to a tree inflated
 * elsewhere. Views are resolved once, in a fixed order, and any absent ID aborts construction with
 * an exception naming that ID, so every public field is non-null once an instance exists.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityDeviceBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appTitle;

  @NonNull
  public final TextView deviceBindBack;

  @NonNull
  public final Button deviceBindBt1;

  @NonNull
  public final Button deviceBindBt2;

  @NonNull
  public final TextView deviceBindMsg;

  @NonNull
  public final EditText deviceBindPhoneNum;

  @NonNull
  public final EditText deviceBindVerCode;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityDeviceBindBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appTitle, @NonNull TextView deviceBindBack,
      @NonNull Button deviceBindBt1, @NonNull Button deviceBindBt2, @NonNull TextView deviceBindMsg,
      @NonNull EditText deviceBindPhoneNum, @NonNull EditText deviceBindVerCode) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.deviceBindBack = deviceBindBack;
    this.deviceBindBt1 = deviceBindBt1;
    this.deviceBindBt2 = deviceBindBt2;
    this.deviceBindMsg = deviceBindMsg;
    this.deviceBindPhoneNum = deviceBindPhoneNum;
    this.deviceBindVerCode = deviceBindVerCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: every null result breaks here with id still
    // holding the ID just searched, e.g. if device_bind_bt2 is absent, id equals
    // R.id.device_bind_bt2 and the views found before it are discarded.
    missingId: {
      id = R.id.app_title;
      RelativeLayout appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.device_bind_back;
      TextView deviceBindBack = rootView.findViewById(id);
      if (deviceBindBack == null) {
        break missingId;
      }

      id = R.id.device_bind_bt1;
      Button deviceBindBt1 = rootView.findViewById(id);
      if (deviceBindBt1 == null) {
        break missingId;
      }

      id = R.id.device_bind_bt2;
      Button deviceBindBt2 = rootView.findViewById(id);
      if (deviceBindBt2 == null) {
        break missingId;
      }

      id = R.id.device_bind_msg;
      TextView deviceBindMsg = rootView.findViewById(id);
      if (deviceBindMsg == null) {
        break missingId;
      }

      id = R.id.device_bind_phoneNum;
      EditText deviceBindPhoneNum = rootView.findViewById(id);
      if (deviceBindPhoneNum == null) {
        break missingId;
      }

      id = R.id.device_bind_verCode;
      EditText deviceBindVerCode = rootView.findViewById(id);
      if (deviceBindVerCode == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a LinearLayout; any other view type throws
      // ClassCastException here even when all children were found.
      return new ActivityDeviceBindBinding((LinearLayout) rootView, appTitle, deviceBindBack,
          deviceBindBt1, deviceBindBt2, deviceBindMsg, deviceBindPhoneNum, deviceBindVerCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
