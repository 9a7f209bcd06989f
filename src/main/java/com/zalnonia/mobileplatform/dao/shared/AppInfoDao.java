/*
 * Records which web apps are installed and whether each is downloading, in the private "app_info"
 * preferences, keyed by app id plus a suffix. saveInstalled writes a small JSON of id and version
 * under "<appId>_installed". getInstalledByAppId and getInstallAppInfo read that JSON back, and
 * delInstalled removes it. The JSON string passes through BaseShared's encrypting put and
 * decrypting get.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.model.bean.AppEntity;

import java.io.File;

public class AppInfoDao extends BaseShared {

    /**
     * Kept only so getInstalledByAppId can find the app's local H5 folder.
     */
    private Context mContext;

    @SuppressLint("CommitPrefEdits")
    public AppInfoDao(Context context) {
        mContext = context;
        pref = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    //安装应用
    public void saveInstalled(AppEntity data) {
        String appId = data.getId();
        JsonObject jo = new JsonObject();
        jo.addProperty("appId", appId);
        jo.addProperty("version", data.getLastVersion());
        // Example: id "abc" with version "1.2" stores {"appId":"abc","version":"1.2"} under
        // "abc_installed".
        put(appId + "_installed", jo.toString(), false);
    }

    //删除安装应用
    public void delInstalled(AppEntity data) {
        String appId = data.getId();
        JsonObject jo = new JsonObject();
        jo.addProperty("appId", appId);
        jo.addProperty("version", data.getLastVersion());
        remove(appId + "_installed");
    }

    //获取已安装的应用中的版本号
    public JsonObject getInstalledByAppId(String appId) {
        String url = (String) get(appId + "_installed", "", false);
        // An empty string means the app was never saved or was removed, since a missing string
        // reads back as "".
        if (url.trim().length() <= 0) {
            return null;
        }
        JsonObject jsonObject = new Gson().fromJson(url, JsonObject.class);
        if (jsonObject != null) {
            // A record alone is not enough: the app counts as installed only if index.html exists
            // in its local H5 folder. If that folder was deleted, this returns null even though a
            // record is saved.
            String appPath = WebApplicationConfig.getInstance().getLocalH5Path(mContext, appId);
            String indexPath = appPath + File.separator + "index.html";
            File file = new File(indexPath);
            if (!file.exists())
                return null;
        }
        return jsonObject;
    }

    public AppEntity getInstallAppInfo(String appId) {
        String url = (String) get(appId + "_installed", "", true);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Unlike getInstalledByAppId, this does not check the files on disk, and it expects both
        // the appId and version fields to be present in the stored JSON.
        JsonObject jsonObject = new Gson().fromJson(url, JsonObject.class);
        String id = jsonObject.get("appId").getAsString();
        String version = jsonObject.get("version").getAsString();
        AppEntity appEntity = new AppEntity.Builder("local_html", id, "", "", "")
                .versionSettings(version, "")
                .build();
        return appEntity;
    }

    //设置下载状态
    public void downloadsState(String appId, boolean isDownloads) {
        // Stored as a plain boolean under "<appId>_downloads", so isDownloads returns false for
        // apps never flagged.
        put(appId + "_downloads", isDownloads, false);
    }

    //获取下载状态
    public boolean isDownloads(String appId) {
        return (boolean) get(appId + "_downloads", false, false);
    }
}
