/*
 * Gives typed access to the views of the activity_about layout. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up each of six required children by id and throws
 * if any is absent, so a returned binding never holds a null view. bind also casts the root to
 * LinearLayout, so a root of another type fails with ClassCastException.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind; getRoot returns it as is.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView update;

  @NonNull
  public final TextView version;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactsBack,
      @NonNull TextView contactsTitle, @NonNull TextView hint, @NonNull ImageView qrcode,
      @NonNull TextView update, @NonNull TextView version) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.hint = hint;
    this.qrcode = qrcode;
    this.update = update;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater give the root suitable layout params, while false leaves
    // attaching to the step below. When attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break leaves it naming the first view that was not found.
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

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, contactsBack, contactsTitle, hint,
          qrcode, update, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if qrcode is missing, the lookups stop there and the message ends with id/qrcode.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
