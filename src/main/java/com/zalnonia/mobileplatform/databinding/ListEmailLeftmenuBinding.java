/*
 * Holds typed references to the views of the list_email_leftmenu layout: a LinearLayout root with
 * one image and one text child. Both inflate overloads end in bind, which finds each child once
 * and stores it in a final field, so callers read fields instead of searching the tree again. The
 * root is also exposed as the folder item.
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

public final class ListEmailLeftmenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout folderItem;

  @NonNull
  public final ImageView menuImg;

  @NonNull
  public final TextView menuTxt;

  private ListEmailLeftmenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout folderItem,
      @NonNull ImageView menuImg, @NonNull TextView menuTxt) {
    this.rootView = rootView;
    this.folderItem = folderItem;
    this.menuImg = menuImg;
    this.menuTxt = menuTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmailLeftmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEmailLeftmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params; attaching is
    // done below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_email_leftmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmailLeftmenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break names the first absent view: for
    // example, menu_txt when menu_img is found but menu_txt is not.
    missingId: {
      LinearLayout folderItem = (LinearLayout) rootView;

      id = R.id.menu_img;
      ImageView menuImg = (ImageView) rootView.findViewById(id);
      if (menuImg == null) {
        break missingId;
      }

      id = R.id.menu_txt;
      TextView menuTxt = (TextView) rootView.findViewById(id);
      if (menuTxt == null) {
        break missingId;
      }

      return new ListEmailLeftmenuBinding((LinearLayout) rootView, folderItem, menuImg, menuTxt);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
