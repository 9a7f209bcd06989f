/*
 * Base activity that shares session, device and update handling across the screens that extend it.
 * Each resume clears isPaused and runs the update check. While MyApplication.isLogin is set, a
 * resume also asks the server whether the login is still valid and fetches the device status, and
 * both callbacks move to the UI thread before acting. Error code -1 from the login check raises a
 * non-cancelable offline dialog, and a disabled or cleared device ends the session by finishing
 * every tracked activity and opening LoginActivity. Instances also register for an in-process
 * logout broadcast in onCreate, unregister in onDestroy, and offer one reusable loading dialog.
 */
package com.qualeren.android.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Message;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qualeren.android.application.ActivityStackManager;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.broadcast.LogoutReceiver;
import com.qualeren.android.common.IHandlerOperation;
import com.qualeren.android.common.ModelWorker;
import com.qualeren.android.model.bean.DeviceStatus;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.AppUpdateCheck;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.utils.AppLanguageUtils;
import com.qualeren.android.utils.DeviceStatusManager;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.view.CustomDialogPopup;
import com.qualeren.android.view.DialogFactory;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

/**
 * Activity 基类
 */
public class SuperActivity extends AppCompatActivity implements LogoutReceiver.ILogout {
    private static final String TAG = "SuperActivity";
    /**
     * Loading dialog shared by showDialog and hideDialog; it is null until showDialog builds one
     * and again after hideDialog dismisses a showing one.
     */
    public Dialog mLoadingDialog;

    private LocalBroadcastManager mLocalBroadcastManager;
    private LogoutReceiver mLogoutReceiver;
    /**
     * Most recently created instance, assigned only in onCreate and returned by getInstance.
     */
    private static SuperActivity superActivity;
    /**
     * Current update popup; checkUpdate builds a new one only when this is null or already
     * dismissed, so repeated checks never stack popups.
     */
    private BasePopupView mPopupView;
    /**
     * True from onPause or onSaveInstanceState until the next onResume; checkVersion passes it as
     * notShow.
     */
    public boolean isPaused = false;
    /**
     * Guards showQuitDialog so this instance shows the offline dialog at most once, until its
     * confirm button resets the flag.
     */
    private boolean isShow = false;


    /**
     * Last status delivered to getDeviceStatus, written on the callback's thread before the switch
     * runs on the UI thread.
     */
    public DeviceStatus.DevicesStatus devicesStatus;

