/*
 * Static facade over one UserInfoDao instance that keeps the logged-in user's data: login flags,
 * profile fields, password, public key, refresh token, gesture-lock settings and a serialized
 * User. Some keys are global, and others are prefixed with the current id from getUserId, so
 * per-user settings follow whichever id was saved last and setUserId must run before them. String
 * values go through BaseShared encryption, while other types are stored plain. logout and
 * clearWebCookie also reset WebView cookies.
 */
package com.zalnonia.mobileplatform.dao.shared;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qualeren.android.application.MyApplication;
import com.qualeren.android.model.bean.LoginType;
import com.qualeren.android.model.bean.User;

public class MPShard {

    private final static String KEY_CURRENT_USER = "currentUser";    //保存当前用户信息
    /**
     * Built during class initialization from MyApplication.getContext(), so the application
     * context must exist before MPShard is first used. It writes to the same "user_info"
     * preferences file as UserInfoDao.getInstance().
     */
    private static UserInfoDao _SHARD = new UserInfoDao(MyApplication.getContext());   //SharedPreferences工具类

    private static final String KEY_REMBER_LOGIN_STATE = "isRemberLogin"; //记住密码

    private static final String KEY_LOGIN_STATE = "loginState";
    private static final String KEY_LAUNCHURL = "launchUrl";
    private static final String KEY_USERID = "userid";
    private static final String KEY_DISPLAYNAME = "username";
    private static final String KEY_DISPLAYORDER = "displayorder";
    private static final String KEY_O = "o";
    private static final String KEY_ERPID = "erpid";
    private static final String KEY_MOBILESHORTNUM = "mobileShortNum";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ORGANIZATION = "organization";
    private static final String KEY_LEVELNAME = "levelname";
    private static final String KYE_RES_PK = "publickey";
    private static final String KEY_USER_PWD = "pwd";
    private static final String KEY_ADD_GESTURE_PWD = "isAddGesturePwd";

    private static final String KEY_REMBER_CANCELUPDATE = "isCancelUpdate";

    private static final String KEY_REFRESH_TONEK = "refreshtoken";

    private static final String KEY_PRIVACY_VERSION = "privacyVersion";


    private static final String KEY_IS_CLICK_DONT_SHOW_GJGG = "click_dont_show_gjgg"; //是否点击了不再显示


    private static final String KYE_REMBER_PWD = "kye_rember_pwd";  //是否记住密码

    private static final String KEY_LOGIN_TYPE = "key_login_type";//登录类型 自动密码 手势

    private static final String KEY_REAL_USERID = "userid_real"; //保存用户真实ID

    private static final String KEY_IS_OFFLINE = "is_offline"; //是否离线

    /**
     * 清除登录相关数据
     */
    public static void clear() {
        // Wipes every key in "user_info", not only login data; this includes the per-user gesture
        // settings and every user's prefixed entries.
        _SHARD.clear();
    }

    /***
     * 用户sp相关
     */

    /**
     * 用户是否登录
     *
     * @return 是否登录
     */
    public static boolean getLoginState() {
        // Returns false when nothing has been saved.
        return (boolean) _SHARD.get(KEY_LOGIN_STATE, false);
    }

    public static void setLoginState(boolean isLogin) {
        _SHARD.put(KEY_LOGIN_STATE, isLogin, false);
    }

    public static void clearLoginState() {
        // Only the flag is reset; the user id, password and profile fields stay stored.
        setLoginState(false);//清空登录状态
    }

    /**
     * 获取用户id
     *
     * @return user id
     */
    public static String getUserId() {
        // Returns "" when no id has been saved, and per-user keys then start with the bare suffix,
        // such as "_isOpenGesture".
        return (String) _SHARD.get(KEY_USERID, "");
    }

    public static void setUserId(String userId) {
        _SHARD.put(KEY_USERID, userId);
    }

    public static void clearUserId() {
        _SHARD.remove(KEY_USERID);// 清空用户id
    }

    /**
     * 获取用户名
     *
     * @return user name
     */
    public static String getDisplayname() {
        return (String) _SHARD.get(KEY_DISPLAYNAME, "");
    }

    public static void setDisplayname(String username) {
        _SHARD.put(KEY_DISPLAYNAME, username);
    }

    /**
     * 获取displayorder
     */
    public static String getDisplayorder() {
        return (String) _SHARD.get(KEY_DISPLAYORDER, "");
    }

    public static void setDisplayorder(String displayOrder) {
        _SHARD.put(KEY_DISPLAYORDER, displayOrder);
    }

    /**
     * 获取用户o
     */

    public static String getO() {
        return (String) _SHARD.get(KEY_O, "");
    }

