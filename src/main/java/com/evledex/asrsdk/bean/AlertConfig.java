/*
 * Serializable alert settings, stored per user in shared preferences as Gson JSON under
 * "asr_alert_config" plus the current user token. put4SP writes and get4SP reads under that same
 * key, so a different token between the two calls reads a different entry.
 */
package com.evledex.asrsdk.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import unnamed.AppUtils;
import unnamed.PrefsUtils;

/**
 * 提示配置信息
 */

public class AlertConfig implements Serializable {

    private long id;// 自身Id
    private int configId;
    private int userId;
    private int status;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A status of 0 means the alert is shown; any other value means it is not.
     */
    public boolean isShow() {
        return getStatus() == 0;
    }



    /**
     * Returns null when parsing throws. When nothing is stored, the default "" is parsed, and Gson
     * also returns null for empty input.
     */
    public static AlertConfig get4SP() {
        // 提示配置
        String alertConfigString = (String) PrefsUtils.getSPToString("asr_alert_config" + AppUtils.getUserToken(), "");
        try {
            AlertConfig alertConfig = new Gson().fromJson(alertConfigString, AlertConfig.class);
            return alertConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void put4SP(AlertConfig alertConfig) {
        PrefsUtils.put("asr_alert_config" + AppUtils.getUserToken(), new Gson().toJson(alertConfig));
    }

}
