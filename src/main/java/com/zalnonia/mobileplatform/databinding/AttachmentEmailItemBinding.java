/*
 * Wraps the attachment_email_item layout so callers reach its image, its text and its root row
 * through typed fields instead of repeated ID lookups. Either inflate overload builds the view
 * tree and hands it to bind, which resolves each child once and constructs the holder. Callers
 * that already have an inflated tree call bind directly. The resolved references are final, so one
 * instance stays tied to one view tree.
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

public final class AttachmentEmailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachImage;

  @NonNull
  public final TextView attachText;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for a child with an ID.
   */
  @NonNull
  public final LinearLayout llAttchment;

  private AttachmentEmailItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachImage, @NonNull TextView attachText,
      @NonNull LinearLayout llAttchment) {
    this.rootView = rootView;
    this.attachImage = attachImage;
    this.attachText = attachText;
    this.llAttchment = llAttchment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentEmailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater build layout params for parent
    // without attaching yet. Attaching happens below only when asked, and parent must then be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.attachment_email_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentEmailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attach_image;
      ImageView attachImage = rootView.findViewById(id);
      if (attachImage == null) {
        break missingId;
      }

      id = R.id.attach_text;
      TextView attachText = rootView.findViewById(id);
      if (attachText == null) {
        break missingId;
      }

      LinearLayout llAttchment = (LinearLayout) rootView;

      return new AttachmentEmailItemBinding((LinearLayout) rootView, attachImage, attachText,
          llAttchment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
