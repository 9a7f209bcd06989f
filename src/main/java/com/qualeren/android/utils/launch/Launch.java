/*
 * Static helpers that turn a path or URL into an Intent and start it. A URL can go to an external
 * ACTION_VIEW handler, to the in-app WebViewActivity, or to an explicit component with string
 * extras. Every launch ends in open, which catches failures and shows a toast. createUserData
 * builds an encrypted, URL-encoded credential string, which launch2Browe appends as the hash for
 * remote pages.
 */
package com.qualeren.android.utils.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualeren.android.common.MPException;
import com.qualeren.android.common.safe.impl.NXSafeImpl;
import com.qualeren.android.ui.web.WebViewActivity;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class Launch {

    /**
     * Puts the stored user id and password into JSON, encrypts it with NXSafeImpl and URL-encodes
     * the result; returns an empty string if encryption throws MPException.
     */
    public static String createUserData(){
        String username= MPShard.getUserId();
        String password= MPShard.getPwd();
        String data ="";
        JsonObject json = new JsonObject();
        json.addProperty("username",username);
        json.addProperty("password",password);
        NXSafeImpl mSafe = new NXSafeImpl();
        try {
            String encrypt = mSafe.encrypt(json.toString());
            data = URLEncoder.encode(encrypt);
        } catch (MPException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void launch2Browe(
            Context context,
            String path,
            String queryString,
            String hashString,
            boolean isShowTitle,
            boolean isNative,
            boolean isInstall,
            String title) {
        String url = path;
        if (isNative) {
            url = "file://" + path + "index.html";
        }

        // Install links open externally and ignore queryString and hashString.
        if (isInstall) {
            open2WebBrowe(context, url);
        } else {
            if (isNative) {
                // For native pages the query is appended as given, so it must carry its own "?";
                // the query takes priority, and the hash is used only when there is no query.
                if (queryString != null && queryString.length() > 0) {
                    url = url + queryString;
                } else if (hashString != null && hashString.length() > 0) {
                    url = url + "#" + hashString;
                }
            }else{
                StringBuffer buffer = new StringBuffer();
                buffer.append(path);

                if (queryString != null && queryString.length() > 0) {
                    // When the path already has a query not ending in "&", an "&" is inserted and
                    // every "?" is removed from queryString, e.g. "a?x=1" with "?y=2" gives
                    // "a?x=1&y=2".
                    if(path.contains("?") && !path.endsWith("&")){
                        buffer.append("&");
                        if(queryString.startsWith("?")){
                            queryString = queryString.replace("?","");
                        }
                    }
                    buffer.append(queryString);
                } else if (hashString != null && hashString.length() > 0) {
                    String hash = "data="+ createUserData();
                    buffer.append("#"+hash);
                }
                url = buffer.toString();
            }
            open2WebActivity(context, url, isShowTitle, title);
        }
    }

    public static void open2WebActivity(Context context, String url, boolean isShowTitleBar, String title) {
        String result = "isShowBar:" + isShowTitleBar + "\n" + "launch2Browe: " + url;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showBar", isShowTitleBar);
        intent.putExtra("yinsitiaokuan", title);
        open(context, intent);
    }

    public static void launch2NativeH5(Context context, String path, boolean isShowTitle, String title) {
        launch2Browe(context, path, null, null, isShowTitle, true, false, title);
    }

    public static void open2InstallApkWeb(Context context, String url) {
        open2WebBrowe(context, url);
    }

    public static void open2WebBrowe(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        open(context, intent);
    }

    /**
     * Any exception from startActivity, such as no matching activity, shows a toast instead of
     * propagating.
     */
    public static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法找到应用,请安装后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an explicit component in a new task and adds each map entry as a string extra;
     * paramMap must be non-null.
     */
    public static void open2app(Context context, String pkName, String activityName, Map<String, String> paramMap) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(pkName, activityName);
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            intent.putExtra(key, value);
        }
        open(context, intent);
    }
}
