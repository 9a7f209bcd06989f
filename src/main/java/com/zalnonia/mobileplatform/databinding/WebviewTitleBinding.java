/*
 * Wraps the inflated webview_title layout, a RelativeLayout header with a middle title area, a
 * title text, and left and close button containers. inflate loads the layout unattached,
 * optionally adds it to the parent, then calls bind. bind looks up the four child ids in order and
 * builds the holder. The first id that is not found ends the lookup and is named in a
 * NullPointerException.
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

public final class WebviewTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout middleTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleCloseButton;

  @NonNull
  public final LinearLayout titleLeftButton;

  /**
   * This is the same object as rootView, because bind assigns the root itself here instead of
   * looking it up.
   */
  @NonNull
  public final RelativeLayout titleRl;

  private WebviewTitleBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout middleTitle,
      @NonNull TextView title, @NonNull LinearLayout titleCloseButton,
      @NonNull LinearLayout titleLeftButton, @NonNull RelativeLayout titleRl) {
    this.rootView = rootView;
    this.middleTitle = middleTitle;
    this.title = title;
    this.titleCloseButton = titleCloseButton;
    this.titleLeftButton = titleLeftButton;
    this.titleRl = titleRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, so when several views are missing, only the first
    // (middle_title before title, then the two buttons) appears in the message.
    missingId: {
      id = R.id.middle_title;
      LinearLayout middleTitle = rootView.findViewById(id);
      if (middleTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_close_button;
      LinearLayout titleCloseButton = rootView.findViewById(id);
      if (titleCloseButton == null) {
        break missingId;
      }

      id = R.id.title_left_button;
      LinearLayout titleLeftButton = rootView.findViewById(id);
      if (titleLeftButton == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root itself fills this field, and the cast
      // succeeds only if the layout's root is a RelativeLayout.
      RelativeLayout titleRl = (RelativeLayout) rootView;

      return new WebviewTitleBinding((RelativeLayout) rootView, middleTitle, title,
          titleCloseButton, titleLeftButton, titleRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
