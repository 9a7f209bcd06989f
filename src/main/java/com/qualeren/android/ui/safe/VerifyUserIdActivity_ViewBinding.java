/*
 * Wires VerifyUserIdActivity's ButterKnife fields to views under a root view and sends clicks on
 * close and verify to target.onClick through debouncing listeners. unbind clears the fields and
 * listeners again.
 */
package com.qualeren.android.ui.safe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class VerifyUserIdActivity_ViewBinding implements Unbinder {
  private VerifyUserIdActivity target;

  private View closeView;

  private View verifyView;

  @UiThread
  public VerifyUserIdActivity_ViewBinding(VerifyUserIdActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyUserIdActivity_ViewBinding(final VerifyUserIdActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this message if close is missing or is not an ImageView.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // Debouncing drops a quick repeat tap, so verify cannot send two login requests from one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", EditText.class);
    // The verify button shares onClick with close, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.verify, "field 'verify' and method 'onClick'");
    target.verify = Utils.castView(view, R.id.verify, "field 'verify'", Button.class);
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyUserIdActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.user = null;
    target.inputPwd = null;
    target.verify = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are already null.
    closeView.setOnClickListener(null);
    closeView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;
  }
}
