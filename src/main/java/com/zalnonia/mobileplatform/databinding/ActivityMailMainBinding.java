package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityMailMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout leftDrawer;

  @NonNull
  public final LinearLayout lvLeftLl;

  @NonNull
  public final RecyclerView mailFolderRecycleView;

  @NonNull
  public final RecyclerView mailLiewView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMailMainBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout leftDrawer, @NonNull LinearLayout lvLeftLl,
      @NonNull RecyclerView mailFolderRecycleView, @NonNull RecyclerView mailLiewView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.leftDrawer = leftDrawer;
    this.lvLeftLl = lvLeftLl;
    this.mailFolderRecycleView = mailFolderRecycleView;
    this.mailLiewView = mailLiewView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. Attaching is done
    // afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mail_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailMainBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first one not found.
    int id;
    missingId: {
      // Lookups run in this order, so if both left_drawer and toolbar are absent, the exception
      // names left_drawer, the earlier one.
      id = R.id.left_drawer;
      DrawerLayout leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.lv_left_ll;
      LinearLayout lvLeftLl = rootView.findViewById(id);
      if (lvLeftLl == null) {
        break missingId;
      }

      id = R.id.mailFolderRecycleView;
      RecyclerView mailFolderRecycleView = rootView.findViewById(id);
      if (mailFolderRecycleView == null) {
        break missingId;
      }

      id = R.id.mailLiewView;
      RecyclerView mailLiewView = rootView.findViewById(id);
      if (mailLiewView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ActivityMailMainBinding((LinearLayout) rootView, leftDrawer, lvLeftLl,
          mailFolderRecycleView, mailLiewView, refreshLayout, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, which goes
    // into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
