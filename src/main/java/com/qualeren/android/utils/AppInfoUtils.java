/*
 * Turns one app description, received as a Gson JsonObject, into an AppEntity. Absent optional
 * keys get defaults. When the server supplies a build number, the new-version flag is derived from
 * the local build version code.
 */
package com.qualeren.android.utils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.qualeren.android.model.bean.AppEntity;
import com.zalnonia.mobileplatform.BuildConfig;

/**
 * Single-element enum used as a singleton; it holds no state.
 */
public enum AppInfoUtils {
    INSTANCE;

    public AppEntity buildAppEntity(@NonNull JsonObject jsonObject) {
        // appType is optional and becomes an empty string. It is checked with has(), while most
        // other optional keys use a null result from get().
        String type = jsonObject.has("appType") ? jsonObject.get("appType").getAsString() : "";
        // appID, appName and appIcon are read without a null check, so an object missing any of
        // them throws a NullPointerException here.
        String id = jsonObject.get("appID").getAsString();
        String name = jsonObject.get("appName").getAsString();
        String icon = jsonObject.get("appIcon").getAsString();
        String mailDomain = jsonObject.get("domain") == null ? "" :jsonObject.get("domain").getAsString();
        // A missing lastVersion defaults to "0.0.1" rather than an empty string.
        String ver = jsonObject.get("lastVersion") == null ? "0.0.1" : jsonObject.get("lastVersion").getAsString();
        String updateDate = jsonObject.get("updateTime") == null ? "" : jsonObject.get("updateTime").getAsString();
        String url = jsonObject.get("appUrl") == null ? "" : jsonObject.get("appUrl").getAsString();
        String className = jsonObject.get("className") == null ? "" : jsonObject.get("className").getAsString();
        String packageName = jsonObject.get("packageName") == null ? "" : jsonObject.get("packageName").getAsString();
        Boolean defaultAdd = jsonObject.get("defaultAdd") == null ? false : jsonObject.get("defaultAdd").getAsBoolean();
        Boolean forbidden = jsonObject.get("forbidden") == null ? false : jsonObject.get("forbidden").getAsBoolean();
        Boolean forceUpdate = jsonObject.get("forceUpdate") == null ? false : jsonObject.get("forceUpdate").getAsBoolean();
        Boolean showNavTitleBar = jsonObject.get("showNavTitleBar") == null ? false : jsonObject.get("showNavTitleBar").getAsBoolean();
        boolean isInstall = jsonObject.get("isInstall") == null ? false : jsonObject.get("isInstall").getAsBoolean();
        boolean hasNewVer = jsonObject.get("hasNewVer") == null ? false : jsonObject.get("hasNewVer").getAsBoolean();
        String todoCountPath = jsonObject.get("todoCountPath") == null ? "" : jsonObject.get("todoCountPath").getAsString();
        boolean smapSessionData = jsonObject.get("smapSessionData") == null ? false : jsonObject.get("smapSessionData").getAsBoolean();

        // -1 marks an absent androidBuildVersionNo, in which case the JSON hasNewVer value is kept
        // unchanged.
        int androidBuildVersionNo = -1;
        if(jsonObject.has("androidBuildVersionNo")) {
            androidBuildVersionNo = jsonObject.get("androidBuildVersionNo").getAsInt();
        }

        // A present build number overrides hasNewVer by comparison with this build. Local 12
        // against server 13 gives true; 12 against 12 gives false even if the JSON said true. Any
        // difference counts, including an older server number.
        if(androidBuildVersionNo > -1) {
            String versionTemp = "versionCode: " + androidBuildVersionNo;
            // 平台versionCode与本地versionCode不同，说明有新版本
            hasNewVer = BuildConfig.VERSION_CODE != androidBuildVersionNo;
        }

        String urlScheme = jsonObject.has("deeplink") ? jsonObject.get("deeplink").getAsString() : "";
        // Unlike the other optional strings, categaryId stays null when absent.
        String categaryId = jsonObject.has("categaryId") ? jsonObject.get("categaryId").getAsString() : null;
        return new AppEntity.Builder(type, id, name, icon, url)
                .versionSettings(ver, updateDate)
                .launchNativeSettings(className, packageName)
                .defaultAdd(defaultAdd)
                .forbidden(forbidden)
                .forceUpdate(forceUpdate)
                .showNavTitleBar(showNavTitleBar)
                .setMailDomain(mailDomain)
                .setIsInstall(isInstall)
                .setHasNewVer(hasNewVer)
                .setTodoCountPath(todoCountPath)
                .setSmapSessionData(smapSessionData)
                .setUrlScheme(urlScheme)
                .setCategaryId(categaryId)
                .build();
    }
}