    /**
     * 校验登录状态，账号已在别处登录时弹出下线提示
     */
    private void checkLogged() {
        APIRequest.checkUserLogged(new PlatformCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int code, String errStr) {
                // Only error code -1 triggers the offline dialog, while success and every other
                // code do nothing; the dialog is posted with runOnUiThread because it creates
                // views.
                if (code == -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showQuitDialog();
                        }
                    });

                }
            }
        });
    }

    /**
     * Returns the instance set by the latest onCreate, or null before any instance has been
     * created.
     */
    public static SuperActivity getInstance() {
        return superActivity;
    }

    /**
     * Wraps the base context with the language stored under app_language_pref_key, so resources
     * resolve in that language before any view is inflated.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, PreferenceManager.getDefaultSharedPreferences(newBase)
                .getString(newBase.getString(R.string.app_language_pref_key), "")));
    }

    /**
     * Runs a check only when the user has not declined an update before, the activity is not
     * finishing, and showToast is true. notShow is captured when the call is made, so a later
     * pause does not stop the popup for a check already in flight.
     */
    public void checkUpdate(final Activity activity, boolean showToast, final boolean notShow) {
        if (MPShard.isCancelUpdate()) {
            //用户选择不更新 后面的就不弹出来了
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        // The base getIsShowUpdateToast returns false, so a check reached through checkVersion
        // runs only when a subclass overrides it to return true.
        if (!showToast) {
            return;
        }
        AppUpdateCheck.checkUpdate(activity, new AppUpdateCheck.AppUpdateCheckListener() {
            @Override
            public void onUpdateAvailable(final AppUpdateCheck.AppUpdateBean bean) {
                // With notShow false and no visible popup, a CustomDialogPopup is built; it
                // receives the negation of the force-update flag together with the description.
                if (!notShow && ((mPopupView == null) || (mPopupView.isDismiss()))) {
                    mPopupView = new XPopup.Builder(activity)
                            .asCustom(new CustomDialogPopup(activity, !bean.isForceUpdate(), bean.getDesc(), new CustomDialogPopup.CustomPopupDelegate() {
                                @Override
                                public void confirm() {
                                    AppUpdateCheck.installApk(activity, bean);
                                }
                                @Override
                                public void cancel() {
                                    // Stores the decline, so every later checkUpdate returns at
                                    // its first test.
                                    MPShard.setCancelUpdate(true);
                                }
                            }));
                    mPopupView.show();
                }
            }

            @Override
            public void onNoUpdateAvailable() {
            }

            @Override
            public void checkUpdateFailed(Exception e) {
            }
        });
    }

    /**
     * 更新版本
     */
    public void checkVersion() {
        // Called from each onResume after isPaused is cleared, so notShow is normally false here.
        checkUpdate(this, getIsShowUpdateToast(), isPaused);
    }

    /**
     * 清除设备的逻辑
     */
    public void clear() {
        ToastUtils.show("该设备已被清除,请联系管理员", this);
        DeviceStatusManager.INSTANCE.clearDeviceData();
        // Device data is cleared before disabled() ends the session, so the user sees this toast
        // and then the disabled toast.
        disabled();
    }

    /**
     * 禁用
     */
    public void disabled() {
        ToastUtils.show("该设备已被禁用,请联系管理员", this);
        // Ends the session by clearing the login flag and finishing every tracked activity before
        // LoginActivity is started.
        MyApplication.isLogin = false;
        ActivityStackManager.finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity is started with NEW_TASK and kept out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);

    }


    /**
     * 获取设备状态
     */
    public void getDeviceStatus() {
        // Each status maps to one hook: enable does nothing in the base class, disabled ends the
        // session, and clear wipes device data and then ends the session. Any other value matches
        // no case and is ignored.
        DeviceStatusManager.INSTANCE.getDeviceStatus(new DeviceStatusManager.deviceStatucCallBack() {


            @Override
            public void deviceStatus(final DeviceStatus.DevicesStatus status) {
                devicesStatus = status;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (status) {
                            case enable:
                                enable();
                                break;
                            case disabled:
                                disabled();
                                break;
                            case clear:
                                clear();
                                break;
                        }
                    }
                });

            }
        });
    }

    /**
     * 开启
     */
    public void enable() {

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default scale, such as 1.3 from a large system font setting, is replaced by a
        // default Configuration, so text renders at scale 1. updateConfiguration changes this
        // Resources object, so later lookups keep that setting.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * Dismisses only a showing dialog and then drops it, so the next showDialog builds a new one
     * with its new message.
     */
    public void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Sends a message with a fixed what code to the worker and passes the caller's handler
     * operation through unchanged.
     */
    public void otherMessage(ModelWorker worker, IHandlerOperation handlerHelper) {
        Message msg = new Message();
        msg.what = 0x09;
        worker.send(msg, handlerHelper);
    }

    /**
     * ILogout callback given to the LogoutReceiver registered in onCreate; the base version only
     * finishes this activity.
     */
    @Override
    public void logout() {
        finish();
    }

    /**
     * 是否监听登出
     *
     * @return boolean
     */
    public boolean isObserveLogout() {
        // Returning false skips receiver registration in onCreate, which also makes
        // sendLogoutNotify do nothing for that activity.
        return true;
    }

    /**
     * 得到是否要在返回检测是否下载 在指定的页面不需要提示线上还有更新
     *
     * @return boolean
     */
    public boolean getIsShowUpdateToast() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(com.uuzuche.lib_zxing.R.style.AppTheme);
        // FLAG_SECURE blocks screenshots and screen recording of every screen that extends this
        // class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        superActivity = this;
        // Registers on the application context's LocalBroadcastManager for the same action that
        // sendLogoutNotify sends, so one notify reaches every registered activity.
        if (isObserveLogout()) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            mLogoutReceiver = new LogoutReceiver(this);
            IntentFilter mBroadcastFilter = new IntentFilter("com.zalnonia.android.core.logout");
            mLocalBroadcastManager.registerReceiver(mLogoutReceiver, mBroadcastFilter);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy so logout is not called on a
        // destroyed activity, and the update popup is dismissed so it does not outlive the
        // activity.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLogoutReceiver);
        }
        mLogoutReceiver = null;
        mLocalBroadcastManager = null;
        super.onDestroy();
        if (mPopupView != null) {
            mPopupView.dismiss();
            mPopupView = null;
        }
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Every resume repeats the update check; the login and device checks run only while
        // MyApplication.isLogin is true, so they stop once any path clears it.
        checkVersion();
        if (MyApplication.isLogin) {
            checkLogged();
            getDeviceStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving state also marks the activity paused, so a checkVersion call in this window
        // passes notShow as true.
        isPaused = true;
        super.onSaveInstanceState(outState);
    }

    public void sendLogoutNotify() {
        // Sends nothing when this activity did not register; otherwise every registered activity
        // in the process receives the broadcast.
        if (mLocalBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction("com.zalnonia.android.core.logout");
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    public void showDialog(String message) {
        // An existing dialog is reused as is, so it keeps the message it was built with:
        // showDialog("A") and then showDialog("B") without hideDialog still shows "A".
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogFactory.getLoadingDialog(this, message, false, null);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void showQuitDialog() {
        // The login flag and the offline flag change before the guard below, so they are set even
        // when the dialog is not shown.
        MyApplication.isLogin = false;
        MPShard.setOffline(true);
        // The dialog is built on whichever activity ActivityStackManager reports as current, which
        // may not be this instance.
        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityStackManager.getInstance().getCurrentActivity());
        dialog.setCancelable(false);
        dialog.setTitle("下线通知");
        dialog.setMessage("您的账号已在另一台手机登录。如非本人操作，请联系管理员及时修改密码，防止信息泄露。");
        dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton(MyApplication.getContext().getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm clears the guard, logs out the stored session, and opens LoginActivity
                // from the current activity before it finishes all tracked activities and this
                // one.
                isShow = false;
                MPShard.logout();
                MyApplication.isLogin = false;
                ActivityStackManager.getInstance().getCurrentActivity().startActivity(new Intent(ActivityStackManager.getInstance().getCurrentActivity(), LoginActivity.class));
                dialog.dismiss();
                ActivityStackManager.finishAll();
                finish();
            }
        });
        // Shown only when this instance is not already showing it and the current activity is not
        // finishing.
        if (!isShow && !ActivityStackManager.getInstance().
                getCurrentActivity().isFinishing()) {
            isShow = true;
            dialog.show();
        }
    }

    public void toastMessage(ModelWorker worker, String content) {
        Message msg = new Message();
        msg.what = 0x01;
        msg.obj = content;
        // The text travels in msg.obj under a fixed what code with an operation that does nothing,
        // so no result comes back to the caller.
        worker.send(msg, new IHandlerOperation() {

            @Override
            public void operation(Bundle data) {

            }
        });
    }
}
