package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.CustomViewPager;
import com.zalnonia.mobileplatform.R;

public final class ActivityMainAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton btBottomAdress;

  @NonNull
  public final RadioButton btBottomMain;

  @NonNull
  public final RadioButton btBottomMsg;

  @NonNull
  public final RadioButton btBottomMy;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomViewPager viewpager;

  private ActivityMainAllBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btBottomAdress, @NonNull RadioButton btBottomMain,
      @NonNull RadioButton btBottomMsg, @NonNull RadioButton btBottomMy,
      @NonNull LinearLayout linearLayout, @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.btBottomAdress = btBottomAdress;
    this.btBottomMain = btBottomMain;
    this.btBottomMsg = btBottomMsg;
    this.btBottomMy = btBottomMy;
    this.linearLayout = linearLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets its layout params be generated for the root, while
    // inflate still returns the root itself for bind.
    View root = inflater.inflate(R.layout.activity_main_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainAllBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first one not found.
    int id;
    missingId: {
      // Each step sets id before searching, so on a break id still holds that step's value. For
      // example, if bt_bottom_main is missing, bt_bottom_adress was found and id equals
      // R.id.bt_bottom_main.
      id = R.id.bt_bottom_adress;
      RadioButton btBottomAdress = rootView.findViewById(id);
      if (btBottomAdress == null) {
        break missingId;
      }

      id = R.id.bt_bottom_main;
      RadioButton btBottomMain = rootView.findViewById(id);
      if (btBottomMain == null) {
        break missingId;
      }

      id = R.id.bt_bottom_msg;
      RadioButton btBottomMsg = rootView.findViewById(id);
      if (btBottomMsg == null) {
        break missingId;
      }

      id = R.id.bt_bottom_my;
      RadioButton btBottomMy = rootView.findViewById(id);
      if (btBottomMy == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root is cast to RelativeLayout to
      // match getRoot's return type.
      return new ActivityMainAllBinding((RelativeLayout) rootView, btBottomAdress, btBottomMain,
          btBottomMsg, btBottomMy, linearLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
