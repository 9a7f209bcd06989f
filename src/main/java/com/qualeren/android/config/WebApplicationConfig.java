/*
 * Provides a lazily created singleton that builds local storage paths under the app's external
 * files directory; the URL and interval getters return fixed values.
 */
package com.qualeren.android.config;

import android.content.Context;

import java.io.File;

/**
 * 应用模块化js包配置类，主要是请求的URL、本地应用存储路径等
 *
 */
public class WebApplicationConfig {

    /**
     * Holder class: instance is created when this class is first initialized, which happens on the
     * first getInstance call, so JVM class initialization guarantees one-time creation.
     */
    public static class SingletonFactory {
        private static WebApplicationConfig
                instance = new WebApplicationConfig();

        private SingletonFactory() {
        }
    }


    private WebApplicationConfig() {
    }

    public static WebApplicationConfig getInstance() {
        return SingletonFactory.instance;
    }

    /**
     * 获取设备绑定请求URL
     *
     * @return
     */
    public String getDeviceBindUrl() {
        return "";
    }

    /**
     * 获取验证码请求URL
     *
     * @param isLogin
     * @return
     */
    public String getVerCodeUrl(boolean isLogin) {
        return "";
    }

    public int getVerCodeInterval() {
        return 0;
    }


    /**
     * Builds <external files>/apps/<package>/ with a trailing separator; e.g. a files dir of
     * /x/files/apps and package demo give /x/files/apps/demo/.
     */
    public String getLocalH5Path(Context context, String appPackageName) {
        String appLocalPath = "";
        File filesDir = context.getExternalFilesDir("apps");
        appLocalPath = filesDir.getPath();
        return new StringBuffer()
                .append(appLocalPath)
                .append(File.separator)
                .append(appPackageName)
                .append(File.separator).toString();
    }


    public String getZipFilePath(Context context) {
        File filesDir = context.getExternalFilesDir("zip");
        boolean hasFilesDir = true;
        // When the zip directory does not exist, the returned path gets no directory part at all.
        if (!filesDir.exists()) {
            if (!filesDir.exists()) {
                hasFilesDir = false;
            }
        }

        StringBuffer zipPath = new StringBuffer();
        if (hasFilesDir) {
            zipPath.append(filesDir.getPath());
            zipPath.append(File.separator);
        }
        return zipPath.toString();
    }

}
