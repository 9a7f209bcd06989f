/*
 * Opens the private "phone_info" preferences and only defines key names; callers read and write
 * these keys through the inherited put, get and remove.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.content.Context;

public class PhoneInfoDao extends BaseShared {

    public final String deviceId = "device_id";
    public final String isRember = "is_rember_pwd";//是否记住密码
    public final String isCustomizable = "is_customizable";//是否开启自定义
    public final String patternLockState = "pattern_lock_state";//手势密码

    private final String file_name = "phone_info";

    public PhoneInfoDao(Context context) {
        pref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        editor = pref.edit();
    }
}
