/*
 * Holds a user id and a device state as plain text; unlike DeviceStatus, the state is not checked
 * against an enum.
 */
package com.qualeren.android.model.bean;

/**
 * DevicesState Entity class
 */

public class DevicesStateBean {

    private String deviceStates;
    private String userId;

    public String getDeviceStates() {
        return deviceStates;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceStates(String deviceStates) {
        this.deviceStates = deviceStates;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
