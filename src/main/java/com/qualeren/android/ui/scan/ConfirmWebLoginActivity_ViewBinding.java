/*
 * Wires ConfirmWebLoginActivity's two click handlers to the confirm button and the cancel text
 * view, and detaches them again in unbind.
 */
package com.qualeren.android.ui.scan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ConfirmWebLoginActivity_ViewBinding implements Unbinder {
  private ConfirmWebLoginActivity target;

  private View viewConfirmLoginBtn;

  private View viewCancelScanLogin;

  @UiThread
  public ConfirmWebLoginActivity_ViewBinding(ConfirmWebLoginActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmWebLoginActivity_ViewBinding(final ConfirmWebLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string only appears in
    // that error message.
    view = Utils.findRequiredView(source, R.id.confirm_login_btn, "method 'onclick'");
    viewConfirmLoginBtn = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap does not send two confirm requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_scan_login_tv, "method 'onclickcancel'");
    viewCancelScanLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickcancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here instead of passing silently; clearing the listeners lets the
    // views stop referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewConfirmLoginBtn.setOnClickListener(null);
    viewConfirmLoginBtn = null;
    viewCancelScanLogin.setOnClickListener(null);
    viewCancelScanLogin = null;
  }
}
