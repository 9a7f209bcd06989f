/*
 * Binds the activity_safe_device_item layout, a LinearLayout root with four views found by id
 * beneath it. The inflate methods and bind share one path, inflate then bind. bind either returns
 * a binding with all four views non-null or throws a NullPointerException naming the first id it
 * misses.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivitySafeDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSafeBtn1;

  @NonNull
  public final RelativeLayout safeDeviceItemLayout;

  @NonNull
  public final TextView textDeviceName;

  @NonNull
  public final TextView textDeviceSelf;

  private ActivitySafeDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSafeBtn1, @NonNull RelativeLayout safeDeviceItemLayout,
      @NonNull TextView textDeviceName, @NonNull TextView textDeviceSelf) {
    this.rootView = rootView;
    this.imageSafeBtn1 = imageSafeBtn1;
    this.safeDeviceItemLayout = safeDeviceItemLayout;
    this.textDeviceName = textDeviceName;
    this.textDeviceSelf = textDeviceSelf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to the constructor; each inflate call builds a new tree, so separate
    // calls give separate roots and separate bindings.
    return rootView;
  }

  @NonNull
  public static ActivitySafeDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafeDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root takes layout params suited to the parent's
    // type but is not added, leaving placement to the caller.
    View root = inflater.inflate(R.layout.activity_safe_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeDeviceItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in the order image_safe_btn1, safe_device_item_layout, text_device_name,
    // text_device_self. If the first two resolve and text_device_name does not, the message names
    // text_device_name and text_device_self is never checked.
    missingId: {
      id = R.id.image_safe_btn1;
      ImageView imageSafeBtn1 = rootView.findViewById(id);
      if (imageSafeBtn1 == null) {
        break missingId;
      }

      id = R.id.safe_device_item_layout;
      RelativeLayout safeDeviceItemLayout = rootView.findViewById(id);
      if (safeDeviceItemLayout == null) {
        break missingId;
      }

      id = R.id.text_device_name;
      TextView textDeviceName = rootView.findViewById(id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.text_device_self;
      TextView textDeviceSelf = rootView.findViewById(id);
      if (textDeviceSelf == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast to LinearLayout throws
      // ClassCastException if the tree came from a layout with a different root class.
      return new ActivitySafeDeviceItemBinding((LinearLayout) rootView, imageSafeBtn1,
          safeDeviceItemLayout, textDeviceName, textDeviceSelf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
