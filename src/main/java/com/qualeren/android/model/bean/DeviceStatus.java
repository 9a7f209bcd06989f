/*
 * Pairs a device id with one of three states, and the setter converts the incoming text to the
 * enum.
 */
package com.qualeren.android.model.bean;

/**
 * DeviceState Entity class
 */

public class DeviceStatus {
    private String deviceId;
    private DevicesStatus deviceStates;

    public String getDeviceId() {
        return deviceId;
    }

    public DevicesStatus getDeviceStates() {
        return deviceStates;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceStates(String deviceStates) {
        // The text must match a constant name exactly, such as "enable"; any other string throws
        // IllegalArgumentException, and null throws NullPointerException.
        this.deviceStates = DevicesStatus.valueOf(deviceStates);
    }

    public enum DevicesStatus {
        enable, disabled, clear;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceStates=" + deviceStates +
                '}';
    }
}
