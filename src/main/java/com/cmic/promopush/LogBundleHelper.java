/*
 * Writes log fields into a ConcurrentBundle under fixed keys; ActionListener later passes the
 * filled bundle to RzLogSender.sendLog. Every setter turns null into an empty string before
 * storing, so a field set with null is present but empty rather than missing. Most keys match the
 * field name, but appid, pushid and rzzzid are lower-case. getAppId reads the same appid key that
 * setAppId writes. None of these setters writes eventName, which EventReporter.reportBundleEvent
 * reads, so a bundle filled only through this class is reported with an empty event name.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

public class LogBundleHelper {

    /**
     * Returns a new, empty bundle on every call. The setters below only add or overwrite keys;
     * none clears one.
     */
    public static ConcurrentBundle create(){
        return new ConcurrentBundle();
    }



    /**
     * 请求开始时间
     */
    public static void setRequestTime(ConcurrentBundle bundle,String requestTime){
        // A null time is stored as an empty string. The same null rule applies to every setter in
        // this class.
        String value = requestTime ==null?"":requestTime;
        bundle.putString("requestTime",value);
    }

    /**
     * 请求响应时间
     */
    public static void setResponseTime(ConcurrentBundle bundle,String responseTime){
        String value = responseTime ==null?"":responseTime;
        bundle.putString("responseTime",value);
    }

    /**
     * sdk给上层提供的方法的key
     */
    public static void setRequestType(ConcurrentBundle bundle,String requestType){
        String value = requestType ==null?"":requestType;
        bundle.putString("requestType",value);
    }

    /**
     * 唯一标示
     */
    public static void setTraceId(ConcurrentBundle bundle,String traceId){
        String value = traceId ==null?"":traceId;
        bundle.putString("traceId",value);
    }

    /**
     * app标识
     */
    public static void setAppId(ConcurrentBundle bundle,String appId){
        String value = appId ==null?"":appId;
        // Stored under lower-case appid, which getAppId must read back. Renaming either key breaks
        // the appId that ActionListener hands to RzLogSender.sendLog.
        bundle.putString("appid",value);
    }

    /**
     * 结果码
     */
    public static void setResultCode(ConcurrentBundle bundle,String resultCode){
        String value = resultCode ==null?"":resultCode;
        // Written twice by ActionListener on the same bundle, on connect success and on each
        // failure, so the latest outcome overwrites the previous one.
        bundle.putString("resultCode",value);
    }

    /**
     * 触达推送方法
     */
    public static void setContactId(ConcurrentBundle bundle,String contactId){
        String value = contactId ==null?"":contactId;
        bundle.putString("contactId",value);
    }
    /**
     * 触达推送方法
     * @param mediaType 媒体类型
     */
    public static void setMediaType(ConcurrentBundle bundle,String mediaType){
        String value = mediaType ==null?"":mediaType;
        bundle.putString("mediaType",value);
    }

    /**
     * 触达状态
     * @param eventReachState 触达状态
     */
    public static void setEventReachState(ConcurrentBundle bundle,String eventReachState){
        String value = eventReachState ==null?"":eventReachState;
        bundle.putString("eventReachState",value);
    }


    /**
     * 触达推送方法
     * @param contactType 触发类型
     */
    public static void setContactType(ConcurrentBundle bundle,String contactType){
        String value = contactType ==null?"":contactType;
        bundle.putString("contactType",value);
    }
    /**
     * 触达推送方法
     */
    public static void setActId(ConcurrentBundle bundle,String actId){
        String value = actId ==null?"":actId;
        bundle.putString("actId",value);
    }


    /**
     * 广播推送方法
     * @param pushid 推送id
     */
    public static void setPushId(ConcurrentBundle bundle,String pushid){
        String value = pushid ==null?"":pushid;
        bundle.putString("pushid",value);
    }

    /**
     * 广播推送方法
     * @param goUrl 源地址
     */
    public static void setGoUrl(ConcurrentBundle bundle,String goUrl){
        String value = goUrl ==null?"":goUrl;
        bundle.putString("goUrl",value);
    }

    /**
     * 将上层的日志id传至当前sdk
     */
    public static void setRzzzId(ConcurrentBundle bundle,String rzzzId){
        String value = rzzzId ==null?"":rzzzId;
        // The lower-case rzzzid key is the one EventReporter.reportBundleEvent reads to set its
        // rzzzid query parameter.
        bundle.putString("rzzzid",value);
    }

    /**
     * 检测是否拉起过业务应用
     */
    public static void setIsPullExist(ConcurrentBundle bundle,String isPullExist){
        String value = isPullExist==null?"":isPullExist;
        bundle.putString("isPullExist",value);
    }

    /**
     * 检测拉起是否成功
     */
    public static void setIsLoadSuccess(ConcurrentBundle bundle,String isLoadSuccess){
        String value = isLoadSuccess==null?"":isLoadSuccess;
        bundle.putString("isLoadSuccess",value);
    }

    /**
     * 异常信息
     */
    public static void setExceptionStackTrace(ConcurrentBundle bundle,String exceptionStackTrace){
        String value = exceptionStackTrace==null?"":exceptionStackTrace;
        bundle.putString("exceptionStackTrace",value);
    }

    public static void setSdkVersion(ConcurrentBundle bundle,String version){
        String value = version==null?"":version;
        // Inside a bundle report this key lands in the data JSON. That is separate from the
        // top-level sdkVersion that EventReporter.postEvent always sets.
        bundle.putString("sdkVersion",value);
    }

    /**
     * 获取appId
     */
    public static String getAppId(ConcurrentBundle bundle){
        return bundle.getString("appid");
    }


}