    public static void setO(String o) {
        _SHARD.put(KEY_O, o);
    }

    /**
     * 获取用户erpid
     */
    public static String getErpid() {
        return (String) _SHARD.get(KEY_ERPID, "");
    }

    public static void setErpid(String erpid) {
        _SHARD.put(KEY_ERPID, erpid);
    }

    /**
     * 获取电话短号
     */
    public static String getMobileShort() {
        return (String) _SHARD.get(KEY_MOBILESHORTNUM, "");
    }

    public static void setMobileShort(String shortNum) {
        _SHARD.put(KEY_MOBILESHORTNUM, shortNum);
    }

    /**
     * 获取电话
     */
    public static String getMobile() {
        return (String) _SHARD.get(KEY_MOBILE, "");
    }

    public static void setMobile(String mobile) {
        _SHARD.put(KEY_MOBILE, mobile);
    }

    /**
     * 获取email
     */
    public static String getEmail() {
        return (String) _SHARD.get(KEY_EMAIL, "");
    }

    public static void setEmail(String email) {
        _SHARD.put(KEY_EMAIL, email);
    }

    /**
     * 获取organization
     */
    public static String getOrganization() {
        return (String) _SHARD.get(KEY_ORGANIZATION, "");
    }

    public static void setOrganization(String organization) {
        _SHARD.put(KEY_ORGANIZATION, organization);
    }

    /**
     * 获取levelname
     */
    public static String getLevelname() {
        return (String) _SHARD.get(KEY_LEVELNAME, "");
    }

    public static void setLevelname(String levelname) {
        _SHARD.put(KEY_LEVELNAME, levelname);
    }

    /***
     * 获取公钥
     */
    public static String getPublicKey() {
        return (String) _SHARD.get(KYE_RES_PK, "");
    }

    public static void setPublicKey(String publicKey) {
        _SHARD.put(KYE_RES_PK, publicKey);
    }

    /**
     * 获取密码
     */
    public static String getPwd() {
        // Returns the decrypted password, or "" if none is stored or clearPwd removed it.
        return (String) _SHARD.get(KEY_USER_PWD, "");
    }

    public static void setPwd(String value) {
        _SHARD.put(KEY_USER_PWD, value);
    }

    public static void clearPwd() {
        _SHARD.remove(KEY_USER_PWD);// 清空密码
    }

    /**
     * 是否提醒设置手势密码
     */
    public static boolean isRemindSetGesture() {
        // Key example: user id "u1" gives "u1_remind_set_gesture_pwd". The default is true, so a
        // user with no saved choice is reminded.
        return (boolean) _SHARD.get(getUserId() + "_remind_set_gesture_pwd", true);
    }

    public static void setRemindSetGesture(boolean isSkip) {
        _SHARD.put(getUserId() + "_remind_set_gesture_pwd", isSkip, false);
    }

    //登录方式记录
    public static void setLoginType(LoginType loginType) {
        _SHARD.put(KEY_LOGIN_TYPE, loginType.getType());
    }

    public static LoginType getLoginType() {
        // Reads the value saved by setLoginType and converts it back through LoginType.valueOf;
        // LoginType.PWD is used when nothing has been saved.
        int type = (int) _SHARD.get(KEY_LOGIN_TYPE, LoginType.PWD);
        return LoginType.valueOf(type);
    }

    /**
     * 记住密码
     */
    public static void setRememberPwd(boolean flag) {
        _SHARD.put(KYE_REMBER_PWD, flag);
    }

    public static boolean getRememberPwd() {
        return (boolean) _SHARD.get(KYE_REMBER_PWD, false);
    }

    public static void setLastLoginType(int type) {
        // Saved per user under "<userId>_lastLoginType"; getLastLoginType returns 0 when nothing
        // is stored.
        _SHARD.put(getUserId() + "_lastLoginType", type, true);
    }

    public static int getLastLoginType() {
        return (int) _SHARD.get(getUserId() + "_lastLoginType", 0);
    }

    public static void setPatternValue(String value) {
        // The pattern value is a string, so it is encrypted before being stored under
        // "<userId>_pvle".
        _SHARD.put(getUserId() + "_pvle", value, true);
    }

    public static String getPatternValue() {
        return (String) _SHARD.get(getUserId() + "_pvle", "");
    }

    public static void setPatternState(boolean isOpen) {
        // Separate from the "_isOpenGesture" flag below; the two are stored under different keys
        // and are not kept in sync here.
        _SHARD.put(getUserId() + "_shoushi_state", isOpen, true);
    }

