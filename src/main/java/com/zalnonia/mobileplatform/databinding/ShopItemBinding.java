/*
 * Binds the shop_item layout, a LinearLayout row with a CheckBox, an image and a name TextView.
 * inflate produces the tree and delegates to bind. bind looks up rb_check, shop_img and
 * shopitem_name, and reuses the root as shopLl. The first absent child aborts with a
 * NullPointerException naming its id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

/**
 * xml 商品item
 *
 */
public final class ShopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox rbCheck;

  @NonNull
  public final ImageView shopImg;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final LinearLayout shopLl;

  @NonNull
  public final TextView shopitemName;

  private ShopItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox rbCheck,
      @NonNull ImageView shopImg, @NonNull LinearLayout shopLl, @NonNull TextView shopitemName) {
    this.rootView = rootView;
    this.rbCheck = rbCheck;
    this.shopImg = shopImg;
    this.shopLl = shopLl;
    this.shopitemName = shopitemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView only on request, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopItemBinding bind(@NonNull View rootView) {
    int id;
    // The root assignment between the lookups needs no null check because rootView is required to
    // be non-null; a break leaves id at the last lookup that failed.
    missingId: {
      id = R.id.rb_check;
      CheckBox rbCheck = (CheckBox) rootView.findViewById(id);
      if (rbCheck == null) {
        break missingId;
      }

      id = R.id.shop_img;
      ImageView shopImg = (ImageView) rootView.findViewById(id);
      if (shopImg == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayout, before
      // shopitem_name is checked.
      LinearLayout shopLl = (LinearLayout) rootView;

      id = R.id.shopitem_name;
      TextView shopitemName = (TextView) rootView.findViewById(id);
      if (shopitemName == null) {
        break missingId;
      }

      return new ShopItemBinding((LinearLayout) rootView, rbCheck, shopImg, shopLl, shopitemName);
    }
    // Turns the failing id into a resource name such as "package:id/shopitem_name" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
