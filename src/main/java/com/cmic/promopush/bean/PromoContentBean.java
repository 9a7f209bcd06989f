/*
 * Holds one promotion's fields, read once from JSON into final strings, along with the JSON text
 * itself; PromoContentManager caches that text and rebuilds beans from it.
 */
package com.cmic.promopush.bean;

import org.json.JSONObject;

/**
 * One promotion as the push server sends it; the JSON it came from is kept for the host app.
 */
public class PromoContentBean {
    /** adPosType of a popup promotion, whose image is cached for popup(). */
    public static final String AD_POS_WINDOW = "window";

    /**
     * The JSON as received, including keys this class doesn't read; it is what the host gets on a
     * click.
     */
    private final String jsonString;
    private final String contactId;
    private final String actId;
    private final String goUrl;
    private final String adUrl;
    private final String creativeType;
    private final String adPosType;
    private final String eventReachState;
    private final String notifyTitle;
    private final String notifyText;
    /**
     * Not read from or written to the JSON, so it starts false and is lost when a bean is rebuilt
     * from the cache.
     */
    private boolean loadSuccess;

    /**
     * optString gives "" for a missing key, so no getter returns null for an absent field.
     */
    public PromoContentBean(JSONObject json) {
        jsonString = json.toString();
        contactId = json.optString("contactId");
        actId = json.optString("actId");
        goUrl = json.optString("goUrl");
        adUrl = json.optString("adUrl");
        creativeType = json.optString("creativeType");
        adPosType = json.optString("adPosType");
        eventReachState = json.optString("eventReachState");
        notifyTitle = json.optString("notifyTitle");
        notifyText = json.optString("notifyText");
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getContactId() {
        return contactId;
    }

    public String getActId() {
        return actId;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getAdPosType() {
        return adPosType;
    }

    public String getEventReachState() {
        return eventReachState;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public boolean isWindow() {
        // An exact, case-sensitive match, so "Window" is not a popup and gets no image download.
        return AD_POS_WINDOW.equals(adPosType);
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }
}
