/*
 * Wraps qr_code_scan_layout, a FrameLayout stacking a SurfaceView preview and a ViewfinderView.
 * Calling inflate creates the layout and routes it through bind, which finds preview_view and then
 * viewfinder_view by id. A binding exists only if both were found, and each is cast to its exact
 * class.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;
import com.uuzuche.lib_zxing.view.ViewfinderView;

/**
 * xml 二维码控件
 *
 */
public final class QrCodeScanLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private QrCodeScanLayoutBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView previewView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching is explicit below and dereferences parent.
    View root = inflater.inflate(R.layout.qr_code_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeScanLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a null result reports the right name: preview_view is
    // checked before viewfinder_view.
    missingId: {
      id = R.id.preview_view;
      SurfaceView previewView = (SurfaceView) rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      // The cast requires the layout element to be this ViewfinderView class; any other view type
      // under that id throws ClassCastException.
      ViewfinderView viewfinderView = (ViewfinderView) rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new QrCodeScanLayoutBinding((FrameLayout) rootView, previewView, viewfinderView);
    }
    // Reports the unresolved id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
