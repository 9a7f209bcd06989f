/*
 * Binds msg_list_item_layout, a RelativeLayout row with a subtitle TextView and a LinearLayout
 * text container. Both inflate overloads delegate to bind. bind checks msgSubTitle and then
 * text_holder_root, and returns the holder only when both are present.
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

public final class MsgListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView msgSubTitle;

  @NonNull
  public final LinearLayout textHolderRoot;

  private MsgListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView msgSubTitle, @NonNull LinearLayout textHolderRoot) {
    this.rootView = rootView;
    this.msgSubTitle = msgSubTitle;
    this.textHolderRoot = textHolderRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params during inflation; if attachToParent is true
    // it must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.msg_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups write their id first, so the error path always knows which view was absent,
    // checking msgSubTitle before text_holder_root.
    missingId: {
      id = R.id.msgSubTitle;
      TextView msgSubTitle = (TextView) rootView.findViewById(id);
      if (msgSubTitle == null) {
        break missingId;
      }

      id = R.id.text_holder_root;
      LinearLayout textHolderRoot = (LinearLayout) rootView.findViewById(id);
      if (textHolderRoot == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout assumes the layout's top element is a RelativeLayout;
      // otherwise a ClassCastException is thrown.
      return new MsgListItemLayoutBinding((RelativeLayout) rootView, msgSubTitle, textHolderRoot);
    }
    // Builds the exception text from the resource name of the id that failed, for example
    // "package:id/text_holder_root".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
