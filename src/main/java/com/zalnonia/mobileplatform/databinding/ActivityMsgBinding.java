/*
 * Binds the activity_msg layout into a LinearLayout root plus two views, msgList and textEmpty,
 * found by id under that root. Both inflate methods funnel into bind, which checks msg_list first
 * and then text_empty, throwing a NullPointerException that names the first id it cannot find.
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

public final class ActivityMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView msgList;

  @NonNull
  public final TextView textEmpty;

  private ActivityMsgBinding(@NonNull LinearLayout rootView, @NonNull EmptyRecyclerView msgList,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.msgList = msgList;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root, not the parent;
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // If both views are missing, only msgList is reported, because it is checked first.
    missingId: {
      id = R.id.msgList;
      EmptyRecyclerView msgList = rootView.findViewById(id);
      if (msgList == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = rootView.findViewById(id);
      if (textEmpty == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException after both lookups have passed.
      return new ActivityMsgBinding((LinearLayout) rootView, msgList, textEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
