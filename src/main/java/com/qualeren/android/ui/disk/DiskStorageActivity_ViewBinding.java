/*
 * Connects DiskStorageActivity's fields to views in its layout and routes clicks on the clear and
 * back views to the activity's clear and back methods. The one-argument constructor uses the
 * window's decor view as the lookup root. unbind reverses the work: it nulls the activity's view
 * fields and detaches both listeners. Each lookup throws, naming the field, if the view id is
 * absent or has the wrong type.
 */
package com.qualeren.android.ui.disk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class DiskStorageActivity_ViewBinding implements Unbinder {
  private DiskStorageActivity target;

  private View view2131296571;

  private View view2131296509;

  @UiThread
  public DiskStorageActivity_ViewBinding(DiskStorageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskStorageActivity_ViewBinding(final DiskStorageActivity target, View source) {
    this.target = target;

    View view;
    target.tvDiskSize = Utils.findRequiredViewAsType(source, R.id.tv_disk_size, "field 'tvDiskSize'", TextView.class);
    target.diskInfo = Utils.findRequiredViewAsType(source, R.id.disk_info, "field 'diskInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.disk_clear, "field 'diskClear' and method 'clear'");
    target.diskClear = Utils.castView(view, R.id.disk_clear, "field 'diskClear'", RelativeLayout.class);
    // Kept so that unbind can remove this listener later.
    view2131296571 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one it has already
    // accepted, so a quick double tap runs clear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_back, "field 'contactsBack' and method 'back'");
    target.contactsBack = Utils.castView(view, R.id.contacts_back, "field 'contactsBack'", LinearLayout.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskStorageActivity target = this.target;
    // A second unbind throws here instead of reaching the view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDiskSize = null;
    target.diskInfo = null;
    target.diskClear = null;
    target.contactsBack = null;

    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
