/*
 * Fills HomeActivity's banner, app list, rolling notice and more-link fields from its layout, and
 * forwards clicks on the more link to the activity's onclick along with the clicked view. Only
 * that one view gets a listener, so unbind clears four fields but detaches a single listener.
 * After unbind has run the target is null, and another call throws.
 */
package com.qualeren.android.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeren.android.view.RollingNoticeLayout;
import com.zalnonia.mobileplatform.R;
import com.youth.banner.Banner;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view2131296700;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", Banner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_app_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRollingNotice = Utils.findRequiredViewAsType(source, R.id.rolling_notice, "field 'mRollingNotice'", RollingNoticeLayout.class);
    // This view is both stored as rydtMoreTv and given a click handler, so it is fetched untyped
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.home_per_act_more_tv, "field 'rydtMoreTv' and method 'onclick'");
    target.rydtMoreTv = Utils.castView(view, R.id.home_per_act_more_tv, "field 'rydtMoreTv'", TextView.class);
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which here is always home_per_act_more_tv.
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mRecyclerView = null;
    target.mRollingNotice = null;
    target.rydtMoreTv = null;

    view2131296700.setOnClickListener(null);
    view2131296700 = null;
  }
}
