/*
 * Builds the layout_item_devices layout and holds typed references to an ImageView and two
 * TextViews under a RelativeLayout root. The inflate methods create the tree and hand its root to
 * bind, which callers can also use on a view they already have. bind looks the three views up in a
 * fixed order and creates the binding only when all are present. Otherwise it reports the first
 * missing one by resource name in a NullPointerException.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class LayoutItemDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgvArrow;

  @NonNull
  public final TextView tvSubText;

  @NonNull
  public final TextView tvTitle;

  private LayoutItemDevicesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgvArrow,
      @NonNull TextView tvSubText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgvArrow = imgvArrow;
    this.tvSubText = tvSubText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root to the parent. The parent only shapes the root's layout
    // params until the optional addView below.
    View root = inflater.inflate(R.layout.layout_item_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookup order is imgv_arrow, tv_sub_text, tv_title. If both tv_sub_text and tv_title are
    // missing, the error names tv_sub_text.
    missingId: {
      id = R.id.imgv_arrow;
      ImageView imgvArrow = rootView.findViewById(id);
      if (imgvArrow == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      TextView tvSubText = rootView.findViewById(id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every child has been found by this point. Only a root that is not a RelativeLayout can
      // still fail, with ClassCastException.
      return new LayoutItemDevicesBinding((RelativeLayout) rootView, imgvArrow, tvSubText, tvTitle);
    }
    // id still holds the value assigned before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
