/*
 * Relative endpoint paths for the server; two are built on BASE_COMMON and the notice path stands
 * alone.
 */
package com.qualeren.android.network;

public class Urls {

    public static final String BASE_COMMON = "/platform/v1/common/";

    public static final String URL_GET_APP_ICON = BASE_COMMON + "/appCenter/common/getAppIcon";

    /**
     * BASE_COMMON ends with a slash, so this joins to
     * /platform/v1/common/appCenter/native/getAppSettings.
     */
    public static final String URL_GET_APP_SETTING = BASE_COMMON + "appCenter/native/getAppSettings";

    /**
     * 获取通知配置
     */
    public static final String URL_GET_NOTICE_CONFIG = "/biz-server/msglist/findNoticeConfig.do";

}
