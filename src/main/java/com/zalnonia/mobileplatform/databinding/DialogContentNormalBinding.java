/*
 * Binds the dialog_content_normal layout, a LinearLayout holding four text views for cancel,
 * choosing a photo, opening a folder and taking a photo. Inflation and binding share one path:
 * inflate builds the tree, then bind resolves the four IDs in a fixed order and returns a holder
 * of final references. A caller with an existing tree can go straight to bind.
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

import com.zalnonia.mobileplatform.R;

public final class DialogContentNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelDialogTv;

  @NonNull
  public final TextView choosePhotoTv;

  @NonNull
  public final TextView openFolderTv;

  @NonNull
  public final TextView takePhotoTv;

  private DialogContentNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelDialogTv, @NonNull TextView choosePhotoTv,
      @NonNull TextView openFolderTv, @NonNull TextView takePhotoTv) {
    this.rootView = rootView;
    this.cancelDialogTv = cancelDialogTv;
    this.choosePhotoTv = choosePhotoTv;
    this.openFolderTv = openFolderTv;
    this.takePhotoTv = takePhotoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can produce matching layout params. With
    // attachToParent false the returned view stays detached; with true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.dialog_content_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentNormalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups go cancel, choose, open folder, take photo. If only take_photo_tv is absent, the
    // first three succeed and the exception names take_photo_tv.
    missingId: {
      id = R.id.cancel_dialog_tv;
      TextView cancelDialogTv = rootView.findViewById(id);
      if (cancelDialogTv == null) {
        break missingId;
      }

      id = R.id.choose_photo_tv;
      TextView choosePhotoTv = rootView.findViewById(id);
      if (choosePhotoTv == null) {
        break missingId;
      }

      id = R.id.open_folder_tv;
      TextView openFolderTv = rootView.findViewById(id);
      if (openFolderTv == null) {
        break missingId;
      }

      id = R.id.take_photo_tv;
      TextView takePhotoTv = rootView.findViewById(id);
      if (takePhotoTv == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root cast throws if the tree's root
      // is not a LinearLayout.
      return new DialogContentNormalBinding((LinearLayout) rootView, cancelDialogTv, choosePhotoTv,
          openFolderTv, takePhotoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
