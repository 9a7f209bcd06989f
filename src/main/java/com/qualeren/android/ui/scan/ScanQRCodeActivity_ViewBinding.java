/*
 * Connects the back control of ScanQRCodeActivity's layout to its back() method and removes that
 * listener on unbind.
 */
package com.qualeren.android.ui.scan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  private View viewContactsBack;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    // Roots the lookup at the decor view, which holds the layout's views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if contacts_back is absent from the layout; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.contacts_back, "method 'back'");
    viewContactsBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; nulling the listener and fields lets the view release the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewContactsBack.setOnClickListener(null);
    viewContactsBack = null;
  }
}
