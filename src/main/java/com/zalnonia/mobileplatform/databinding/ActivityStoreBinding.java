/*
 * Binds the activity_store layout, rooted at a LinearLayout, to eight typed fields. These include
 * two FrameLayout containers, titles, an edit label, a dot image and the cancel and edit-complete
 * rows. The inflate methods inflate the layout and hand its root to bind. bind looks up the
 * children in field order and builds the object only when every one is present. If one is missing,
 * it throws a NullPointerException with that view's resource name. The views named as fragment
 * containers are only exposed here; nothing in this class places content in them.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final FrameLayout storeCategoryFragmentContainer;

  @NonNull
  public final TextView storeCategoryTitle;

  @NonNull
  public final TextView storeCommonEdit;

  @NonNull
  public final FrameLayout storeCommonFragmentContainer;

  @NonNull
  public final ImageView storeDot;

  @NonNull
  public final LinearLayout storeEditComplete;

  private ActivityStoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull TextView hintLabel, @NonNull FrameLayout storeCategoryFragmentContainer,
      @NonNull TextView storeCategoryTitle, @NonNull TextView storeCommonEdit,
      @NonNull FrameLayout storeCommonFragmentContainer, @NonNull ImageView storeDot,
      @NonNull LinearLayout storeEditComplete) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.hintLabel = hintLabel;
    this.storeCategoryFragmentContainer = storeCategoryFragmentContainer;
    this.storeCategoryTitle = storeCategoryTitle;
    this.storeCommonEdit = storeCommonEdit;
    this.storeCommonFragmentContainer = storeCommonFragmentContainer;
    this.storeDot = storeDot;
    this.storeEditComplete = storeEditComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params, and the flag alone decides whether the root is
    // added. A true flag with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so on a miss it still holds the id being searched. Every
      // view before it in the order has already been found.
      id = R.id.cancel;
      LinearLayout cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.hint_label;
      TextView hintLabel = rootView.findViewById(id);
      if (hintLabel == null) {
        break missingId;
      }

      // For example, if cancel and hint_label are found but store_category_fragment_container is
      // not, id is left as that container's id. The exception names it, and the later five lookups
      // never run.
      id = R.id.store_category_fragment_container;
      FrameLayout storeCategoryFragmentContainer = rootView.findViewById(id);
      if (storeCategoryFragmentContainer == null) {
        break missingId;
      }

      id = R.id.store_category_title;
      TextView storeCategoryTitle = rootView.findViewById(id);
      if (storeCategoryTitle == null) {
        break missingId;
      }

      id = R.id.store_common_edit;
      TextView storeCommonEdit = rootView.findViewById(id);
      if (storeCommonEdit == null) {
        break missingId;
      }

      id = R.id.store_common_fragment_container;
      FrameLayout storeCommonFragmentContainer = rootView.findViewById(id);
      if (storeCommonFragmentContainer == null) {
        break missingId;
      }

      id = R.id.store_dot;
      ImageView storeDot = rootView.findViewById(id);
      if (storeDot == null) {
        break missingId;
      }

      id = R.id.store_edit_complete;
      LinearLayout storeEditComplete = rootView.findViewById(id);
      if (storeEditComplete == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The cast throws ClassCastException when the
      // root is not a LinearLayout.
      return new ActivityStoreBinding((LinearLayout) rootView, cancel, hintLabel,
          storeCategoryFragmentContainer, storeCategoryTitle, storeCommonEdit,
          storeCommonFragmentContainer, storeDot, storeEditComplete);
    }
    // Converts the id left by the break into its resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
