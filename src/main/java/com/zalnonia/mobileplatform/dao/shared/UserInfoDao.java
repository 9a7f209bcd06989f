/*
 * Opens the private "user_info" preferences and holds the key names for its entries; one shared
 * instance is created eagerly when the class loads.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.content.Context;

import com.qualeren.android.application.MyApplication;

public class UserInfoDao extends BaseShared {

    private static final String file_name = "user_info";

    /**
     * Requires MyApplication.getContext() to be ready when the class loads. The public constructor
     * still allows other instances, such as the one MPShard keeps, and they share the same file.
     */
    private static UserInfoDao userInfoDao = new UserInfoDao(MyApplication.getContext());

    public static UserInfoDao getInstance() {
        return userInfoDao;
    }

    public final String isCancelAdd = "isCancelAdd";
    public final String tempCancelUsername = "tempCancelUsername";
    public final String userKey = "userKey";
    public final String resResult = "advResult";
    public final String resDownFileDic = "advDownFileDic";
    public final String resDownloadResult = "advDownloadResult";
    public final String loginBgPage = "loginBgPage";
    public final String tabBgPage = "tabBgPage";

    public UserInfoDao(Context context) {
        pref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

}
