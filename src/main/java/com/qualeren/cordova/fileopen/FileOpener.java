/*
 * Lets JavaScript open a local file, download a file, or download a file and then open it. execute
 * maps each action name to a handler, passing along the application context and the callback, and
 * returns false for any other name so Cordova reports it as unknown. Downloads go to a "Download"
 * folder in the app's external files directory and send the web view's cookies for the URL. They
 * finish later through the SourceDownload listener, and opening always happens on the UI thread
 * through an intent built by FileOpenUtils.
 */
package com.qualeren.cordova.fileopen;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.qualeren.android.utils.FileOpenUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.network.download.SourceDownload;

import java.io.File;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class FileOpener extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The application context is used only to find the download directory; starting the viewer
        // uses cordova.getActivity() instead.
        Context context = cordova.getActivity().getApplicationContext();
        if ("openFile".equals(action)) {
            String fileUrl = args.getString(0);
            // Returning true right after the handler accepts the call, and the result arrives
            // later through the callback.
            OpenFileHandle(context, fileUrl, callbackContext);
            return true;
        } else if ("download".equals(action)) {
            String fileLink = args.getString(0);
            String fileName = args.getString(1);
            downloadFile(context, fileLink, fileName, callbackContext);
            return true;
        } else if ("openAfterDownload".equals(action)) {
            String fileLink = args.getString(0);
            String fileName = args.getString(1);
            downloadAndOpenFile(context, fileLink, fileName, callbackContext);
            return true;
        }

        return false;
    }


    /**
     * 下载文件后打开
     */
    private void downloadAndOpenFile(Context activity, String fileUrl, String fileName, CallbackContext callbackContext) {
        String content = "[downloadAndOpenFile: " + fileUrl;
        //创建下载目录
        String path = activity.getExternalFilesDir("").getPath() + File.separator + "Download" + File.separator;
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        //传入cookie
        String cookie = CookieManager.getInstance().getCookie(fileUrl);
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("Cookie", cookie);
        SourceDownload.download(fileUrl, path, fileName, cookieMap, new SourceDownload.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess(final String file) {
                // The listener's result is moved to the UI thread before the viewer activity is
                // started.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (file == null) {
                                callbackContext.error("文件下载失败");
                                ToastUtils.show("文件下载失败", cordova.getActivity());
                            } else {
                                cordova.getActivity().startActivity(FileOpenUtils.openFile(cordova.getActivity(), new File(file)));
                                callbackContext.success();
                            }
                        } catch (Exception e) {
                            // The exception message is added to the error text sent to JavaScript,
                            // while the toast shows only the short message.
                            callbackContext.error("暂不支持此文件查看1" + e.getMessage());
                            ToastUtils.show("暂不支持此文件查看", cordova.getActivity());
                        }
                    }
                });

            }

            @Override
            public void onError(String content) {
                callbackContext.error(content);
                ToastUtils.show(content, cordova.getActivity());
            }
        });
    }

    /**
     * 从本地打开文件
     */
    private void OpenFileHandle(Context activity, final String fileUrl, final CallbackContext paramCallbackContext) {
        // Runs on the UI thread because it starts an activity, and an empty or null path is
        // rejected before any File is built.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(fileUrl)) {
                    paramCallbackContext.error("fileUrl is null");
                } else {
                    try {
                        // fileUrl is used as a local file path, not a URL, and is wrapped in a
                        // File directly.
                        cordova.getActivity().startActivity(FileOpenUtils.openFile(cordova.getActivity(), new File(fileUrl)));
                        paramCallbackContext.success();
                    } catch (Exception e) {
                        paramCallbackContext.error("暂不支持此文件查看2" + e.getMessage());

                        ToastUtils.show("暂不支持此文件查看", cordova.getActivity());
                    }
                }
            }
        });


    }

    /**
     * 从网络下载文件，成功时返回保存路径
     */
    private void downloadFile(Context activity, String fileUrl, String fileName, CallbackContext paramCallbackContext) {
        //创建下载目录
        String path = activity.getExternalFilesDir("").getPath() + File.separator + "Download" + File.separator;
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        //传入cookie
        String cookie = CookieManager.getInstance().getCookie(fileUrl);
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("Cookie", cookie);
        SourceDownload.download(fileUrl, path, fileName, cookieMap, new SourceDownload.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess(String file) {
                // Passes the path the listener saved to JavaScript as the success value.
                paramCallbackContext.success(file);

            }

            @Override
            public void onError(String content) {
                // Failures report only the listener's message; unlike the open variant, no toast
                // is shown.
                paramCallbackContext.error(content);
            }
        });


    }


}
