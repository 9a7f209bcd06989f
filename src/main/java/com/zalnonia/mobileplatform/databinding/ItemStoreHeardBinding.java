/*
 * Builds the item_store_heard layout and holds typed references to three of its child views next
 * to the root. Both inflate methods create the view tree from the layout resource and pass its
 * root to bind. Callers that already have an inflated view can call bind directly. bind looks up
 * each child by id and builds the binding only when all three are found. Otherwise it throws a
 * NullPointerException naming the missing resource, so a layout edit that drops or renames one of
 * these ids fails here and not later.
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

public final class ItemStoreHeardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView storeCategoryOperation;

  @NonNull
  public final TextView storeCategoryTitle;

  @NonNull
  public final ImageView storeDot;

  private ItemStoreHeardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView storeCategoryOperation, @NonNull TextView storeCategoryTitle,
      @NonNull ImageView storeDot) {
    this.rootView = rootView;
    this.storeCategoryOperation = storeCategoryOperation;
    this.storeCategoryTitle = storeCategoryTitle;
    this.storeDot = storeDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreHeardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreHeardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attachment is always
    // deferred to the next step, so the returned root is the inflated view whether or not it is
    // attached.
    View root = inflater.inflate(R.layout.item_store_heard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreHeardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each id is assigned just before its lookup. When a lookup fails, id still holds that view's
    // id for the name lookup after the block.
    missingId: {
      id = R.id.store_category_operation;
      TextView storeCategoryOperation = rootView.findViewById(id);
      if (storeCategoryOperation == null) {
        break missingId;
      }

      id = R.id.store_category_title;
      TextView storeCategoryTitle = rootView.findViewById(id);
      if (storeCategoryTitle == null) {
        break missingId;
      }

      id = R.id.store_dot;
      ImageView storeDot = rootView.findViewById(id);
      if (storeDot == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a RelativeLayout, even
      // if all three children were found.
      return new ItemStoreHeardBinding((RelativeLayout) rootView, storeCategoryOperation,
          storeCategoryTitle, storeDot);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
