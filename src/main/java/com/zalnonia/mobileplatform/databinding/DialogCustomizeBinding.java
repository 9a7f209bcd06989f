/*
 * Maps the dialog_customize layout onto final fields: a title, an upgrade-content text, cancel and
 * submit texts, and three plain View separators under a ConstraintLayout root. Both inflate
 * overloads create the tree and pass it to bind. bind resolves seven IDs in turn and either
 * returns the holder or throws, naming the first one that is absent. The fields never change after
 * construction, so each binding belongs to exactly one inflated tree.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class DialogCustomizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  /**
   * Like line and line1, this is typed as plain View, so any view type with this ID satisfies the
   * lookup.
   */
  @NonNull
  public final View topline;

  @NonNull
  public final TextView tvUpgradeContent;

  private DialogCustomizeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull View line, @NonNull View line1, @NonNull TextView submit, @NonNull TextView title,
      @NonNull View topline, @NonNull TextView tvUpgradeContent) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.line = line;
    this.line1 = line1;
    this.submit = submit;
    this.title = title;
    this.topline = topline;
    this.tvUpgradeContent = tvUpgradeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only informs layout params. addView below attaches
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The order is cancel, line, line1, submit, title, topline, tv_upgrade_content. If title and
    // topline are both absent, the message names title, because the block is left right after that
    // lookup.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topline;
      View topline = rootView.findViewById(id);
      if (topline == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_content;
      TextView tvUpgradeContent = rootView.findViewById(id);
      if (tvUpgradeContent == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a tree with another root type fails with
      // ClassCastException.
      return new DialogCustomizeBinding((ConstraintLayout) rootView, cancel, line, line1, submit,
          title, topline, tvUpgradeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
