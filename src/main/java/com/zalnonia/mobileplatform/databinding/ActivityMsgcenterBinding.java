/*
 * Binds the activity_msgcenter layout to a LinearLayout root plus two views, msgCategoryList and
 * textEmpty, found by id beneath it. Callers can inflate the layout through either inflate method,
 * both of which hand the new tree to bind, or pass an existing tree to bind directly. A missing id
 * ends in a NullPointerException that names it.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.EmptyRecyclerView;
import com.zalnonia.mobileplatform.R;

public final class ActivityMsgcenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView msgCategoryList;

  @NonNull
  public final TextView textEmpty;

  private ActivityMsgcenterBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyRecyclerView msgCategoryList, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.msgCategoryList = msgCategoryList;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsgcenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_msgcenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgcenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.msgCategoryList;
      EmptyRecyclerView msgCategoryList = rootView.findViewById(id);
      if (msgCategoryList == null) {
        break missingId;
      }

      // text_empty is looked up only inside this root, so the binding holds the text view from its
      // own tree even though ActivityMsgBinding uses the same id.
      id = R.id.text_empty;
      TextView textEmpty = rootView.findViewById(id);
      if (textEmpty == null) {
        break missingId;
      }

      return new ActivityMsgcenterBinding((LinearLayout) rootView, msgCategoryList, textEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
