/*
 * Binds SettingActivity's views by hand in the ButterKnife pattern. The constructor looks up the
 * two view fields and gives each clickable row a debounced listener that forwards to back() or
 * onClick(View). It keeps each of those views so that unbind can detach the listener again.
 * Construct only after the layout is set, and unbind at most once.
 */
package com.qualeren.android.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View contactsBackView;

  private View mineSafeGestureView;

  private View mineClearCacheView;

  private View privateItemSupportView;

  private View mineVersionView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or of another type; the
    // quoted description names the field in that error.
    target.versionMsgTv = Utils.findRequiredViewAsType(source, R.id.version_msg_tv, "field 'versionMsgTv'", TextView.class);
    target.versionTipsImg = Utils.findRequiredViewAsType(source, R.id.version_tips_new_img, "field 'versionTipsImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contacts_back, "method 'back'");
    contactsBackView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so one quick
    // double tap does not trigger back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The four rows share onClick(View) and pass the clicked view, so the activity can switch on
    // its id.
    view = Utils.findRequiredView(source, R.id.mine_safe_gesture, "method 'onClick'");
    mineSafeGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_clear_cache, "method 'onClick'");
    mineClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_item_support, "method 'onClick'");
    privateItemSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_version, "method 'onClick'");
    mineVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionMsgTv = null;
    target.versionTipsImg = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // back into the activity after unbinding.
    contactsBackView.setOnClickListener(null);
    contactsBackView = null;
    mineSafeGestureView.setOnClickListener(null);
    mineSafeGestureView = null;
    mineClearCacheView.setOnClickListener(null);
    mineClearCacheView = null;
    privateItemSupportView.setOnClickListener(null);
    privateItemSupportView = null;
    mineVersionView.setOnClickListener(null);
    mineVersionView = null;
  }
}
