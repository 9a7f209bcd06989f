/*
 * Gives typed access to the views of the activity_client_tab layout, whose root is a DrawerLayout.
 * The inflate overloads build the layout and hand its root to bind, which resolves ten children by
 * id and throws naming the first absent one. Three of those ids, tabcontent, tabhost and tabs,
 * come from the platform's android.R rather than the app's R, so the layout must declare them as
 * framework ids. The drawerLayout field is not looked up: it is the root itself, so the field and
 * getRoot return the same object.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.qualeren.android.view.MenuTabHost;
import com.zalnonia.mobileplatform.R;

public final class ActivityClientTabBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  /**
   * Always the same object as rootView, because bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final LinearLayout menuCancel;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final LinearLayout storeAllDownload;

  @NonNull
  public final LinearLayout storeEditComplete;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final MenuTabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView title;

  private ActivityClientTabBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout menu, @NonNull LinearLayout menuCancel,
      @NonNull NavigationView navigationView, @NonNull LinearLayout storeAllDownload,
      @NonNull LinearLayout storeEditComplete, @NonNull FrameLayout tabcontent,
      @NonNull MenuTabHost tabhost, @NonNull TabWidget tabs, @NonNull TextView title) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.drawerLayout = drawerLayout;
    this.menu = menu;
    this.menuCancel = menuCancel;
    this.navigationView = navigationView;
    this.storeAllDownload = storeAllDownload;
    this.storeEditComplete = storeEditComplete;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.title = title;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClientTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClientTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root suitable layout params, while false
    // leaves attaching to the step below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_client_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClientTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first miss, with id holding that id for the
    // message after the block.
    missingId: {
      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      // The cast comes after the contacts_back check. A layout lacking contacts_back therefore
      // reports that missing id before a wrong root type can show up as ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_cancel;
      LinearLayout menuCancel = rootView.findViewById(id);
      if (menuCancel == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.store_all_download;
      LinearLayout storeAllDownload = rootView.findViewById(id);
      if (storeAllDownload == null) {
        break missingId;
      }

      id = R.id.store_edit_complete;
      LinearLayout storeEditComplete = rootView.findViewById(id);
      if (storeEditComplete == null) {
        break missingId;
      }

      // These are framework ids from android.R, so an app-defined id with the same name would not
      // match these lookups.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = rootView.findViewById(id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabhost;
      MenuTabHost tabhost = rootView.findViewById(id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityClientTabBinding((DrawerLayout) rootView, contactsBack, drawerLayout, menu,
          menuCancel, navigationView, storeAllDownload, storeEditComplete, tabcontent, tabhost,
          tabs, title);
    }
    // Converts the numeric id to its full resource name. For example, a missing tabs view yields
    // android:id/tabs, while the app's own ids carry the app's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
