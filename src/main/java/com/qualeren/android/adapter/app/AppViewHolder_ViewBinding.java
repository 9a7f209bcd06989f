/*
 * Connects AppViewHolder's annotated fields to the views in its inflated layout. The constructor
 * looks up each id in the source view, checks its type and assigns the field. unbind() drops every
 * reference again and refuses to run twice. badgeView is not handled here, because it is created
 * in code rather than found in the layout.
 */
package com.qualeren.android.adapter.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualeren.android.view.LoadingView;
import com.zalnonia.mobileplatform.R;

public class AppViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() clears it so that a second call can be detected.
   */
  private AppViewHolder target;

  @UiThread
  public AppViewHolder_ViewBinding(AppViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different class. Its
    // error message names the quoted field.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.item_store_card_view, "field 'mCardView'", CardView.class);
    target.mAppState = Utils.findRequiredViewAsType(source, R.id.app_state, "field 'mAppState'", ImageView.class);
    target.mEditAdd = Utils.findRequiredViewAsType(source, R.id.store_edit_add, "field 'mEditAdd'", ImageView.class);
    target.mEditDel = Utils.findRequiredViewAsType(source, R.id.store_edit_del, "field 'mEditDel'", ImageView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.app_loading, "field 'mLoadingView'", LoadingView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.app_linear_layout, "field 'mLinearLayout'", RelativeLayout.class);
    target.mIconCentent = Utils.findRequiredViewAsType(source, R.id.app_icon_centent, "field 'mIconCentent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppViewHolder target = this.target;
    // A second unbind fails fast here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call always reaches the check above.
    this.target = null;

    // Nulling the fields frees the views, so the holder no longer keeps the layout in memory.
    target.mCardView = null;
    target.mAppState = null;
    target.mEditAdd = null;
    target.mEditDel = null;
    target.mAppIcon = null;
    target.mAppName = null;
    target.mLoadingView = null;
    target.mLinearLayout = null;
    target.mIconCentent = null;
  }
}
