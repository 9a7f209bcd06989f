/*
 * Binds the list_layout_header layout, whose LinearLayout root holds a name text, a RelativeLayout
 * content area and a rounded image. The inflate overloads produce the root view and pass it to
 * bind. bind looks up the three children in a fixed order and fails fast with a
 * NullPointerException naming the first id it cannot find. After that, the fields stay fixed for
 * the life of the binding.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnonia.mobileplatform.R;

public final class ListLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dTvName;

  @NonNull
  public final RelativeLayout departmentContent;

  @NonNull
  public final RoundedImageView listLayoutHeaderImg;

  private ListLayoutHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView dTvName,
      @NonNull RelativeLayout departmentContent, @NonNull RoundedImageView listLayoutHeaderImg) {
    this.rootView = rootView;
    this.dTvName = dTvName;
    this.departmentContent = departmentContent;
    this.listLayoutHeaderImg = listLayoutHeaderImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so nothing is attached and no container layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent is used only for its layout params,
    // and the explicit addView below performs the attach.
    View root = inflater.inflate(R.layout.list_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order d_tv_name, department_content, list_layout_header_img, and id
    // always holds the most recent one, so the exception reports the earliest absent view.
    missingId: {
      id = R.id.d_tv_name;
      TextView dTvName = (TextView) rootView.findViewById(id);
      if (dTvName == null) {
        break missingId;
      }

      id = R.id.department_content;
      RelativeLayout departmentContent = (RelativeLayout) rootView.findViewById(id);
      if (departmentContent == null) {
        break missingId;
      }

      id = R.id.list_layout_header_img;
      RoundedImageView listLayoutHeaderImg = (RoundedImageView) rootView.findViewById(id);
      if (listLayoutHeaderImg == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // when all three children were found.
      return new ListLayoutHeaderBinding((LinearLayout) rootView, dTvName, departmentContent,
          listLayoutHeaderImg);
    }
    // Reached only through a break, with id still set to the view that findViewById returned null
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
