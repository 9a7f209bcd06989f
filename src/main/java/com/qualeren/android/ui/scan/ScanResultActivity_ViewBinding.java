/*
 * Binds ScanResultActivity's message view and re-scan button into its fields and wires the re-scan
 * and back handlers; unbind reverses both.
 */
package com.qualeren.android.ui.scan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ScanResultActivity_ViewBinding implements Unbinder {
  private ScanResultActivity target;

  private View viewReScanBtn;

  private View viewContactsBack;

  @UiThread
  public ScanResultActivity_ViewBinding(ScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultActivity_ViewBinding(final ScanResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not a TextView, so a layout
    // change fails at bind time rather than in showUI.
    target.errorTipsTv = Utils.findRequiredViewAsType(source, R.id.error_tips_msg_tv, "field 'errorTipsTv'", TextView.class);
    // One lookup serves both the field and the click handler for re_scan_btn.
    view = Utils.findRequiredView(source, R.id.re_scan_btn, "field 'reScanBtn' and method 'reScan'");
    target.reScanBtn = Utils.castView(view, R.id.re_scan_btn, "field 'reScanBtn'", Button.class);
    viewReScanBtn = view;
    // The debouncing listener drops a rapid second tap, so one tap starts one new scanner.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reScan();
      }
    });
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
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled; a second unbind throws.
    ScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorTipsTv = null;
    target.reScanBtn = null;

    viewReScanBtn.setOnClickListener(null);
    viewReScanBtn = null;
    viewContactsBack.setOnClickListener(null);
    viewContactsBack = null;
  }
}
