/*
 * Wires SafeUseActivity's ButterKnife fields to views found under a root view. Clicks on close and
 * change go to target.onClick through debouncing listeners, and unbind clears the fields and
 * listeners again.
 */
package com.qualeren.android.ui.safe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class SafeUseActivity_ViewBinding implements Unbinder {
  private SafeUseActivity target;

  private View closeView;

  private View changeView;

  @UiThread
  public SafeUseActivity_ViewBinding(SafeUseActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeUseActivity_ViewBinding(final SafeUseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or has the wrong type; the message names the field and method.
    // Both close and change feed the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    // Kept so unbind can remove the listener from the view itself.
    closeView = view;
    // The debouncing listener drops a repeat click arriving while one is already being handled, so
    // a double tap does not finish twice or open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.hub = Utils.findRequiredViewAsType(source, R.id.hub, "field 'hub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", TextView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nine_icon = Utils.findRequiredViewAsType(source, R.id.nine_icon, "field 'nine_icon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeUseActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.icon = null;
    target.user = null;
    target.hub = null;
    target.change = null;
    target.nine_icon = null;

    closeView.setOnClickListener(null);
    closeView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
