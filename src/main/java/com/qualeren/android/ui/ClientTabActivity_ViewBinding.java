/*
 * ButterKnife binding for ClientTabActivity. The constructor looks up each required view by id,
 * stores it in the activity's public fields, and attaches debounced click listeners that call
 * onclick, onCompleteClick and onCancelClick. unbind reverses all of this once: it clears the
 * fields and removes the listeners.
 */
package com.qualeren.android.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.qualeren.android.view.MenuTabHost;
import com.zalnonia.mobileplatform.R;

public class ClientTabActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private ClientTabActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View menuView;

  private View storeEditCompleteView;

  private View storeCancelView;

  @UiThread
  public ClientTabActivity_ViewBinding(ClientTabActivity target) {
    // Searches the whole window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientTabActivity_ViewBinding(final ClientTabActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description when the id is missing or the view has a different type.
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", MenuTabHost.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // This view serves both a field and a click method, so it is found once, then cast and wired
    // separately.
    view = Utils.findRequiredView(source, R.id.menu, "field 'menuLl' and method 'onclick'");
    target.menuLl = Utils.castView(view, R.id.menu, "field 'menuLl'", LinearLayout.class);
    menuView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_edit_complete, "field 'storeEditCompleteLl' and method 'onCompleteClick'");
    target.storeEditCompleteLl = Utils.castView(view, R.id.store_edit_complete, "field 'storeEditCompleteLl'", LinearLayout.class);
    storeEditCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCompleteClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_cancel, "field 'storeCancelLl' and method 'onCancelClick'");
    target.storeCancelLl = Utils.castView(view, R.id.menu_cancel, "field 'storeCancelLl'", LinearLayout.class);
    storeCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientTabActivity target = this.target;
    // A second unbind call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabcontent = null;
    target.tabs = null;
    target.tabhost = null;
    target.navigationView = null;
    target.title = null;
    target.drawer = null;
    target.menuLl = null;
    target.storeEditCompleteLl = null;
    target.storeCancelLl = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    storeEditCompleteView.setOnClickListener(null);
    storeEditCompleteView = null;
    storeCancelView.setOnClickListener(null);
    storeCancelView = null;
  }
}
