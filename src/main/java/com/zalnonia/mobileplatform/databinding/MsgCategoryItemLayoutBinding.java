/*
 * Exposes the six views of msg_category_item_layout, a RelativeLayout row with an image, a count
 * text, a time text, a title, a subtitle and a LinearLayout text container. inflate creates the
 * tree and always finishes in bind. bind checks each child in declaration order and constructs the
 * binding only when all of them resolve. Any absent child produces a NullPointerException naming
 * its resource id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class MsgCategoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView msgBarIv;

  @NonNull
  public final TextView msgBarNum;

  @NonNull
  public final TextView msgCreateTime;

  @NonNull
  public final TextView newMsgSubTitle;

  @NonNull
  public final TextView newMsgTitle;

  @NonNull
  public final LinearLayout textHolderRoot;

  private MsgCategoryItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView msgBarIv, @NonNull TextView msgBarNum, @NonNull TextView msgCreateTime,
      @NonNull TextView newMsgSubTitle, @NonNull TextView newMsgTitle,
      @NonNull LinearLayout textHolderRoot) {
    this.rootView = rootView;
    this.msgBarIv = msgBarIv;
    this.msgBarNum = msgBarNum;
    this.msgCreateTime = msgCreateTime;
    this.newMsgSubTitle = newMsgSubTitle;
    this.newMsgTitle = newMsgTitle;
    this.textHolderRoot = textHolderRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: with a null parent, the root's layout params from the XML are not
    // applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the row is added to parent only through the explicit
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.msg_category_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgCategoryItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups share one id variable. If, say, msg_bar_iv and msg_bar_num are found but
    // msgCreateTime is not, id equals R.id.msgCreateTime at the break and that name is reported.
    missingId: {
      id = R.id.msg_bar_iv;
      ImageView msgBarIv = (ImageView) rootView.findViewById(id);
      if (msgBarIv == null) {
        break missingId;
      }

      id = R.id.msg_bar_num;
      TextView msgBarNum = (TextView) rootView.findViewById(id);
      if (msgBarNum == null) {
        break missingId;
      }

      // The resource ids mix naming styles; each lookup uses the exact R.id constant, so renaming
      // an id in XML requires changing the matching line here.
      id = R.id.msgCreateTime;
      TextView msgCreateTime = (TextView) rootView.findViewById(id);
      if (msgCreateTime == null) {
        break missingId;
      }

      id = R.id.newMsgSubTitle;
      TextView newMsgSubTitle = (TextView) rootView.findViewById(id);
      if (newMsgSubTitle == null) {
        break missingId;
      }

      id = R.id.newMsgTitle;
      TextView newMsgTitle = (TextView) rootView.findViewById(id);
      if (newMsgTitle == null) {
        break missingId;
      }

      id = R.id.text_holder_root;
      LinearLayout textHolderRoot = (LinearLayout) rootView.findViewById(id);
      if (textHolderRoot == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type in the layout would throw
      // ClassCastException here.
      return new MsgCategoryItemLayoutBinding((RelativeLayout) rootView, msgBarIv, msgBarNum,
          msgCreateTime, newMsgSubTitle, newMsgTitle, textHolderRoot);
    }
    // Resolves the failing int id to its package:id/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
