/*
 * Gives typed, final references to the thirty views of the activity_moa_login layout and to its
 * RelativeLayout root, so callers reach each view through a field instead of repeated id lookups.
 * Both inflate methods build the view tree and pass its root to bind, and bind can also be called
 * on a tree that is already inflated. Either way, bind looks up every view by id under that root
 * in a fixed order and only then calls the private constructor. The first id that cannot be found
 * stops the lookups and raises a NullPointerException naming it, so a returned binding never holds
 * a null view.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.safeKeyboard.CustomKeyboardView;
import com.zalnonia.mobileplatform.R;

public final class ActivityMoaLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object that bind received, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor from a lookup in bind,
   * so it is non-null whenever a binding exists.
   */
  @NonNull
  public final CheckBox agreePrivacy;

  @NonNull
  public final RelativeLayout allLoginInputContentRl;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView cleanPwdImg;

  @NonNull
  public final ImageView cleanUserIdImg;

  @NonNull
  public final ImageView cleanVercodeImg;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final EditText editUserid;

  @NonNull
  public final EditText editVerCode;

  @NonNull
  public final ImageView getCodeImg;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView keyboardFinish;

  @NonNull
  public final RelativeLayout keyboardHeader;

  @NonNull
  public final FrameLayout keyboardLayer;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final CustomKeyboardView keyboardView;

  /**
   * Bound from its own id, keyboard_view_2, so it comes from a separate lookup from keyboardView
   * even though both have the same view class.
   */
  @NonNull
  public final CustomKeyboardView keyboardView2;

  @NonNull
  public final RelativeLayout liner1;

  @NonNull
  public final RelativeLayout liner2;

  @NonNull
  public final RelativeLayout liner3;

  @NonNull
  public final ImageView loginBgImgv;

  @NonNull
  public final LinearLayout loginPactLl;

  @NonNull
  public final TextView privacyTips;

  @NonNull
  public final TextView privacyTipsTwoWeb;

  @NonNull
  public final TextView privacyTipsWeb;

  @NonNull
  public final LinearLayout pwdContentLl;

  @NonNull
  public final TextView quickLoginPhoneNumberTv;

  /**
   * Typed as TextView because bind assigns the result of findViewById to a TextView variable; a
   * view of an unrelated class under top_login_shift_ll makes bind throw ClassCastException
   * instead of returning.
   */
  @NonNull
  public final TextView topLoginShiftLl;

  /**
   * Private, so bind is the only way to build a binding; it stores what it is given and checks
   * nothing, relying on bind to have confirmed every reference first.
   */
  private ActivityMoaLoginBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox agreePrivacy,
      @NonNull RelativeLayout allLoginInputContentRl, @NonNull Button btnLogin,
      @NonNull ImageView cleanPwdImg, @NonNull ImageView cleanUserIdImg,
      @NonNull ImageView cleanVercodeImg, @NonNull EditText editPwd, @NonNull EditText editUserid,
      @NonNull EditText editVerCode, @NonNull ImageView getCodeImg, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull TextView keyboardFinish,
      @NonNull RelativeLayout keyboardHeader, @NonNull FrameLayout keyboardLayer,
      @NonNull LinearLayout keyboardLayout, @NonNull CustomKeyboardView keyboardView,
      @NonNull CustomKeyboardView keyboardView2, @NonNull RelativeLayout liner1,
      @NonNull RelativeLayout liner2, @NonNull RelativeLayout liner3, @NonNull ImageView loginBgImgv,
      @NonNull LinearLayout loginPactLl, @NonNull TextView privacyTips,
      @NonNull TextView privacyTipsTwoWeb, @NonNull TextView privacyTipsWeb,
      @NonNull LinearLayout pwdContentLl, @NonNull TextView quickLoginPhoneNumberTv,
      @NonNull TextView topLoginShiftLl) {
    this.rootView = rootView;
    this.agreePrivacy = agreePrivacy;
    this.allLoginInputContentRl = allLoginInputContentRl;
    this.btnLogin = btnLogin;
    this.cleanPwdImg = cleanPwdImg;
    this.cleanUserIdImg = cleanUserIdImg;
    this.cleanVercodeImg = cleanVercodeImg;
    this.editPwd = editPwd;
    this.editUserid = editUserid;
    this.editVerCode = editVerCode;
    this.getCodeImg = getCodeImg;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.keyboardFinish = keyboardFinish;
    this.keyboardHeader = keyboardHeader;
    this.keyboardLayer = keyboardLayer;
    this.keyboardLayout = keyboardLayout;
    this.keyboardView = keyboardView;
    this.keyboardView2 = keyboardView2;
    this.liner1 = liner1;
    this.liner2 = liner2;
    this.liner3 = liner3;
    this.loginBgImgv = loginBgImgv;
    this.loginPactLl = loginPactLl;
    this.privacyTips = privacyTips;
    this.privacyTipsTwoWeb = privacyTipsTwoWeb;
    this.privacyTipsWeb = privacyTipsWeb;
    this.pwdContentLl = pwdContentLl;
    this.quickLoginPhoneNumberTv = quickLoginPhoneNumberTv;
    this.topLoginShiftLl = topLoginShiftLl;
  }

  /**
   * Returns the same root instance on every call, typed as RelativeLayout rather than View so
   * callers get the layout class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent type to build params from, and
   * the root is left detached; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityMoaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so that inflate returns the inflated root
    // itself. With true it would return the parent, and bind would then search and cast the wrong
    // view. The parent still lets the root's layout_ attributes become layout params.
    View root = inflater.inflate(R.layout.activity_moa_login, parent, false);
    // When requested, the root is added as the parent's last child before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so freshly inflated trees go through the same missing-view
    // check as trees passed to bind directly.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so every view must lie at or below it.
   * rootView itself must be a RelativeLayout for the cast at the end to succeed.
   */
  @NonNull
  public static ActivityMoaLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each step stores the id before its lookup, so id still names the failed view after the
    // break. For example, if agree_privacy and all_login_input_content_rl resolve but btn_login
    // does not, the block exits with id equal to R.id.btn_login. Views later in the order are
    // never checked, so only the first missing one is reported.
    missingId: {
      id = R.id.agree_privacy;
      CheckBox agreePrivacy = rootView.findViewById(id);
      if (agreePrivacy == null) {
        break missingId;
      }

      id = R.id.all_login_input_content_rl;
      RelativeLayout allLoginInputContentRl = rootView.findViewById(id);
      if (allLoginInputContentRl == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.clean_pwd_img;
      ImageView cleanPwdImg = rootView.findViewById(id);
      if (cleanPwdImg == null) {
        break missingId;
      }

      id = R.id.clean_user_id_img;
      ImageView cleanUserIdImg = rootView.findViewById(id);
      if (cleanUserIdImg == null) {
        break missingId;
      }

      id = R.id.clean_vercode_img;
      ImageView cleanVercodeImg = rootView.findViewById(id);
      if (cleanVercodeImg == null) {
        break missingId;
      }

      id = R.id.edit_pwd;
      EditText editPwd = rootView.findViewById(id);
      if (editPwd == null) {
        break missingId;
      }

      id = R.id.edit_userid;
      EditText editUserid = rootView.findViewById(id);
      if (editUserid == null) {
        break missingId;
      }

      id = R.id.edit_ver_code;
      EditText editVerCode = rootView.findViewById(id);
      if (editVerCode == null) {
        break missingId;
      }

      id = R.id.get_code_img;
      ImageView getCodeImg = rootView.findViewById(id);
      if (getCodeImg == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = rootView.findViewById(id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.keyboard_finish;
      TextView keyboardFinish = rootView.findViewById(id);
      if (keyboardFinish == null) {
        break missingId;
      }

      id = R.id.keyboard_header;
      RelativeLayout keyboardHeader = rootView.findViewById(id);
      if (keyboardHeader == null) {
        break missingId;
      }

      id = R.id.keyboard_layer;
      FrameLayout keyboardLayer = rootView.findViewById(id);
      if (keyboardLayer == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      LinearLayout keyboardLayout = rootView.findViewById(id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      CustomKeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.keyboard_view_2;
      CustomKeyboardView keyboardView2 = rootView.findViewById(id);
      if (keyboardView2 == null) {
        break missingId;
      }

      id = R.id.liner1;
      RelativeLayout liner1 = rootView.findViewById(id);
      if (liner1 == null) {
        break missingId;
      }

      id = R.id.liner2;
      RelativeLayout liner2 = rootView.findViewById(id);
      if (liner2 == null) {
        break missingId;
      }

      id = R.id.liner3;
      RelativeLayout liner3 = rootView.findViewById(id);
      if (liner3 == null) {
        break missingId;
      }

      id = R.id.login_bg_imgv;
      ImageView loginBgImgv = rootView.findViewById(id);
      if (loginBgImgv == null) {
        break missingId;
      }

      id = R.id.login_pact_ll;
      LinearLayout loginPactLl = rootView.findViewById(id);
      if (loginPactLl == null) {
        break missingId;
      }

      id = R.id.privacy_tips;
      TextView privacyTips = rootView.findViewById(id);
      if (privacyTips == null) {
        break missingId;
      }

      id = R.id.privacy_tips_two_web;
      TextView privacyTipsTwoWeb = rootView.findViewById(id);
      if (privacyTipsTwoWeb == null) {
        break missingId;
      }

      id = R.id.privacy_tips_web;
      TextView privacyTipsWeb = rootView.findViewById(id);
      if (privacyTipsWeb == null) {
        break missingId;
      }

      id = R.id.pwd_content_ll;
      LinearLayout pwdContentLl = rootView.findViewById(id);
      if (pwdContentLl == null) {
        break missingId;
      }

      id = R.id.quick_login_phone_number_tv;
      TextView quickLoginPhoneNumberTv = rootView.findViewById(id);
      if (quickLoginPhoneNumberTv == null) {
        break missingId;
      }

      id = R.id.top_login_shift_ll;
      TextView topLoginShiftLl = rootView.findViewById(id);
      if (topLoginShiftLl == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeed; if rootView is not a RelativeLayout, this
      // cast throws ClassCastException rather than the NullPointerException below.
      return new ActivityMoaLoginBinding((RelativeLayout) rootView, agreePrivacy,
          allLoginInputContentRl, btnLogin, cleanPwdImg, cleanUserIdImg, cleanVercodeImg, editPwd,
          editUserid, editVerCode, getCodeImg, icon1, icon2, icon3, keyboardFinish, keyboardHeader,
          keyboardLayer, keyboardLayout, keyboardView, keyboardView2, liner1, liner2, liner3,
          loginBgImgv, loginPactLl, privacyTips, privacyTipsTwoWeb, privacyTipsWeb, pwdContentLl,
          quickLoginPhoneNumberTv, topLoginShiftLl);
    }
    // getResourceName gives the full package:type/entry form, so the message carries the resource
    // name instead of a raw integer; it throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this NullPointerException, so callers of bind or inflate get
    // an exception, never a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
