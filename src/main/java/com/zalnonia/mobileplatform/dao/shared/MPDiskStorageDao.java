/*
 * Stores login-related user info in the private "MPDiskStorageDao" preferences. saveCInfo packs a
 * user id and a name into one query-style string under USER_INFO_KEY, which BaseShared encrypts.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 登录存储用户信息
 */
public class MPDiskStorageDao extends BaseShared {

    private final String file_name = "MPDiskStorageDao";

    public MPDiskStorageDao(Context context) {
        pref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static final String USER_INFO_KEY = "USER_INFO_KEY";
    public final String USER_ENCRYPTION_MSG = "USER_ENCRYPTION_MSG";
    public final String apiToken = "API_TOKEN";

    public void saveUserInfo(String userName, String pwd) {
    }

    /**
     * @param cInfo C参数
     */
    public void saveCInfo(String cInfo, String userName) {
        StringBuilder sb = new StringBuilder();
        // Both parts are URL-encoded so that "&" or "=" inside them cannot break the pairs; for
        // example, "a b" and "x&y" give "userId=a+b&userName=x%26y".
        sb.append("userId=").append(URLEncoder.encode(cInfo));
        sb.append("&userName=").append(URLEncoder.encode(userName));
        String needSaveCInfo = sb.toString();
        put(USER_INFO_KEY, needSaveCInfo, false);
    }

}
