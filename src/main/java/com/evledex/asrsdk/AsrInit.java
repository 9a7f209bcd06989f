/*
 * Static entry point for the SDK. Each init overload hands the application to file logging,
 * recording, downloading and AppContext, and stores the four credentials through AppUtils setters.
 * It then posts a signed authentication request, and the request's callback either stores the
 * returned ticket and user id or clears them. initUserInfo, cleanToken and isInit later overwrite
 * or query the same AppUtils state. The quick voice input dialog lives in one static field, so
 * registerVoiceQuickInputDialog must run before showVoiceQuickInputDialog or
 * getVoiceQuickInputDialog can give back a dialog.
 */
package com.evledex.asrsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.liulishuo.filedownloader.FileDownloader;
import com.evledex.asrsdk.bean.TicketBean;
import com.evledex.asrsdk.ui.dialog.VoiceQuickClickConfirmListener;
import com.evledex.asrsdk.ui.dialog.VoiceQuickInputDialog;
import com.evledex.asrsdk.utils.SignatureUtil;
import com.zlw.main.recorderlib.RecordManager;

import java.util.Objects;

import unnamed.ApiUtil;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseObserver;
import unnamed.CrashHandlerInstaller;
import unnamed.FileLogger;
import unnamed.FileTypeUtils;
import unnamed.StoragePaths;

/**
 * @类说明： AsrSdk初始化类
 */
public class AsrInit {

    /**
     * Holds the dialog created by registerVoiceQuickInputDialog. It stays null until that call,
     * and each later registration replaces it.
     */
    public static VoiceQuickInputDialog voiceQuickInputDialog;

    /**
     * 获取package name
     */
    public static String getPackageName(Context context) {
        return SignatureUtil.getPackageName(context);
    }

    /**
     * 获取签名
     */
    public static String getPackageSign(Context context) {
        return SignatureUtil.getPackageSign(context);
    }

    /**
     * 获取快捷语音框对象
     */
    public static VoiceQuickInputDialog getVoiceQuickInputDialog() {
        return voiceQuickInputDialog;
    }

    /**
     * 快捷语音点击完成回调
     */
    public static abstract class AsrVoiceQuickClickConfirmListener {

        /**
         * 点击完成
         *
         * @param text 录入的文本
         */
        public abstract void onClickDone(String text);
    }

    /**
     * Receives the result of the authentication request started by init. init also accepts a null
     * listener, in which case nothing is notified.
     */
    public abstract static class AuthenticationListener {
        public abstract void onSuccess();

        public abstract void onError(String message);
    }

