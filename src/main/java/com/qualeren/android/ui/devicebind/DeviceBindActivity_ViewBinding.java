/*
 * Binds the prompt text, phone and code fields and the code button into fields on the device
 * binding activity. It routes clicks on the code, bind and back buttons to getVerCode, bindDevice
 * and cancel. The bind and back buttons have no fields on the activity, so their views are kept
 * here only for unbind. unbind clears the four fields, removes all three listeners and can run
 * only once.
 */
package com.qualeren.android.ui.devicebind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class DeviceBindActivity_ViewBinding implements Unbinder {
  private DeviceBindActivity target;

  /**
   * Kept only for unbind, since the activity has no field for this button.
   */
  private View backBtnView;

  private View verCodeBtnView;

  private View bindBtnView;

  @UiThread
  public DeviceBindActivity_ViewBinding(DeviceBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBindActivity_ViewBinding(final DeviceBindActivity target, View source) {
    this.target = target;

    View view;
    target.mPromptMessage = Utils.findRequiredViewAsType(source, R.id.device_bind_msg, "field 'mPromptMessage'", TextView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.device_bind_phoneNum, "field 'mPhoneNum'", EditText.class);
    target.mVerCode = Utils.findRequiredViewAsType(source, R.id.device_bind_verCode, "field 'mVerCode'", EditText.class);
    // Found once so the same view becomes both mVerCodeBtn and the source of getVerCode clicks.
    view = Utils.findRequiredView(source, R.id.device_bind_bt1, "field 'mVerCodeBtn' and method 'getVerCode'");
    target.mVerCodeBtn = Utils.castView(view, R.id.device_bind_bt1, "field 'mVerCodeBtn'", Button.class);
    verCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerCode();
      }
    });
    // The description names only the method, since no field is bound to this button.
    view = Utils.findRequiredView(source, R.id.device_bind_bt2, "method 'bindDevice'");
    bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_bind_back, "method 'cancel'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindActivity target = this.target;
    // Throws on a second call, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromptMessage = null;
    target.mPhoneNum = null;
    target.mVerCode = null;
    target.mVerCodeBtn = null;

    // Removing the listeners drops the views' hold on the activity through the anonymous listener
    // classes.
    verCodeBtnView.setOnClickListener(null);
    verCodeBtnView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
