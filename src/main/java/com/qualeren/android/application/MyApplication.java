/*
 * onCreate stores the application context for static access, starts crash reporting, the HTTP
 * client, the H5 downloader and the QR library, and registers the lifecycle callbacks that keep
 * ActivityStackManager current. When the app returns to the foreground while isLogin is true, it
 * asks the server whether the session is still valid and shows the quit dialog on error code -1.
 * getResources forces the default font scale, so text ignores the system size setting. Static
 * helpers look for an su binary by file path or by running which.
 */
package com.qualeren.android.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.impl.h5dow.LocalH5Downloader;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.utils.AppLanguageUtils;
import com.qualeren.android.utils.LogUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;
import com.garsadex.sangforsdk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    private static final String TAG = "MyApplication";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    public static boolean isLogin = false;
    public static boolean isCancelBack = false;
    public static boolean isOpen = false;
    public static boolean isBackDoor = false;
    public static boolean isNopassword = false;
    private Handler mHandler;
    private static LocalH5Downloader mLocalH5Downloader;

    public static long time;

    static {
        //使用创建头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs whenever a layout needs a default header: it sets the primary colors from the
            // two resources and returns a classic header.
            layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);
            return new ClassicsHeader(context);
        });
        //使用经典（传统）样式的底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }

    public static Context getContext() {
        return mContext;
    }

    public static LocalH5Downloader getLocalH5Downloader() {
        return mLocalH5Downloader;
    }

    /**
     * Returns true at the first listed directory holding a file named su; an exception is printed
     * and treated as not found.
     */
    public static boolean CheckRootPathSU() {
        String[] pathsArray = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : pathsArray) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any output line from which counts as a hit; null (exec failed) or empty output gives false.
     */
    public static boolean checkRootWhichSU2() {
        String[] cmd = {"/system/xbin/which", "su"};
        ArrayList<String> execResult = executeCommand(cmd);
        return execResult != null && !execResult.isEmpty();
    }

    /**
     * Returns null only when the process cannot start. Otherwise it returns the stdout lines read
     * up to end of stream, keeping those read before any read error.
     */
    public static ArrayList<String> executeCommand(String[] shellCmd) {
        String line = null;
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec(shellCmd);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
        try {
            while ((line = in.readLine()) != null) {
                fullResponse.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullResponse;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than exactly 1, for example 1.3, is replaced by a default configuration
        // before the resources are returned.
        if (resources.getConfiguration().fontScale != 1) { // 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); // 设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources applies the reset before the superclass passes on the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so this static field holds no
        // activity.
        mContext = getApplicationContext();

        mHandler = new MyApplicationHandler();
        // buggly初始化
        CrashReport.initCrashReport(getApplicationContext());
        HttpClientManager.getInstance().init();
        // On API 24 and above, an empty VmPolicy replaces the current one, turning off VM checks
        // such as file URI exposure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        initH5Downloader();
        initQRCode();


        // Registered in onCreate, before any activity exists, so every activity passes through the
        // callbacks.
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks(mContext));
        // 设置没有取消升级
        MPShard.setCancelUpdate(false);
        LogUtils.init(true);

        /**
         * 在 Application 的 onCreate() 中调用
         */
        AppStateTracker.track(this, new AppStateTracker.AppStateChangeListener() {
            @Override
            public void appTurnIntoForeground() {

                // Only a session recorded in isLogin triggers the server check.
                if(isLogin){
                    APIRequest.checkUserLogged(new PlatformCallback<String>() {
                        @Override
                        public void onError(int errorCode, String result) {
                            // Only -1 opens the quit dialog; runOnUiThread shows it on the main
                            // thread whatever thread delivers the callback.
                            if (errorCode == -1) {

                                SuperActivity.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SuperActivity.getInstance().showQuitDialog();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onSuccess(String result) {

                        }
                    });
                }

            }

            @Override
            public void appTurnIntoBackGround() {



            }
        });

    }

    private void onLanguageChange() {
    }

    /**
     * Writes "zh" when the saved language is missing or blank after trimming, then re-reads it,
     * applies it through AppLanguageUtils and returns it.
     */
    private String getAppLanguage(Context context) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String language = pref.getString(context.getResources().getString(com.zalnonia.mobileplatform.R.string.app_language_pref_key), "").trim();
        String defaultLanguage = "zh";
        if (language.length() <= 0) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(context.getResources().getString(com.zalnonia.mobileplatform.R.string.app_language_pref_key), defaultLanguage);
            editor.apply();
        }
        String appLanguage = pref.getString(context.getString(com.zalnonia.mobileplatform.R.string.app_language_pref_key), defaultLanguage); // zh, en
        AppLanguageUtils.changeAppLanguage(context, appLanguage); // 改变运行时语言的代码
        return appLanguage;

    }

    @Override
    public void onTerminate() {
        if(mLocalH5Downloader != null){
            mLocalH5Downloader.shutdown();
        }

        super.onTerminate();
    }

    /**
     * For what == 99, shows msg.obj as a toast using the application context; obj must be a
     * String, and other codes are ignored.
     */
    public static class MyApplicationHandler extends Handler {
        public static final int errorMessage = 99;

        @Override
        public void handleMessage(Message msg) {
            Context ctx = mContext;
            switch (msg.what) {
                case errorMessage:
                    ToastUtils.show((String) msg.obj, ctx);
                    break;
                default:
                    break;
            }
        }
    }

    // 新的H5下载器
    private void initH5Downloader() {
        // Creates the downloader once per process; later calls keep the existing instance.
        if(mLocalH5Downloader == null) {
            mLocalH5Downloader = new LocalH5Downloader(mContext);
        }
    }

    private void initQRCode() {
        ZXingLibrary.initDisplayOpinion(this);
    }
}
