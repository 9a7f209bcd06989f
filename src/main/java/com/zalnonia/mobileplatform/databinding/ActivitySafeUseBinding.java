/*
 * Wraps the views of the activity_safe_use layout in typed final fields, so callers reach six
 * child views without looking each one up again. The two inflate methods inflate the layout and
 * pass its root to bind. Callers that already hold the tree can call bind directly. bind finds
 * every required child by id and builds the object only if all are present; otherwise it throws an
 * exception naming the first missing view.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnonia.mobileplatform.R;

public final class ActivitySafeUseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView change;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView hub;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final LinearLayout nineIcon;

  @NonNull
  public final TextView user;

  private ActivitySafeUseBinding(@NonNull RelativeLayout rootView, @NonNull TextView change,
      @NonNull ImageView close, @NonNull TextView hub, @NonNull RoundedImageView icon,
      @NonNull LinearLayout nineIcon, @NonNull TextView user) {
    this.rootView = rootView;
    this.change = change;
    this.close = close;
    this.hub = hub;
    this.icon = icon;
    this.nineIcon = nineIcon;
    this.user = user;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafeUseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafeUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the flag alone decides whether the view is
    // attached. Passing true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_safe_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeUseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, if change is found but
      // close is not, id is left as R.id.close and the exception names close.
      id = R.id.change;
      TextView change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hub;
      TextView hub = rootView.findViewById(id);
      if (hub == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundedImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.nine_icon;
      LinearLayout nineIcon = rootView.findViewById(id);
      if (nineIcon == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = rootView.findViewById(id);
      if (user == null) {
        break missingId;
      }

      // If bind gets a root that is not a RelativeLayout, this cast throws ClassCastException,
      // even when all six children were found.
      return new ActivitySafeUseBinding((RelativeLayout) rootView, change, close, hub, icon,
          nineIcon, user);
    }
    // Turns the id left by the break into its resource name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
