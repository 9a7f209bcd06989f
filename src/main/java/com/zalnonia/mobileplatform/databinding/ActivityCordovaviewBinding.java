/*
 * Binds the views of the activity_cordovaview layout into typed fields so callers avoid repeated
 * lookups. Instances come from inflate, which builds the view tree and hands it to bind, or from
 * bind applied directly to an existing tree; the constructor is private, so these are the only
 * routes. bind looks up each required view and fails with the resource name of the first one it
 * cannot find, so a finished instance holds non-null references throughout.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.cordova.inject.InjectWebView;
import com.zalnonia.mobileplatform.R;

public final class ActivityCordovaviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final InjectWebView tutorialView;

  @NonNull
  public final WebviewTitleBinding webviewTitle;

  @NonNull
  public final RelativeLayout webviewTitleRl;

  private ActivityCordovaviewBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbLoad,
      @NonNull InjectWebView tutorialView, @NonNull WebviewTitleBinding webviewTitle,
      @NonNull RelativeLayout webviewTitleRl) {
    this.rootView = rootView;
    this.pbLoad = pbLoad;
    this.tutorialView = tutorialView;
    this.webviewTitle = webviewTitle;
    this.webviewTitleRl = webviewTitleRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCordovaviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCordovaviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout parameters for the root, while
    // attaching is deferred to the explicit addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_cordovaview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCordovaviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // pointing at the first missing view, which the message below reports.
    missingId: {
      id = R.id.pb_load;
      ProgressBar pbLoad = rootView.findViewById(id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.tutorialView;
      InjectWebView tutorialView = rootView.findViewById(id);
      if (tutorialView == null) {
        break missingId;
      }

      id = R.id.webview_title;
      View webviewTitle = rootView.findViewById(id);
      if (webviewTitle == null) {
        break missingId;
      }
      // The found view is wrapped in a nested WebviewTitleBinding, so the field exposes that
      // binding rather than the raw view.
      WebviewTitleBinding binding_webviewTitle = WebviewTitleBinding.bind(webviewTitle);

      id = R.id.webview_title_rl;
      RelativeLayout webviewTitleRl = rootView.findViewById(id);
      if (webviewTitleRl == null) {
        break missingId;
      }

      return new ActivityCordovaviewBinding((RelativeLayout) rootView, pbLoad, tutorialView,
          binding_webviewTitle, webviewTitleRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
