/*
 * Asks a remote version endpoint whether a newer build exists and, when one is offered, shows a
 * dialog that sends the user to a browser download. check gives up at once if the user cancelled
 * before, using a flag stored in MPShard. Otherwise the full checkUpdate posts the current version
 * name and code on a new thread, parses the JSON reply into an AppUpdateBean, and posts the
 * matching listener call back to the activity's UI thread. installApk opens the bean's download
 * URL through an ACTION_VIEW intent.
 */
package com.qualeren.android.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.lxj.xpopup.XPopup;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.view.CustomDialogPopup;
import com.zalnonia.mobileplatform.BuildConfig;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description：APP 版本更新检测
 */
public class AppUpdateCheck {
    private static final String TAG = "AppUpdateCheck";

    /**
     * 检测更新
     * 1. 没有更新，不弹框
     * 2. 如果取消了更新，不再弹框
     *
     * @param activity
     */
    public static void check(Activity activity) {
        // Once setCancelUpdate(true) has been stored by the dialog's cancel button, every later
        // call returns here without any network request, whatever the server would answer.
        if (MPShard.isCancelUpdate()) {
            return;
        }
        // Only the update-available callback acts; the no-update and failure callbacks are left
        // empty, so those outcomes are silent to the user.
        checkUpdate(activity, new AppUpdateCheckListener() {
            @Override
            public void onNoUpdateAvailable() {

            }

            @Override
            public void onUpdateAvailable(AppUpdateBean bean) {
                // checkUpdate tests isFinishing before posting, but the activity can start
                // finishing between the post and this run on the UI thread, so it is tested again
                // before showing the popup.
                if (activity.isFinishing()) {
                    return;
                }
                // Back press and outside taps are turned off, so the popup closes only through its
                // own buttons; the second constructor argument is the negation of forceUpdate, so
                // a forced update passes false.
                new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(new CustomDialogPopup(activity, !bean.isForceUpdate(), bean.getDesc(), new CustomDialogPopup.CustomPopupDelegate() {
                    @Override
                    public void cancel() {
                        // The cancel choice is persisted, which makes the guard at the top of
                        // check skip every future check.
                        MPShard.setCancelUpdate(true);
                    }

                    @Override
                    public void confirm() {
                        // Confirm leaves the cancel flag unchanged, so the dialog can appear again
                        // on the next check.
                        installApk(activity, bean);
                    }
                }))
                        .show();
            }

            @Override
            public void checkUpdateFailed(Exception e) {

            }
        });
    }

    /**
     * getClient returns the static client built in HttpClientManager.init, so init must have run
     * before this overload is used; the package name, app code and platform strings are passed
     * empty.
     */
    public static void checkUpdate(Activity activity, AppUpdateCheckListener listener) {
        checkUpdate(HttpClientManager.getClient(), activity, "", "", "", listener);
    }


