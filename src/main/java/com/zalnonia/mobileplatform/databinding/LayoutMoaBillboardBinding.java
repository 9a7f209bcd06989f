/*
 * Builds the layout_moa_billboard layout, a LinearLayout root holding a RollingNoticeLayout, and
 * exposes both. The inflate methods create the tree and pass it to bind. bind finds the
 * RollingNoticeLayout by id and throws a NullPointerException with that id's resource name when it
 * is absent.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.RollingNoticeLayout;
import com.zalnonia.mobileplatform.R;

public final class LayoutMoaBillboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RollingNoticeLayout newsflash;

  private LayoutMoaBillboardBinding(@NonNull LinearLayout rootView,
      @NonNull RollingNoticeLayout newsflash) {
    this.rootView = rootView;
    this.newsflash = newsflash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoaBillboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoaBillboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root at this point. The root is added to the
    // parent in the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_moa_billboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoaBillboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.newsflash;
      // findViewById is generic, so the result is cast to RollingNoticeLayout on assignment. A
      // view with this id of another type throws ClassCastException here, not the missing-view
      // error.
      RollingNoticeLayout newsflash = rootView.findViewById(id);
      if (newsflash == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutMoaBillboardBinding((LinearLayout) rootView, newsflash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
