/*
 * Builds the key/value bundle for one click event: create gives an empty ConcurrentBundle, the
 * setters fill named keys one by one, and finish adds the event time as the last step before the
 * bundle is reported. Every setter goes through put, so a key that was set always holds a string
 * and never null.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.TimeUtils;

/**
 * Fields of a visual-click event sent through EventReporter.reportBundleEvent, which takes
 * "eventName" as the event and "rzzzid" as the log id.
 */
public class ClickLogParams {

    /**
     * Each call makes a new bundle, so separate click events never share fields.
     */
    public static ConcurrentBundle create() {
        return new ConcurrentBundle();
    }

    /**
     * Stamps the time of the event once its fields are complete.
     */
    public static void finish(ConcurrentBundle bundle) {
        // The time is taken from TimeUtils when finish runs, so calling it after the setters puts
        // it closest to the moment of reporting.
        bundle.putString("eventTime", TimeUtils.getCurrentTime());
    }

    private static void put(ConcurrentBundle bundle, String key, String value) {
        // A null value is stored as "", so the key is still present in the event and readers need
        // no null check.
        bundle.putString(key, value == null ? "" : value);
    }

    public static void setEventName(ConcurrentBundle bundle, String eventName) {
        put(bundle, "eventName", eventName);
    }

    public static void setRzzzId(ConcurrentBundle bundle, String rzzzId) {
        put(bundle, "rzzzid", rzzzId);
    }

    public static void setContactId(ConcurrentBundle bundle, String contactId) {
        put(bundle, "contactId", contactId);
    }

    public static void setActId(ConcurrentBundle bundle, String actId) {
        put(bundle, "actId", actId);
    }

    public static void setGoUrl(ConcurrentBundle bundle, String goUrl) {
        put(bundle, "goUrl", goUrl);
    }

    public static void setAdUrl(ConcurrentBundle bundle, String adUrl) {
        put(bundle, "adUrl", adUrl);
    }

    public static void setMediaType(ConcurrentBundle bundle, String mediaType) {
        put(bundle, "mediaType", mediaType);
    }

    public static void setContactType(ConcurrentBundle bundle, String contactType) {
        put(bundle, "contactType", contactType);
    }

    public static void setEventReachState(ConcurrentBundle bundle, String eventReachState) {
        put(bundle, "eventReachState", eventReachState);
    }

    public static void setIsPullExist(ConcurrentBundle bundle, String isPullExist) {
        put(bundle, "isPullExist", isPullExist);
    }

    public static void setIsLoadSuccess(ConcurrentBundle bundle, String isLoadSuccess) {
        put(bundle, "isLoadSuccess", isLoadSuccess);
    }

    public static void setNotifyText(ConcurrentBundle bundle, String notifyText) {
        put(bundle, "notifyText", notifyText);
    }

    public static void setNotifyTitle(ConcurrentBundle bundle, String notifyTitle) {
        put(bundle, "notifyTitle", notifyTitle);
    }
}
