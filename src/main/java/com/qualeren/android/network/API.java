/*
 * Collects the endpoint strings the network layer uses, as constants of an interface that also
 * inherits from BaseUrl. Entries beginning with http are absolute and, when used in a Retrofit
 * annotation, override the base URL entirely; entries beginning with a slash resolve against the
 * host root of the base URL, replacing any path it carries. Some strings are page addresses or
 * prefixes that callers complete rather than request paths.
 */
package com.qualeren.android.network;

public interface API extends BaseUrl {
    String GET_TODO_NUM = "http://portal.example/moa_portal/unionmessageweb/view/getCountMore";
    String TODO_SSE = "http://portal.example/platform/v3/moa-messagenum/protect/appMessageNum";
    String GET_BANNER = "http://portal.example/portal/moanews/servlet/GetMoaNewByRun";
    /**
     * Ends in id=, so a caller appends the image id to form a full request URL.
     */
    String API_IMG = "http://portal.example/portal/moanews/servlet/GetMoaIMG?id=";
    String CHECK_UPDATE = "http://portal.example/moa/platform/v3/moa-release/common/release/version/check";
    String POST_ONE_KEY_LOGIN = "http://portal.example/NewMoaWebServer/base64ForMXfile/OneKeyLogin";
    String POST_VER_CODE = "http://portal.example/NewMoaWebServer/HNMoaVerify/VerifyCode.do";
    String POST_VERIFY_CODE_RESULT = "http://portal.example/NewMoaWebServer/HNMoaVerify/VerifyResult.do";
    /**
     * The query sits after the # fragment, so the id is read by the web page's own router and is
     * not sent to the server.
     */
    String HOME_TODO = "http://portal.example/html/index.html#/todo?id=";
    String IMAGE_COOKIE = "http://portal.example/NewMoaWebServer/cetralservice/certificationReception.do";
    String BANNER_REPLACE_HOST = "http://portal.example/cmsr_carousel";
    String POST_ROLL_OUT_LIST = "http://portal.example/NewMoaWebServer/cetralservice/getRollOutList.do";
    String POSTWEBLOG = "http://portal.example/moa_portal/log/save";
    String CLIENT_ADDRESS_BOOK = "http://portal.example/html/index.html#/contacts";  //通讯录H5页面地址
    String CLIENT_MSG_CENTER = "http://portal.example/html/index.html#/news";   //消息中心H5页面地址
    String QRCODE = "http://portal.example/platform/v3/moa-platform/common/resource/qrcode"; //二维码跳转地址
    String SHARE_DOWNLOAD = "http://portal.example/app/cmsr/help/help_detail_download.html"; //分享地址
    /**
     * From here the ldapService paths are relative and take their host from the base URL.
     */
    String POST_DELETE_OFTEN_DATA = "/NewMoaWebServer/ldapService/delOftenData.do"; //通信录 常用联系人删除
    String POST_FIND_OFTEN_DATA = "/NewMoaWebServer/ldapService/findOftenData.do"; //通信录 查询常用人
    String POST_FIND_SOURCE_DATA = "/NewMoaWebServer/ldapService/findSourceData.do"; //通信录 获取下级目录列表
    String POST_FIND_USER_DATA = "/NewMoaWebServer/ldapService/findUserData.do"; //通信录 获取用户信息
    String POST_IS_OFTEN_DATA = "/NewMoaWebServer/ldapService/isOftenData.do"; //查询是否为常用人
    String POST_SAVE_OFTEN_DATA = "/NewMoaWebServer/ldapService/saveOftenData.do"; //通信录 添加常用联系人
    String POST_SEARCH_DATA = "/NewMoaWebServer/ldapService/searchUserData.do"; //通信录 搜索
    String POST_GJGG_BYRUN = "http://portal.example/gjgg/moanews/servlet/GetGJGGByRun"; //集团公告
    String POST_MOA_MSG_JSON = "http://portal.example/portal/moamsg.json"; //首页角标
    /**
     * From here on, only URL_PRIVATE_ITEM and POST_RECORDING are absolute; the rest resolve
     * against the base URL.
     */
    String GET_TIMESTAMP= "/moa/platform/v3/moa-platform/common/timestamp";//获取服务器时间戳
    String POST_CHECK_POLICY_PRIVACY_VERSION = "/moa/platform/v3/moa-platform/common/privacy/check";//检测隐私版本
    String URL_PRIVATE_ITEM = "http://portal.example/NewMoaWebServer/privacyPolicy/Pravicy-Android.html"; //隐私政策地址
    String AUTHENTICATION = "/moa/platform/v3/moa-auth/moaLogin"; //业务登录接口
    String LOGOUT = "/moa/platform/v3/moa-auth/moaLogout";// moa注销登录
    String DEVICE_USE_BIND_LISE = "/moa/platform/v3/moa-platform/protect/device/binding/list/{userId}";//查询设备绑定列表
    /**
     * {deviceId} is filled the same way.
     */
    String DEVICE_USE_SATAES = "/moa/platform/v3/moa-platform/protect/device/states/{deviceId}";//查询设备绑定状态
    String DEVICE_BIND = "/moa/platform/v3/moa-platform/protect/device/binding";//设备绑定
    String DEVICE_CLEAN = "/moa/platform/v3/moa-platform/protect/device/clean";//设备清除
    String DEVICE_CANCEL_BIND = "/moa/platform/v3/moa-platform/protect/device/release";//设备解除绑定
    String SAVE_USER_DEVICE_ID = "/moa/platform/v3/moa-security/protect/device/relation/save";//保存用户和设备删除信息
    String CHECK_USER_LOGGED = "/moa/platform/v3/moa-security/protect/device/relation/logged";//检测用户是否登录
    String GET_APP_LIST = "/moa/platform/v3/moa-platform/protect/setting/appList";//获取新主界面列表
    /**
     * Absolute despite the relative paths around it, so this call goes to this fixed host whatever
     * the base URL is.
     */
    String POST_RECORDING = "http://portal.example/moa/platform/v3/moa-platform/statistical/login/recording";// 登录记录接口
    String GET_SCAN_RESULT = "/moa/platform/v3/moa-app-scan/protect/scan";// 二维码 查询请求
    String SCAN_CONFIRM_LOGIN = "/moa/platform/v3/moa-app-scan/protect/scan/confirmLogin";// PC二维码登录
    String SCAN_CONFIRM_LOGIN_CANCEL = "/moa/platform/v3/moa-app-scan/protect/scan/confirmLoginCancel";// PC二维码登录取消
    String GET_PUBLIC_KEY= "/moa/platform/v3/moa-platform/common/publicKey";//获取RSA加密公钥
    /**
     * Two service methods post to this path, one with an empty body and one with a data form
     * field.
     */
    String REFRESH_TOKEN= "/moa/platform/v3/moa-auth/common/token/refresh";// 业务刷新token接口
    String GET_NATIVE_APP_SETTING= "/moa/platform/v3/moa-platform/protect/native/setting";//获取native三方应用配置
    String DOWNLOAD_MINI_PROGRAM= "/moa/platform/v3/moa-platform/protect/resource/h5";//小程序下载接口
    String GET_APP_SESSION_DATA= "/moa/platform/v3/moa-platform/protect/app/sessionData";//获取应用会话数据
    String GET_MINI_PROGRAM_LIST= "/moa/platform/v3/moa-platform/protect/app/list/setting";//小程序列表查询接口
    String EDIT_USE_COMMON_MINI_PROGRAM_CONFIG= "/moa/platform/v3/moa-platform/protect/nineGrid/edit";//修改用户常用小程序偏好配置接口
    String GET_USE_COMMON_MINI_PROGRAM_CONFIG= "/moa/platform/v3/moa-platform/protect/nineGrid/{userId}";//查询用户常用小程序偏好配置接口
    /**
     * Starts with /moa_todo rather than /moa/platform, so it reaches a different service path on
     * the same base host.
     */
    String GET_USE_INFO= "/moa_todo/moa/select/userid";//根据moa返回的accountId查询用户信息
}
