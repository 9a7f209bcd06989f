/*
 * Binds the six child views of the activity_home layout to final fields under a LinearLayout root.
 * Two of those views use the custom types Banner and RollingNoticeLayout. Both inflate paths go
 * through bind, which checks each ID in order and throws, naming the first missing one; only a
 * full match reaches the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.RollingNoticeLayout;
import com.zalnonia.mobileplatform.R;
import com.youth.banner.Banner;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeAppListRecycler;

  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final ImageView homePerActImg;

  @NonNull
  public final TextView homePerActMoreTv;

  @NonNull
  public final TextView homePerTv;

  /**
   * The view under rolling_notice must be a RollingNoticeLayout or a subclass, otherwise the cast
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RollingNoticeLayout rollingNotice;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeAppListRecycler, @NonNull Banner homeBanner,
      @NonNull ImageView homePerActImg, @NonNull TextView homePerActMoreTv,
      @NonNull TextView homePerTv, @NonNull RollingNoticeLayout rollingNotice) {
    this.rootView = rootView;
    this.homeAppListRecycler = homeAppListRecycler;
    this.homeBanner = homeBanner;
    this.homePerActImg = homePerActImg;
    this.homePerActMoreTv = homePerActMoreTv;
    this.homePerTv = homePerTv;
    this.rollingNotice = rollingNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind gets this layout's own root. The parent, if
    // non-null, only lends layout params, and attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the missing view.
    int id;
    // Checks run in a fixed order and stop at the first null: a layout lacking both home_banner
    // and rolling_notice fails naming home_banner.
    missingId: {
      id = R.id.home_app_list_recycler;
      RecyclerView homeAppListRecycler = (RecyclerView) rootView.findViewById(id);
      if (homeAppListRecycler == null) {
        break missingId;
      }

      id = R.id.home_banner;
      Banner homeBanner = (Banner) rootView.findViewById(id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.home_per_act_img;
      ImageView homePerActImg = (ImageView) rootView.findViewById(id);
      if (homePerActImg == null) {
        break missingId;
      }

      id = R.id.home_per_act_more_tv;
      TextView homePerActMoreTv = (TextView) rootView.findViewById(id);
      if (homePerActMoreTv == null) {
        break missingId;
      }

      id = R.id.home_per_tv;
      TextView homePerTv = (TextView) rootView.findViewById(id);
      if (homePerTv == null) {
        break missingId;
      }

      id = R.id.rolling_notice;
      RollingNoticeLayout rollingNotice = (RollingNoticeLayout) rootView.findViewById(id);
      if (rollingNotice == null) {
        break missingId;
      }

      return new ActivityHomeBinding((LinearLayout) rootView, homeAppListRecycler, homeBanner,
          homePerActImg, homePerActMoreTv, homePerTv, rollingNotice);
    }
    // Maps the leftover numeric ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
