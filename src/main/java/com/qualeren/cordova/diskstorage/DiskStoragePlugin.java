/*
 * Gives JavaScript access to app-side storage and session data. execute tests each action name in
 * turn and answers through the callback: it stores and reads key/value pairs through
 * MPDiskStorageDao, returns the signed-in account and password as Base64, gives the server
 * address, and builds a JSON profile of the current user from MPShard. The "download" action
 * fetches a file with the web view's cookies and opens it in a viewer app. execute always returns
 * true, so Cordova never reports an unknown action.
 */
package com.qualeren.cordova.diskstorage;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.qualeren.android.application.MyApplication;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.utils.FileOpenUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.dao.shared.MPDiskStorageDao;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.download.SourceDownload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class DiskStoragePlugin extends CordovaPlugin {


    /**
     * Created in the constructor from the application context, so it exists before any execute
     * call.
     */
    public MPDiskStorageDao diskStorageDao;

    public DiskStoragePlugin() {
        diskStorageDao = new MPDiskStorageDao(MyApplication.getContext());
    }

    /**
     * setValueForKey refuses these reserved names, compared case-insensitively, so "UserName" is
     * rejected too.
     */
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PWD = "password";

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Each action is its own if rather than else-if, but the names differ, so only one block
        // runs per call.
        if (action.equals("setValueForKey")) {
            if (args == null || args.get(0) == null || args.get(1) == null) {
                callbackContext.error("key 或 value 不能为空！");
            }
            String key = args.getString(0);
            String value = args.getString(1);
            // Rejecting the reserved names before the emptiness check keeps JavaScript from
            // writing under those names through this store.
            if (key.equalsIgnoreCase(KEY_USERNAME) || key.equalsIgnoreCase(KEY_PWD)) {
                callbackContext.error("set: " + key + "failure");
            } else {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    callbackContext.error("key 或 value 不能为空！");
                    return true;
                }
                // Values reach the DAO only when both key and value are non-empty strings.
                diskStorageDao.put(key, value, false);
                callbackContext.success();
            }
        }

        if (action.equals("getValueForKey")) {
            if (args == null || args.get(0) == null) {
                callbackContext.error("请传入有效的 key 值！");
            }
            Object keyObj = args.get(0);
            //判断key类型, 数字类型(0,1,2)对应用户名、密码和服务器地址
            if (keyObj instanceof Integer) {
                int key = args.getInt(0);
                //获取当前账号
                if (0 == key) {
                    String userId = MPShard.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        //Base64编码处理
                        String encodeAccount = base64EncodeWithStr(userId);
                        callbackContext.success(encodeAccount);
                    } else {
                        callbackContext.error("获取用户名失败!");
                    }

                } else if (1 == key) {
                    //获取当前密码
                    String pwd = MPShard.getPwd();
                    if (!TextUtils.isEmpty(pwd)) {
                        //Base64编码处理
                        String encodeStr = base64EncodeWithStr(pwd);
                        callbackContext.success(encodeStr);
                    } else {
                        callbackContext.error("获取密码失败!");
                    }

                } else if (2 == key) {
                    //服务器地址
                    String serverUrl = ServerSettings.resolve("http://oa-server.example");
                    callbackContext.success(serverUrl);
                }

            }//判断key类型, 传入字符串类型
            else if (keyObj instanceof String) {
                //字符串类型
                String key = args.getString(0);
                if (TextUtils.isEmpty(key)) {
                    callbackContext.error("请传入有效的 key 值");
                } else {
                    // Because the default is an empty string, a missing key and a stored empty
                    // value look the same, and both produce the "not found" error.
                    String value = (String) diskStorageDao.get(key, "", false);
                    if (value.isEmpty()) {
                        callbackContext.error("未找到 Key 值为" + key + "的值");
                    }
                    callbackContext.success(value);
                }
            }

        }

        if (action.equals("getServerUrl")) {
            callbackContext.success(ServerSettings.resolve("http://oa-server.example"));
        }

        // Builds the profile from MPShard getters under fixed JSON names, such as "dept_id" from
        // getO and "dept_code" from getDisplayorder. Renaming a key changes what the web page
        // reads.
        if (action.equals("getCurrentUser")) {
            JSONObject jsonObject = new JSONObject();
            String id = MPShard.getUserRealId();
            jsonObject.put("id", id);
            String deptId = MPShard.getO();
            jsonObject.put("dept_id", deptId);
            String email = MPShard.getEmail();
            jsonObject.put("email", email);
            String deptCode = MPShard.getDisplayorder();
            jsonObject.put("dept_code", deptCode);
            String loginName = MPShard.getUserId();
            jsonObject.put("login_name", loginName);
            String name = MPShard.getDisplayname();
            jsonObject.put("name", name);
            String deptName = MPShard.getLevelname();
            jsonObject.put("dept_name", deptName);
            String mobile = MPShard.getMobile();
            jsonObject.put("mobile", mobile);
            callbackContext.success(jsonObject);

        }
        if ("download".equals(action)) {
            String fileLink = args.getString(0);
            String fileName = args.getString(1);
            downloadAndOpenFile(fileLink, fileName, callbackContext);
        }

        return true;
    }


    /**
     * 下载文件后打开
     */
    private void downloadAndOpenFile(String fileUrl, String fileName, CallbackContext callbackContext) {
        String content = "[downloadAndOpenFile: " + fileUrl;
        //创建下载目录
        String path = cordova.getActivity().getExternalCacheDir() + "/download" + "/";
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
                // Opening a viewer starts an activity, so the listener's result is handled on the
                // UI thread.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null path from the listener counts as a failed download and is
                            // reported along with a toast.
                            if (file == null) {
                                callbackContext.error("文件下载失败");
                                ToastUtils.show("文件下载失败", cordova.getActivity());
                            } else {
                                cordova.getActivity().startActivity(FileOpenUtils.openFile(cordova.getActivity(), new File(file)));
                                callbackContext.success();
                            }
                        } catch (Exception e) {
                            // Any exception while building or starting the viewer intent, such as
                            // no app handling the file type, becomes a "not supported" error.
                            callbackContext.error("暂不支持此文件查看");
                            ToastUtils.show("暂不支持此文件查看", cordova.getActivity());
                        }
                    }
                });

            }

            @Override
            public void onError(String content) {
                // Download errors go back to JavaScript with the listener's message and are also
                // shown as a toast.
                callbackContext.error(content);
                ToastUtils.show(content, cordova.getActivity());
            }
        });
    }


    /**
     * Base64字符串编码
     */
    private String base64EncodeWithStr(String str) {
        // Encodes the UTF-8 bytes with NO_WRAP, so "abc" becomes "YWJj" with no line breaks. On
        // any exception the plain input is returned instead.
        try {
            byte[] b = str.getBytes(StandardCharsets.UTF_8);
            String encoded = Base64.encodeToString(b, Base64.NO_WRAP);
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }


}
