/*
 * Builds the layout_twd layout and holds typed references to its RelativeLayout root and four
 * descendants: a CheckBox, an EditText and two ImageViews. The inflate methods create the tree and
 * pass its root to bind, which can also be called on an existing view. bind resolves each
 * descendant by id in a fixed order and returns a binding only when all four are found. The first
 * one missing ends the search with a NullPointerException naming its resource.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class LayoutTwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cipherIcon;

  @NonNull
  public final ImageView cleanIcon;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView leftIcon;

  private LayoutTwdBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cipherIcon,
      @NonNull ImageView cleanIcon, @NonNull EditText etContent, @NonNull ImageView leftIcon) {
    this.rootView = rootView;
    this.cipherIcon = cipherIcon;
    this.cleanIcon = cleanIcon;
    this.etContent = etContent;
    this.leftIcon = leftIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only. Adding the root to the parent is a
    // separate step, taken only on request.
    View root = inflater.inflate(R.layout.layout_twd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Because id is written before each lookup, a failure at et_content leaves id equal to
    // R.id.et_content for the message.
    missingId: {
      id = R.id.cipher_icon;
      // The lookup result is cast to CheckBox on assignment. A view with this id of another type
      // throws ClassCastException rather than the missing-view error.
      CheckBox cipherIcon = rootView.findViewById(id);
      if (cipherIcon == null) {
        break missingId;
      }

      id = R.id.clean_icon;
      ImageView cleanIcon = rootView.findViewById(id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      // The four views are passed in the same order as the constructor parameters, and the root
      // must be a RelativeLayout for the cast to succeed.
      return new LayoutTwdBinding((RelativeLayout) rootView, cipherIcon, cleanIcon, etContent,
          leftIcon);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
