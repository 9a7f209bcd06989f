/*
 * Signs the user in, behind the privacy dialog. onCreate fills in the saved user id, ticks the
 * agreement box when a privacy version is stored, and wires the buttons. login() checks the two
 * fields and then the box; while the box is unticked it opens the privacy dialog instead of
 * signing in. On success it swaps this screen for ClientTabActivity. The dialog is built once and
 * reused: agreeing ticks the box and refreshes the stored version in the background, and refusing
 * closes the screen.
 */
package com.qualeren.android.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.network.API;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.safe.SafeUseActivity;
import com.qualeren.android.utils.StringUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.databinding.ActivityMoaLoginBinding;
import com.zalnonia.mobileplatform.databinding.DialogPrivacyBinding;
import com.zalnonia.mobileplatform.network.PlatformCallback;

/**
 * Sign-in with account and password (APIRequest.loginMoa), then the tab shell. The privacy policy
 * must be agreed to first: it is shown at once when the screen is opened with "is_show_privecy"
 * (first start), and when signing in without the box ticked. Agreeing stores the policy version
 * the portal reports. With a gesture password set, the screen offers the gesture sign-in.
 */
public class LoginActivity extends SuperActivity {
    /**
     * Callers must use this exact key for the boolean extra that opens the privacy dialog as soon
     * as the screen is created.
     */
    public static final String EXTRA_SHOW_PRIVACY = "is_show_privecy";

    private ActivityMoaLoginBinding binding;
    /**
     * Built by showPrivacy on its first call and reused after that.
     */
    private Dialog privacyDialog;

    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMoaLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.keyboardLayer.setVisibility(View.GONE);
        binding.liner3.setVisibility(View.GONE);
        binding.quickLoginPhoneNumberTv.setVisibility(View.GONE);
        binding.editUserid.setText(MPShard.getUserId());
        // A stored privacy version counts as earlier agreement, so the box starts ticked. A
        // version of blanks only counts as none, because isEmpty ignores spaces.
        binding.agreePrivacy.setChecked(!StringUtils.isEmpty(MPShard.getprivacyVersion()));
        binding.cleanUserIdImg.setOnClickListener(v -> binding.editUserid.setText(""));
        binding.cleanPwdImg.setOnClickListener(v -> binding.editPwd.setText(""));
        binding.privacyTipsWeb.setOnClickListener(v -> showPrivacy());
        binding.privacyTipsTwoWeb.setOnClickListener(v -> showPrivacy());
        // Both flags must be true before the gesture sign-in entry is offered.
        boolean gesture = MPShard.isOpenGesture() && MPShard.getPatternState();
        binding.topLoginShiftLl.setVisibility(gesture ? View.VISIBLE : View.GONE);
        binding.topLoginShiftLl.setOnClickListener(v -> {
            Intent intent = new Intent(this, SafeUseActivity.class);
            intent.putExtra("path", SafeUseActivity.PATTERN_TYPE_PWD_LOGIN);
            startActivity(intent);
            // finish takes this screen off the back stack, so Back from the gesture screen does
            // not return here.
            finish();
        });
        binding.btnLogin.setOnClickListener(v -> login());
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PRIVACY, false)) {
            showPrivacy();
        }
    }

    /** The login screen is where logout leads, so it does not close on the logout broadcast. */
    @Override
    public boolean isObserveLogout() {
        return false;
    }

    private void showPrivacy() {
        // The dialog is built only on the first call; later calls show the same one again.
        if (privacyDialog == null) {
            DialogPrivacyBinding privacy = DialogPrivacyBinding.inflate(getLayoutInflater());
            privacyDialog = new Dialog(this);
            privacyDialog.setContentView(privacy.getRoot());
            // Not cancelable, so Back or a tap outside cannot close it; the user has to agree or
            // refuse.
            privacyDialog.setCancelable(false);
            privacy.circleWebview.loadUrl(ServerSettings.resolve(API.URL_PRIVATE_ITEM));
            privacy.agreeImg.setOnClickListener(v -> agreePrivacy());
            privacy.dontAgreeImg.setOnClickListener(v -> {
                privacyDialog.dismiss();
                // Refusing the policy closes the login screen as well.
                finish();
            });
        }
        privacyDialog.show();
    }

    private void agreePrivacy() {
        privacyDialog.dismiss();
        // The box is ticked before the server replies, so the next tap on sign-in goes straight
        // through.
        binding.agreePrivacy.setChecked(true);
        // Sends the stored version and stores whatever version the server returns. On error
        // nothing is stored, so if no version was stored before, the box comes up unticked again
        // on the next start.
        APIRequest.checkPrivacyVersion(MPShard.getprivacyVersion(), new PlatformCallback<String>() {
            @Override
            public void onSuccess(String version) {
                MPShard.setPrivacyVersion(version);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void login() {
        // The user id is trimmed, while the password is taken as typed; isEmpty still rejects a
        // password made only of spaces.
        String userId = binding.editUserid.getText().toString().trim();
        String pwd = binding.editPwd.getText().toString();
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.show("用户名不能为空!", this);
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.show("密码不能为空!", this);
            return;
        }
        // Checked last, after both fields pass. An unticked box opens the policy instead of
        // signing in, and the user taps sign-in again after agreeing.
        if (!binding.agreePrivacy.isChecked()) {
            showPrivacy();
            return;
        }
        showDialog(getString(R.string.progress_wait));
        // Callbacks may arrive off the main thread, so both branches switch to it before touching
        // the dialog or views. The returned bean is not used here.
        APIRequest.loginMoa(userId, pwd, new PlatformCallback<HainanUserBean>() {
            @Override
            public void onSuccess(HainanUserBean bean) {
                runOnUiThread(() -> {
                    hideDialog();
                    startActivity(new Intent(LoginActivity.this, ClientTabActivity.class));
                    // finish takes the login screen off the back stack, so Back from the tab shell
                    // does not return to it.
                    finish();
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(() -> {
                    hideDialog();
                    // The server's message is shown as it is.
                    ToastUtils.show(message, LoginActivity.this);
                });
            }
        });
    }
}
