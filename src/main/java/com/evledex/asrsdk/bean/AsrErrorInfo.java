/*
 * Holds one error report: the user, device, app version, error text, creation time and terminal
 * type. The six-argument constructor fills every field but id, and only the getters read them
 * back.
 */
package com.evledex.asrsdk.bean;

/**
 * 崩溃信息，存入本地库后上报
 */
public class AsrErrorInfo {
    /**
     * Boxed, so it stays null until setId is called; neither constructor sets it.
     */
    private Long id;
    private String userId;
    private String deviceName;
    private String errorInfo;
    /**
     * Version is kept as text rather than a number.
     */
    private String versionCode;
    private String createTime;
    private String terminalType;

    public AsrErrorInfo() {
    }

    public AsrErrorInfo(String userId, String deviceName, String errorInfo, String versionCode, String createTime, String terminalType) {
        this.userId = userId;
        this.deviceName = deviceName;
        this.errorInfo = errorInfo;
        this.versionCode = versionCode;
        this.createTime = createTime;
        this.terminalType = terminalType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTerminalType() {
        return terminalType;
    }
}
