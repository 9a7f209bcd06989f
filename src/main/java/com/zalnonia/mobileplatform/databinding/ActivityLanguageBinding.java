/*
 * Binds the activity_language layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up each required child by id, then either returns
 * a binding holding them or throws an exception naming the first id it could not find. The root
 * view itself serves as both the binding's root and its fragmentContainer field.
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

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appTitle;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final TextView multilingualBack;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appTitle, @NonNull LinearLayout fragmentContainer,
      @NonNull TextView multilingualBack) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.fragmentContainer = fragmentContainer;
    this.multilingualBack = multilingualBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives the right view. The parent still supplies layout params, and it must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first one not found.
    int id;
    missingId: {
      id = R.id.app_title;
      RelativeLayout appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is the container, so this is the same object as
      // rootView, and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout fragmentContainer = (LinearLayout) rootView;

      id = R.id.multilingual_back;
      TextView multilingualBack = rootView.findViewById(id);
      if (multilingualBack == null) {
        break missingId;
      }

      return new ActivityLanguageBinding((LinearLayout) rootView, appTitle, fragmentContainer,
          multilingualBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