    /**
     * Returns the versionCode of the running package, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    public static int getLocalVersion(Context context) {

        int localVerion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVerion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return localVerion;
    }


    /**
     * 获取原生的webview浏览器UA，并将不可打印字符转义为\\uXXXX
     *
     * @param context Context
     * @return UA字符串
     */
    private static String getUserAgent(Context context) {
        String userAgent;
        // WebSettings.getDefaultUserAgent(Context) exists from API 17; below that, or when the
        // WebView call throws, the JVM's http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 跳转浏览器下载apk更新
     *
     * @param bean bean
     */
    public static void installApk(Activity activity, AppUpdateBean bean) {
        // A null bean or an empty download URL does nothing and shows no message.
        if (bean == null || TextUtils.isEmpty(bean.getDownloadURL())) {
            return;
        }
        try {
            Uri uri = Uri.parse(bean.getDownloadURL());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The browser is started in its own task; if no app can handle the URI, startActivity
            // throws and the catch shows a toast instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开系统浏览器", activity);
        }
    }


    /**
     * The blocking execute() call runs on a new plain Thread, and every listener call is handed to
     * the UI thread with runOnUiThread. Each hand-off is skipped when the activity is finishing,
     * so the listener may never be called for a check.
     */
    public static void checkUpdate(final OkHttpClient okHttpClient, final Activity context, String packageName, String appCode, String platform, final AppUpdateCheckListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject response;
                try {
                    // The version name and code from BuildConfig go as strings into one JSON
                    // object, which is sent as the single form field "data", e.g.
                    // {"majorVersion":"1.2.0","minorVersion":"12"}.
                    data.put("majorVersion", BuildConfig.VERSION_NAME);
                    data.put("minorVersion", String.valueOf(BuildConfig.VERSION_CODE));
                    FormBody body = new FormBody.Builder().add("data", data.toString()).build();
                    Request.Builder builder = new Request.Builder();
                    builder.url("http://portal.example/moa/platform/v3/moa-release/common/release/version/check");
                    builder.post(body);
                    // Removing before adding leaves exactly one User-Agent value, the escaped
                    // WebView agent; OkHttp adds its own default only when the request has none.
                    builder.removeHeader("User-Agent");
                    builder.addHeader("User-Agent", getUserAgent(context));

                    Response execute = okHttpClient.newCall(builder.build()).execute();
                    // Any non-2xx status is reported as a generic failure exception and ends the
                    // check.
                    if (!execute.isSuccessful()) {
                        if (!context.isFinishing())
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.checkUpdateFailed(new Exception("检查更新失败"));
                                }
                            });
                        return;
                    }
                    // The whole body is read as text; text that is not a JSON object makes the
                    // JSONObject constructor throw, which lands in the catch below.
                    String json = execute.body().string();

                    response = new JSONObject(json);

                    String s = "run: 检查更新" + response.toString();
                    // Only code 1 counts as an answer; any other code ends the check with no
                    // listener call. Each getX below throws JSONException when its key is missing
                    // or has the wrong type, which routes to checkUpdateFailed.
                    if (response.getInt("code") == 1) {
                        JSONObject res = response.getJSONObject("response");
                        final boolean isUpdate = res.getBoolean("update");
                        final boolean force = res.getBoolean("forceUpdate");
                        final String majorVersion = res.getString("majorVersion");
                        final String downloadURL = res.getString("downloadURL");
                        final String minorVersion = res.getString("minorVersion");
                        final String desc = res.getString("desc");
                        final AppUpdateBean bean = new AppUpdateBean();
                        bean.setForceUpdate(force);
                        bean.setUpdate(isUpdate);
                        bean.setMajorVersion(majorVersion);
                        bean.setDownloadURL(downloadURL);
                        bean.setMinorVersion(minorVersion);
                        bean.setDesc(desc);
                        if (!context.isFinishing())
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Either flag is enough, e.g. update=false with
                                    // forceUpdate=true still reports an available update.
                                    if (isUpdate || force) {
                                        listener.onUpdateAvailable(bean);
                                    } else
                                        listener.onNoUpdateAvailable();
                                }
                            });
                    }
                    execute.close();
                } catch (final Exception e) {
                    // Network, I/O and JSON errors all end here, and the original exception is
                    // passed to the listener.
                    if (!context.isFinishing()) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.checkUpdateFailed(e);
                            }
                        });
                    }
                }


            }

        }).start();
    }


    /**
     * Exactly one of these is called per completed check, always on the main thread, unless the
     * activity was finishing.
     */
    public interface AppUpdateCheckListener {

        void onNoUpdateAvailable();

        void onUpdateAvailable(AppUpdateBean bean);

        void checkUpdateFailed(Exception e);

    }

    /**
     * Holds one server answer, filled field by field from the "response" JSON object in
     * checkUpdate.
     */
    public static class AppUpdateBean {
        private String desc;
        private String downloadURL;
        private boolean forceUpdate;
        private String majorVersion;
        private String minorVersion;
        private boolean update;

        public String getDesc() {
            return desc;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public String getMajorVersion() {
            return majorVersion;
        }

        public String getMinorVersion() {
            return minorVersion;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setMajorVersion(String majorVersion) {
            this.majorVersion = majorVersion;
        }

        public void setMinorVersion(String minorVersion) {
            this.minorVersion = minorVersion;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }
    }

}
