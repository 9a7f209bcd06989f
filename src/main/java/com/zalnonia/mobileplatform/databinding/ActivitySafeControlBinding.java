/*
 * Binds the activity_safe_control layout: bind looks up six views by id under a LinearLayout root,
 * in a fixed order from contacts_back to rv_device_list, and hands them to the private
 * constructor. The two inflate methods build the view tree from the layout and then call bind, so
 * every binding, however it is obtained, passes the same checks. A missing id stops the lookups
 * and raises a NullPointerException naming it. A view of the wrong class under an id raises
 * ClassCastException at its typed assignment.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivitySafeControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final RelativeLayout gesturesCreate;

  @NonNull
  public final RelativeLayout gesturesOdify;

  @NonNull
  public final Switch gesturesSwitch;

  /**
   * An androidx RecyclerView; this binding only supplies the reference, and setting its adapter or
   * layout manager is up to the caller.
   */
  @NonNull
  public final RecyclerView rvDeviceList;

  private ActivitySafeControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull TextView contactsTitle,
      @NonNull RelativeLayout gesturesCreate, @NonNull RelativeLayout gesturesOdify,
      @NonNull Switch gesturesSwitch, @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsTitle = contactsTitle;
    this.gesturesCreate = gesturesCreate;
    this.gesturesOdify = gesturesOdify;
    this.gesturesSwitch = gesturesSwitch;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafeControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated LinearLayout itself, which is what
    // bind and its cast need; the parent still lets the root's layout_ attributes become params.
    View root = inflater.inflate(R.layout.activity_safe_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Example: if contacts_back, contacts_title and gestures_create resolve but gestures_odify is
    // missing, id holds R.id.gestures_odify when the block exits, and gestures_switch and
    // rv_device_list are never looked up.
    missingId: {
      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.gestures_create;
      RelativeLayout gesturesCreate = rootView.findViewById(id);
      if (gesturesCreate == null) {
        break missingId;
      }

      id = R.id.gestures_odify;
      RelativeLayout gesturesOdify = rootView.findViewById(id);
      if (gesturesOdify == null) {
        break missingId;
      }

      id = R.id.gestures_switch;
      Switch gesturesSwitch = rootView.findViewById(id);
      if (gesturesSwitch == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      return new ActivitySafeControlBinding((LinearLayout) rootView, contactsBack, contactsTitle,
          gesturesCreate, gesturesOdify, gesturesSwitch, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
