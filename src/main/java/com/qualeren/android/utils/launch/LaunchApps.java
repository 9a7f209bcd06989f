/*
 * Dispatches an AppEntity by its type. Remote pages open in the web view, downloaded offline H5
 * bundles open from local storage, installed native apps launch directly, one built-in speech
 * feature is handled, and any other type sends the user to the store. Apps that need installing or
 * updating go through confirm popups that either start a download or open the package URL. The
 * static popupView holds the most recently created confirm popup.
 */
package com.qualeren.android.utils.launch;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.appstore.StoreActivity;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.madd.mcui.widget.dialog.MCUITipDialog;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.network.PlatformCallback;
import com.evledex.asrsdk.AsrInit;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.io.File;
import java.net.URLEncoder;

import unnamed.MainThreadRunner;

public class LaunchApps {

    /**
     * Replaced by every call to showNativeDialog or download.
     */
    public static BasePopupView popupView;
    /**
     * 应用启动器，根据类型启动不同类型的应用
     *
     * @param context        Context
     * @param entity         AppEntity
     * @param isPromptTarget 是否提示下载
     */
    public static void openApp(Context context, AppEntity entity, boolean isPromptTarget) {
        String type = entity.getType();
        String name = entity.getName();
        String appId = entity.getId();

        // These three ids only get the toast and never reach the type dispatch.
        if (appId.equals("rlxt") || appId.equals("sl100") || appId.equals("jtty")) {
            ToastUtils.show("建设中", context);
            return;
        }

        if ("remote_html".equals(type)) {
            launchRemoteH5(context, entity);
        } else if ("local_html".equals(type)) {
            // Offline apps: while a download is running only a toast is shown. When installed with
            // no newer version, the app launches. Otherwise the download prompt appears only if
            // isPromptTarget is true, and nothing happens if it is false.
            if (entity.isDownloads()) {
                ToastUtils.show(String.format(context.getResources().getString(R.string.message_downloads), name), context);
            } else {
                if (entity.isInstall() && !entity.isHasNewVer()) {
                    launchNaviteH5(context, entity);
                } else {
                    if (isPromptTarget) {
                        download(context, entity);
                    }
                }
            }
        } else if ("native_app".equals(type)) {
            // Native apps: not installed shows the install dialog, an available update shows the
            // update dialog, otherwise the app is launched.
            if (!entity.isInstall()) {
                showNativeDialog(context, String.format(context.getResources().getString(R.string.dialog_native_app_install), name), entity.getAppUrl());
            } else {
                if (entity.isHasNewVer()) {
                    showNativeDialog(context, String.format(context.getResources().getString(R.string.dialog_native_app_update), name), entity.getAppUrl());
                } else {
                    LaunchNative.INSTANCE.launch(context, entity);
                }
            }
        } else if ("build-in".equals(type)) {
            // Only the "nswj" id is handled, and only once AsrInit reports it is initialised;
            // other "build-in" ids do nothing.
            if ("nswj".equals(entity.getId())) {
                if(AsrInit.isInit()){
                    AppGotoUtil.gotoAstActivity(context);
                } else {
                    ToastUtils.showToast("你说我记初始化失败!");
                }
            }
        } else {
            // Any unrecognised type, including null, opens the store in mode 1.
            StoreActivity.startStoreMode(context, 1, true);
        }
    }

    /**
     * 显示原生应用安装对话框
     *
     * @param context    Context
     * @param content    提示内容
     * @param packageUrl 安装包地址
     */
    public static void showNativeDialog(Context context, String content, String packageUrl) {
        // Confirm opens the package URL through an external view intent; cancel does nothing, and
        // the popup is destroyed on dismiss.
        popupView = new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asConfirm("提示",
                        content,
                        "取消",
                        "确定",
                        () -> {
                            Launch.open2InstallApkWeb(context, packageUrl);
                        },
                        () -> {
                        }, false);
        popupView.show();
    }

    /**
     * 显示应用中心下载对话框
     *
     * @param context Context
     * @param entity  AppEntity
     */
    public static void download(Context context, AppEntity entity) {
        String message = String.format(context.getResources().getString(R.string.dialog_app_center_download), entity.getName());
        popupView = new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asConfirm("提示",
                        message,
                        "取消",
                        "确定",
                        () -> {
                            // Confirm passes the entity to the application's local H5 downloader.
                            MyApplication.getLocalH5Downloader().download(entity);
                        },
                        () -> {
                        }, false);
        popupView.show();
    }

    /**
     * 启动服务器端应用
     *
     * @param context Context
     * @param entity  AppEntity
     */
    public static void launchRemoteH5(Context context, AppEntity entity) {
        boolean isShowTitleBar = entity.isShowNavTitleBar();
        // Session-data apps show a non-cancelable loading dialog, fetch session data, then append
        // the URL-encoded response to the app URL, e.g. an app URL ending "?s=" gets the encoded
        // data after it.
        if(entity.getSmapSessionData()){
            final MCUITipDialog dialog = new MCUITipDialog.Builder(context)
                    .setIconType(1)
                    .setCancelable(false)
                    .create();
            dialog.show();
            APIRequest.getAppSessionData(entity.getId(), new PlatformCallback<String>() {
                @Override
                public void onError(int code, String msg) {
                    // The callbacks may arrive off the main thread, so dialog and launch work is
                    // posted to it. On error the dialog is only dismissed: no page opens and no
                    // message is shown.
                    MainThreadRunner.post(() -> {
                        dialog.dismiss();
                    });
                }

                @Override
                public void onSuccess(String response) {
                    String result = URLEncoder.encode(response);
                    MainThreadRunner.post(() -> {
                        dialog.dismiss();
                        String url = entity.getAppUrl() + result;
                        Launch.open2WebActivity(context, url, isShowTitleBar, entity.getName());
                    });
                }
            });
        } else {
            // A non-native launch with no query or hash, so the page opens at the app URL
            // unchanged.
            Launch.launch2Browe(context, entity.getAppUrl(), null, null, isShowTitleBar, false, false, entity.getName());
        }
    }

    /**
     * 启动离线应用
     *
     * @param context Context
     * @param entity  AppEntity
     */
    public static void launchNaviteH5(Context context, AppEntity entity) {
        boolean isShowTitleBar = entity.isShowNavTitleBar();
        String appId = entity.getId();
        String nativeAppPath = WebApplicationConfig.getInstance().getLocalH5Path(context, appId);
        File nativeAppPathFile = new File(nativeAppPath);
        // The unpacked folder must exist; if it is missing, a toast asks the user to clear data.
        if (nativeAppPathFile.exists()) {
            Launch.launch2NativeH5(context, nativeAppPath, isShowTitleBar, entity.getName());
        } else {
            ToastUtils.show("应用发生未知错误,请清除数据后重新使用!", context);
        }
    }
}