    public static boolean getPatternState() {
        return (boolean) _SHARD.get(getUserId() + "_shoushi_state", false);
    }

    /**
     * 设置是否启用手势密码
     */
    public static void setIsOpenGesture(boolean enable) {
        _SHARD.put(getUserId() + "_isOpenGesture", enable, true);
    }

    /**
     * 获取是否开启了手势密码
     */
    public static boolean isOpenGesture() {
        return (boolean) _SHARD.get(getUserId() + "_isOpenGesture", false);
    }


    /**
     * 记住登录状态
     */
    public static void setRemberState(boolean flag) {
        _SHARD.put(KEY_REMBER_LOGIN_STATE, flag, false);
    }

    public static boolean getRemberState() {
        return (boolean) _SHARD.get(KEY_REMBER_LOGIN_STATE, false);
    }

    public static void setLaunchUrl(String launchUrl) {
        // The launch URL is a string, so it is stored encrypted, and getLaunchUrl returns "" until
        // it is set.
        _SHARD.put(KEY_LAUNCHURL, launchUrl);
    }

    /**
     * 取消更新
     */
    public static void setCancelUpdate(boolean flag) {
        _SHARD.put(KEY_REMBER_CANCELUPDATE, flag, false);
    }

    public static boolean isCancelUpdate() {
        return (boolean) _SHARD.get(KEY_REMBER_CANCELUPDATE, false);
    }

    public static String getLaunchUrl() {
        return (String) _SHARD.get(KEY_LAUNCHURL, "");
    }

    public static boolean getOffline() {
        // Global flag stored under "is_offline"; it is independent of the per-user
        // "<userId>_isOffline" flag read by getIsOffline.
        return (boolean) _SHARD.get(KEY_IS_OFFLINE, false);
    }

    public static void setOffline(boolean isOffline) {
        _SHARD.put(KEY_IS_OFFLINE, isOffline);

    }

    public static User getCurrentUser() {
        String jsonStr = (String) _SHARD.get(KEY_CURRENT_USER, "");
        // An empty string means no user was saved, so null is returned instead of deserializing.
        if (jsonStr.isEmpty()) {
            return null;
        }
        return User.deserializationUser(jsonStr);
    }

    public static void saveCurrentUser(User user) {
        // The User is serialized to a string and stored encrypted; getCurrentUser reverses both
        // steps.
        String jsonStr = User.serializeUser(user);
        _SHARD.put(KEY_CURRENT_USER, jsonStr);
    }

    public static boolean getIsOffline() {
        return (boolean) _SHARD.get(getUserId() + "_isOffline", false);
    }

    public static void setIsOffline(boolean isOffline) {
        _SHARD.put(getUserId() + "_isOffline", isOffline, true);
    }

    public static String getClickDontShowGJGG() {
        // This key has no separator: user id "u1" gives "u1click_dont_show_gjgg".
        return (String) _SHARD.get(getUserId() + KEY_IS_CLICK_DONT_SHOW_GJGG, "");
    }

    public static void setClickDontShowGJGG(String isClick) {
        _SHARD.put(getUserId() + KEY_IS_CLICK_DONT_SHOW_GJGG, isClick);
    }

    public static String getRefreshToken() {
        return (String) _SHARD.get(KEY_REFRESH_TONEK, "");
    }

    public static void setRefreshToken(String token) {
        // The refresh token is global, not per user, so changing the user id does not change which
        // token is read.
        _SHARD.put(KEY_REFRESH_TONEK, token);
    }

    public static void setPrivacyVersion(String version) {
        _SHARD.put(KEY_PRIVACY_VERSION, version);
    }

    public static String getprivacyVersion() {
        return (String) _SHARD.get(KEY_PRIVACY_VERSION, "");
    }

    public static void setUserRealId(String userRealId) {
        // Stored apart from KEY_USERID; only KEY_USERID is used as the prefix for per-user keys,
        // never this real id.
        _SHARD.put(KEY_REAL_USERID, userRealId);
    }

    public static String getUserRealId() {
        return (String) _SHARD.get(KEY_REAL_USERID, "");
    }

    /**
     * 清除所有Cookie
     */

    @SuppressWarnings("deprecation")
    public static void clearWebCookie() {
        // Creates the sync manager first, because the older branch below calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(MyApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, flush persists the removal directly; earlier releases rely on
        // CookieSyncManager to sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    public static void logout() {
        // Clears cookies and the login flag only; the stored user id, password, tokens and current
        // User are kept.
        MPShard.clearWebCookie();//清空网站cookie
        MPShard.clearLoginState();//清空登录状态
        MyApplication.isBackDoor = false;//关闭后门标识
    }
}
