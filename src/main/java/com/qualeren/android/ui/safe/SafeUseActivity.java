/*
 * A gesture-pattern lock screen that creates, checks for login, changes or turns off a pattern
 * stored through MPShard, chosen by the int "path" extra read in onCreate. handleGesturePwd takes
 * each drawn pattern as a string and dispatches on path. It uses tmpLockPath to hold a first entry
 * until a matching second entry arrives, then calls nv.finishDraw. In change mode the old pattern
 * can be skipped: the change link opens a confirm popup leading to VerifyUserIdActivity, and its
 * result sets isVerify so the next two drawings define the new pattern. A pattern login signs in
 * again with stored credentials and opens ClientTabActivity.
 */
package com.qualeren.android.ui.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.LogUtils;
import com.qualeren.android.utils.StringUtils;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.view.ChangeLoginTypeDialog;
import com.qualeren.android.view.NinePointLineView;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

public class SafeUseActivity extends SuperActivity {
    // 0 创建手势密码 1 手势密码登陆 2手势密码修改 3手势密码重置
    public static final int PATTERN_TYPE_CREATE = 0;
    public static final int PATTERN_TYPE_PWD_LOGIN = 1;
    public static final int PATTERN_TYPE_PWD_CHANGE = 2;
    public static final int PATTERN_TYPE_PWD_RESET = 3;
    /**
     * Turns the pattern off. Reset (3) has empty branches in both switches, so that mode only
     * shows the default screen.
     */
    public static final int PATTERN_TYPE_PWD_CLOSE = 4;
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.user)
    public TextView user;
    @BindView(R.id.hub)
    public TextView hub;
    @BindView(R.id.change)
    public TextView change;
    @BindView(R.id.nine_icon)
    public LinearLayout nine_icon;
    private static final String TAG = "SafeUseActivity";
    private NinePointLineView nv;
    /**
     * First entry of a two-step entry. Empty or null means the next drawing is a first entry; the
     * change link sets it back to null.
     */
    private String tmpLockPath;
    /**
     * Mode taken from the "path" extra. It stays fixed for the life of the screen and drives
     * onCreate, handleGesturePwd, onClick and onKeyDown.
     */
    private int path;
    private Context mContext;
    /**
     * Set once the old pattern has matched in change mode, so later drawings go to the new-pattern
     * branch.
     */
    private boolean isModifyPwd = false;
    /**
     * Set after identity is confirmed in VerifyUserIdActivity. It is checked before isModifyPwd,
     * so it wins when both are set.
     */
    private boolean isVerify = false;
    /**
     * Static, so it holds the last forget-pattern popup across instances of this screen.
     */
    public static BasePopupView popupView;
    private static final int REQUEST_CODE_FACELOGIN = 2000;
    public static final int RESULT_CODE_FACELOGIN = 200;
    /**
     * Created in onCreate and shown from the change link in every mode except change.
     */
    private ChangeLoginTypeDialog mLoginTypeDialog;

    private void startVerifyUserIdActivity(){
        // The request code must equal the one onActivityResult checks for (100).
        startActivityForResult(new Intent(this, VerifyUserIdActivity.class), VerifyUserIdActivity.REQUEST_CODE );
    }
    /**
     * Signs in with the user id and password saved in MPShard, not with anything typed here. On
     * error it opens LoginActivity through LoginActivity.show and does not finish this screen.
     */
    private void login() {
        APIRequest.loginMoa(MPShard.getUserId(), MPShard.getPwd(), new PlatformCallback<HainanUserBean>() {
            @Override
            public void onError(int code, String message) {
                LoginActivity.show(mContext);
            }

            @Override
            public void onSuccess(HainanUserBean bean) {
                saveUserInfo(bean);
            }
        });
    }

    /**
     * The bean is not read. This only opens ClientTabActivity and finishes, so Back does not
     * return to the lock screen.
     */
    private void saveUserInfo(HainanUserBean bean) {
        Intent intents = new Intent(this, ClientTabActivity.class);
        startActivity(intents);
        finish();
    }
    private void showForgetPwdDialog(){
         // Confirm opens VerifyUserIdActivity and cancel does nothing. Destroy-on-dismiss lets
         // each tap build a fresh popup.
         popupView = new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asConfirm("提示", "忘记手势密码，请重新登录",
                        "取消", "确定",
                        () -> startVerifyUserIdActivity(), () -> {

                        }, false);
         popupView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match (100 and 1). tmpLockPath was already cleared when the popup was
        // opened, so the next drawing is the first entry of the new pattern. The close button is
        // shown so the user can still leave.
        if (requestCode == VerifyUserIdActivity.REQUEST_CODE && resultCode == VerifyUserIdActivity.RESULT_CODE) {
            hub.setText("请输入新的的手势密码");
            change.setVisibility(View.INVISIBLE);
            close.setVisibility(View.VISIBLE);
            isVerify = true;
        }
    }

    /**
     * Reads the stored pattern on every call. In every handled mode, a string shorter than 4
     * characters only gets an error toast and leaves tmpLockPath and the flags unchanged.
     */
    public void handleGesturePwd(String pwd) {
        String gesturePassword = MPShard.getPatternValue();
            // 创建手势密码
            switch (path) {
                case PATTERN_TYPE_CREATE:
                    if (pwd.length() < 4) {
                        ToastUtils.showToast(getResources().getString(R.string.set_lock_error_msg1));
                    }else{
                        // Two-step entry. Draw "1235" and it is stored as the first entry. "1235"
                        // again saves it and finishes; "1236" shows a mismatch. tmpLockPath is
                        // kept after a mismatch, so the next drawing is compared with "1235"
                        // again.
                        if (StringUtils.isEmpty(tmpLockPath)) {
                            tmpLockPath = pwd;
                            hub.setText("请再次输入手势密码");
                        } else {
                            if (tmpLockPath.equals(pwd)) {
                                ToastUtils.showToast("手势密码配置成功");
                                hub.setText("手势密码配置成功");
                                // Saves the pattern and marks gestures as on. Last login type 1
                                // here pairs with 0 when the pattern is turned off.
                                MPShard.setPatternState(true);
                                MPShard.setRemindSetGesture(false);
                                MPShard.setPatternValue(pwd);
                                MPShard.setIsOpenGesture(true);
                                MPShard.setLastLoginType(1);
                                finish();
                            } else {
                                hub.setText("两次密码不一致，请重新输入");
                            }
                        }
                    }

                    // Runs for every outcome of this mode, including short input, so the view is
                    // ready for the next drawing.
                    nv.finishDraw();
                    break;
                case PATTERN_TYPE_PWD_LOGIN:
                    if (pwd.length() < 4) {
                        ToastUtils.showToast(getResources().getString(R.string.set_lock_error_msg1));
                    } else {
                        // Compares the drawing with the stored pattern. On a match, the screen
                        // stays open until the asynchronous login calls back.
                        if (!StringUtils.isEmpty(pwd) && gesturePassword.equals(pwd)) {
                            ToastUtils.showToast("正在登录");
                            hub.setText("手势密码验证成功");
                            login();
                        } else {
                            hub.setText("密码错误！");
                        }
                    }
                    nv.finishDraw();
                    break;
                case PATTERN_TYPE_PWD_CHANGE:
                    if (pwd.length() < 4) {
                        ToastUtils.showToast(getResources().getString(R.string.set_lock_error_msg1));
                    } else if (isVerify) {
                        if (StringUtils.isEmpty(tmpLockPath)) {
                            tmpLockPath = pwd;
                            hub.setText("请再次输入新的手势密码");
                        } else {
                            if (pwd.equals(tmpLockPath)) {
                                ToastUtils.showToast("手势密码修改成功");
                                hub.setText("手势密码修改成功");
                                MPShard.setPatternState(true);
                                MPShard.setPatternValue(pwd);
                                finish();
                            } else {
                                // A mismatched confirmation keeps the first new entry, so the user
                                // must repeat that same pattern to finish.
                                hub.setText( "密码错误！");
                            }
                        }
                    } else if (isModifyPwd) {
                        if (StringUtils.isEmpty(tmpLockPath)) {
                            tmpLockPath = pwd;
                            hub.setText("请再次输入新的手势密码");
                        } else {
                            if (pwd.equals(tmpLockPath)) {
                                ToastUtils.showToast("手势密码修改成功");
                                hub.setText("手势密码修改成功");
                                MPShard.setPatternState(true);
                                MPShard.setPatternValue(pwd);
                                LogUtils.e("手势密码 修改 成功 2");
                                finish();
                            } else {
                                hub.setText("密码错误！");
                            }
                        }
                    } else {
                        // A correct old pattern sets isModifyPwd, and tmpLockPath is still empty.
                        // The next two drawings therefore set the new pattern.
                        if (!StringUtils.isEmpty(pwd) && gesturePassword.equals(pwd)) {
                            hub.setText("请输入新的手势密码");
                            isModifyPwd = true;
                        } else {
                            hub.setText("密码错误！");
                        }
                    }
                    nv.finishDraw();
                    break;
                case PATTERN_TYPE_PWD_CLOSE:
                    if (pwd.length() < 4) {
                        ToastUtils.showToast(getResources().getString(R.string.set_lock_error_msg1));
                    } else {
                        if (!StringUtils.isEmpty(pwd) && gesturePassword.equals(pwd)) {
                            ToastUtils.showToast("手势密码关闭成功");
                            hub.setText("手势密码关闭成功");
                            // Clears the stored pattern and the gesture flags. After this, login
                            // mode has no stored pattern to compare against.
                            MPShard.setPatternState(false);
                            MPShard.setPatternValue("");
                            MPShard.setLastLoginType(0);
                            MPShard.setIsOpenGesture(false);
                            finish();
                        } else {
                            hub.setText("密码错误！");
                        }
                    }
                    nv.finishDraw();
                    break;
                // Nothing happens here, and finishDraw is not called either.
                case PATTERN_TYPE_PWD_RESET:
                    break;
            }

    }

    @OnClick({R.id.close, R.id.change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.change:
                // Restarts change progress before offering identity check: the hint goes back to
                // "enter original", the first entry is dropped and isModifyPwd is cleared.
                // isVerify is not reset here.
                if(path==PATTERN_TYPE_PWD_CHANGE){
                    hub.setText("请输入原始手势密码");
                    tmpLockPath = null;
                    isModifyPwd = false;
                    showForgetPwdDialog();
                }else{
                    // Other modes offer a different login type. This relies on onCreate having
                    // built the dialog.
                    mLoginTypeDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_use);
        mContext = this;
        // Binding has to come after setContentView and before any use of user, hub, change, close
        // or nine_icon below.
        ButterKnife.bind(this);
        checkVersion();
        // The pattern view is built in code and placed inside the nine_icon container.
        nv = new NinePointLineView(this);
        nine_icon.addView(nv);
        // A missing extra gives 0, which is create mode.
        path = getIntent().getIntExtra("path", 0);
        String userId = MPShard.getUserId();
        user.setText(userId);
        switch (path) {
            case PATTERN_TYPE_CREATE:
                change.setVisibility(View.INVISIBLE);
                break;
            case PATTERN_TYPE_PWD_LOGIN:
                // In login mode the close button is hidden. onKeyDown also blocks Back, so the
                // user can only leave by drawing the pattern or using the change link.
                change.setVisibility(View.VISIBLE);
                close.setVisibility(View.INVISIBLE);
                break;
            case PATTERN_TYPE_PWD_CHANGE:
                hub.setText("请输入原始手势密码");
                change.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                 change.setText("使用门户账号验证身份");
                break;
            case PATTERN_TYPE_PWD_CLOSE:
                change.setVisibility(View.INVISIBLE);
                break;
            case PATTERN_TYPE_PWD_RESET:
                break;
        }
        mLoginTypeDialog = new ChangeLoginTypeDialog(this);
        // Only account login acts: it opens LoginActivity and finishes this screen. The face and
        // cancel callbacks do nothing.
        mLoginTypeDialog.setListener(new ChangeLoginTypeDialog.onChangeDialogListener() {
            @Override
            public void onFaceLogin() {

            }

            @Override
            public void onAccountLogin() {
                Intent intent = new Intent(SafeUseActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false here skips the superclass handling, so Back does not close the
                // screen in login mode. Other keys, and Back in other modes, go to the superclass.
                if (path == PATTERN_TYPE_PWD_LOGIN) {
                   return false;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
