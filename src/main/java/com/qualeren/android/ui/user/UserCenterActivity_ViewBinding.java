/*
 * Wires the user-center screen's views to a UserCenterActivity and later detaches them. The
 * constructor looks up each view by id under a root view, stores the required ones into the
 * activity's fields, and installs click listeners that forward to the activity's onClick or
 * myAssets. It also keeps its own reference to every clickable view so that unbind can remove
 * those listeners. unbind may run once after construction: it clears the activity's view fields
 * and the listeners, and a second call throws.
 */
package com.qualeren.android.ui.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private UserCenterActivity target;

  /**
   * Clickable views are kept here only so unbind can clear their listeners. The mine_wdzc, share,
   * mine_login_out and scan views get no activity field and are referenced only by these fields.
   */
  private View view7f0902e9;

  private View view7f0902ea;

  private View view7f0902ef;

  private View view7f0902e6;

  private View view7f0902e4;

  private View view7f0902f0;

  private View view7f090406;

  private View view7f0902e7;

  private View view7f0903e8;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw IllegalStateException naming the quoted field when
    // the id is absent from the layout. A renamed id therefore fails here at bind time instead of
    // surfacing later as a null field.
    target.mineUserInfo = Utils.findRequiredViewAsType(source, R.id.mine_user_info, "field 'mineUserInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_set_lock, "field 'mineSetLock' and method 'onClick'");
    target.mineSetLock = Utils.castView(view, R.id.mine_set_lock, "field 'mineSetLock'", RelativeLayout.class);
    view7f0902e9 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onClick once. onClick receives the tapped view, which is
    // how the activity tells the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_storage_space, "field 'mineStorageSpace' and method 'onClick'");
    target.mineStorageSpace = Utils.castView(view, R.id.mine_storage_space, "field 'mineStorageSpace'", RelativeLayout.class);
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_version_info, "field 'mineVersionInfo' and method 'onClick'");
    target.mineVersionInfo = Utils.castView(view, R.id.mine_version_info, "field 'mineVersionInfo'", RelativeLayout.class);
    view7f0902ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_help_centent, "field 'mineHelpCentent' and method 'onClick'");
    target.mineHelpCentent = Utils.castView(view, R.id.mine_help_centent, "field 'mineHelpCentent'", RelativeLayout.class);
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_changepwd, "field 'mineChangePwd' and method 'onClick'");
    target.mineChangePwd = Utils.castView(view, R.id.mine_changepwd, "field 'mineChangePwd'", RelativeLayout.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUName'", TextView.class);
    target.tvBm = Utils.findRequiredViewAsType(source, R.id.tv_bm, "field 'tvBm'", TextView.class);
    // This view is not stored in the activity, and its handler calls myAssets without passing the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.mine_wdzc, "method 'myAssets'");
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAssets();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    view7f090406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_login_out, "method 'onClick'");
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    view7f0903e8 = view;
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
    UserCenterActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    target.mineUserInfo = null;
    target.mineSetLock = null;
    target.mineStorageSpace = null;
    target.mineVersionInfo = null;
    target.mineHelpCentent = null;
    target.mineChangePwd = null;
    target.tvUName = null;
    target.tvBm = null;

    // Removing each listener drops the listener's captured reference to the activity, so views
    // that outlive the activity do not keep it reachable.
    view7f0902e9.setOnClickListener(null);
    view7f0902e9 = null;
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f0902ef.setOnClickListener(null);
    view7f0902ef = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
    view7f090406.setOnClickListener(null);
    view7f090406 = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
  }
}