    /**
     * 设置REST API验证信息
     *
     * @param application Application 全局上下文
     * @param appId       String 应用ID
     * @param appKey      String 应用密钥
     * @param type        int 应用类型
     * @param appSign     String 应用签名
     * @param callback    AuthenticationListener 认证结果回调
     */
    public static void init(@NonNull Application application, String appId, String appKey, int type,
                            String appSign, AuthenticationListener callback) {
        // Throws NullPointerException before any global state is touched.
        Objects.requireNonNull(application);

        FileLogger.getInstance().init(application);
        // 设置应用上下文
        AppContext.context = application;
        RecordManager.getInstance().init(application, false);
        FileDownloader.setup(application);
        // The four credentials reach AppUtils before the request is posted.
        AppUtils.setSessionId(appId);
        AppUtils.setFileName(appKey);
        AppUtils.setErrorCode(type);
        AppUtils.setTitle(appSign);
        // This overload always passes true; the overload with isTest lets the caller choose.
        AppUtils.setEnvironment(true);
        // Runs after AppContext.context has been assigned; the isTest overload does not make this
        // call.
        AppContext.init();
        // The request completes asynchronously, so init returns before either callback runs.
        ApiUtil.postSigned(appId, appKey, type, appSign, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the success payload is a TicketBean; its ticket goes to
                // setDeviceId and its user id to setUserToken.
                TicketBean ticketBean = (TicketBean) data;
                AppUtils.setDeviceId(ticketBean.getTicket());
                AppUtils.setUserToken(ticketBean.getUserId());
                // The caller's listener is notified before FileTypeUtils.onAuthSuccess runs.
                if (null != callback) callback.onSuccess();
                FileTypeUtils.onAuthSuccess();
            }

            @Override
            public void onError(String message) {
                // On failure both values are reset to empty strings before the listener gets the
                // message, and only then is the crash handler installed.
                AppUtils.setDeviceId("");
                AppUtils.setUserToken("");
                if (null != callback) callback.onError(message);
                CrashHandlerInstaller.INSTANCE.install();
            }
        });
    }

    /**
     * 初始化REST API, 选择请求地址
     *
     * @param application Application 全局上下文
     * @param appId       String 应用ID
     * @param appKey      String 应用密钥
     * @param type        int 应用类型
     * @param appSign     String 应用签名
     * @param isTest      boolean 选择使用地址
     * @param callback    AuthenticationListener 认证结果回调
     */
    public static void init(@NonNull Application application, String appId, String appKey, int type,
                            String appSign, boolean isTest, AuthenticationListener callback) {
        // Same flow as the other overload, except that the environment flag comes from isTest,
        // AppContext.init is not called, and FileDownloader is set up before RecordManager.
        Objects.requireNonNull(application);
        FileLogger.getInstance().init(application);
        // 设置应用上下文
        AppContext.context = application;
        FileDownloader.setup(application);
        RecordManager.getInstance().init(application, false);
        AppUtils.setSessionId(appId);
        AppUtils.setFileName(appKey);
        AppUtils.setErrorCode(type);
        AppUtils.setTitle(appSign);
        AppUtils.setEnvironment(isTest);
        ApiUtil.postSigned(appId, appKey, type, appSign, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                TicketBean ticketBean = (TicketBean) data;
                AppUtils.setDeviceId(ticketBean.getTicket());
                AppUtils.setUserToken(ticketBean.getUserId());
                if (null != callback) callback.onSuccess();
                FileTypeUtils.onAuthSuccess();
            }

            @Override
            public void onError(String message) {
                AppUtils.setDeviceId("");
                AppUtils.setUserToken("");
                if (null != callback) callback.onError(message);
                CrashHandlerInstaller.INSTANCE.install();
            }
        });
    }

    /**
     * Passes the path straight to StoragePaths.setRootDir without any check here.
     */
    public static void setRecordSaveDir(String dirPath) {
        StoragePaths.setRootDir(dirPath);
    }

    /**
     * 创建人员对象
     *
     * @param ticket String 人员凭证
     * @param userId String 人员ID
     * @param name   String 人名称
     */
    public static void initUserInfo(String ticket, String userId, String name) {
        // All three values must be non-empty; a null or "" in any of them throws before anything
        // is stored, so a partial update cannot happen.
        if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(name)) {
            throw new RuntimeException("user not found.");
        }
        // Writes the same AppUtils fields that a successful init fills, with name replacing the
        // appSign that init stored through setTitle.
        AppUtils.setDeviceId(ticket);
        AppUtils.setUserToken(userId);
        AppUtils.setTitle(name);
    }

    /**
     * @return boolean 是否完成身份认证鉴权
     */
    public static boolean isInit() {
        return AppUtils.isReady();
    }

    /**
     * 清除token
     */
    public static void cleanToken() {
        // Resets to empty strings the three fields that initUserInfo sets.
        AppUtils.setDeviceId("");
        AppUtils.setUserToken("");
        AppUtils.setTitle("");
    }

    /**
     * 设置分享文案
     */
    public static void setMoaShareText(String shareText) {
        AppUtils.setShareLabel(shareText);
    }


    /**
     * 注册快捷语音录入框
     *
     * @param callback AsrVoiceQuickClickConfirmListener 文本录入结果回调
     */
    public static void registerVoiceQuickInputDialog(Context context, AsrVoiceQuickClickConfirmListener callback) {
        // A null context returns silently and leaves any previously registered dialog in place.
        if (context == null) return;
        voiceQuickInputDialog = new VoiceQuickInputDialog(context);
        // Forwards the dialog's confirmed text to the caller's listener and drops it when the
        // listener is null.
        voiceQuickInputDialog.setOnVoiceQuickClickConfirmListener(new VoiceQuickClickConfirmListener() {
            @Override
            public void onClickDone(@NonNull String text) {
                if (callback != null) callback.onClickDone(text);
            }
        });
        // The dialog is shown as soon as it is registered.
        voiceQuickInputDialog.show();
    }

    /**
     * 显示快捷语音框对象
     */
    public static void showVoiceQuickInputDialog() {
        // Throws NullPointerException unless registerVoiceQuickInputDialog has already run with a
        // non-null context.
        voiceQuickInputDialog.show();
    }
}
