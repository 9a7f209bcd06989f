/*
 * Binds the about screen's views into a VersionInfoActivity. The back row and the update button
 * get debounced click listeners that call back and checkUpdate, and the three display views are
 * stored into the activity's fields. unbind later clears all of these, and may be called only
 * once.
 */
package com.qualeren.android.ui.version;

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

/**
 * activity_about.xml对应
 */

public class VersionInfoActivity_ViewBinding implements Unbinder {
  private VersionInfoActivity target;

  private View view2131296509;

  private View view2131297631;

  @UiThread
  public VersionInfoActivity_ViewBinding(VersionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionInfoActivity_ViewBinding(final VersionInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contacts_back, "field 'contactsBack' and method 'back'");
    target.contactsBack = Utils.castView(view, R.id.contacts_back, "field 'contactsBack'", LinearLayout.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.verTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'verTextView'", TextView.class);
    target.checkVerTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'checkVerTv'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    // The update button has no activity field, so this binding keeps the only reference, which
    // lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.update, "method 'checkUpdate'");
    view2131297631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionInfoActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw rather than repeat the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    target.contactsBack = null;
    target.verTextView = null;
    target.checkVerTv = null;
    target.qrcode = null;

    // Detaching both listeners releases their captured reference to the activity.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131297631.setOnClickListener(null);
    view2131297631 = null;
  }
}
