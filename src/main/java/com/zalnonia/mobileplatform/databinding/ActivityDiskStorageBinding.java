/*
 * Binds the five views of the activity_disk_storage layout, a LinearLayout, two TextViews and two
 * RelativeLayouts, to final fields under a LinearLayout root. inflate produces the view tree and
 * bind resolves each ID in turn, throwing with the first missing ID's resource name, so an
 * instance exists only when all five views were found.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityDiskStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final RelativeLayout diskClear;

  @NonNull
  public final RelativeLayout diskInfo;

  @NonNull
  public final TextView tvDiskSize;

  private ActivityDiskStorageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull TextView contactsTitle,
      @NonNull RelativeLayout diskClear, @NonNull RelativeLayout diskInfo,
      @NonNull TextView tvDiskSize) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.diskClear = diskClear;
    this.diskInfo = diskInfo;
    this.tvDiskSize = tvDiskSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view the binding was built from, which callers attach or set as content; the
    // public fields all lie within it because bind found them by searching from it.
    return rootView;
  }

  @NonNull
  public static ActivityDiskStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiskStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_disk_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiskStorageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, after a break, it identifies the missing view;
    // for example a layout lacking disk_info stops with id set to R.id.disk_info, after
    // contactsBack, contactsTitle and diskClear were already found.
    missingId: {
      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.disk_clear;
      RelativeLayout diskClear = rootView.findViewById(id);
      if (diskClear == null) {
        break missingId;
      }

      id = R.id.disk_info;
      RelativeLayout diskInfo = rootView.findViewById(id);
      if (diskInfo == null) {
        break missingId;
      }

      id = R.id.tv_disk_size;
      TextView tvDiskSize = rootView.findViewById(id);
      if (tvDiskSize == null) {
        break missingId;
      }

      return new ActivityDiskStorageBinding((LinearLayout) rootView, contactsBack, contactsTitle,
          diskClear, diskInfo, tvDiskSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
