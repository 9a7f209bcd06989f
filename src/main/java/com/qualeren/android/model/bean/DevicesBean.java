/*
 * Holds a user id and that user's device list, with each entry a DeviceListBean. All values,
 * including times and status, are kept as strings without parsing.
 */
package com.qualeren.android.model.bean;

import java.util.List;

/**
 * Devices Entity class
 */

public class DevicesBean {

    /**
     * Null until setDeviceList runs; the setter stores the given list itself, so later changes to
     * that list show through getDeviceList.
     */
    private List<DeviceListBean> deviceList;
    private String userId;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public String getUserId() {
        return userId;
    }


    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One device record; it is static, so it can be created without an enclosing DevicesBean.
     */
    public static class DeviceListBean {

        private String bind;
        /**
         * bindingTime and lastLoginTime are plain strings, and no date format is checked here.
         */
        private String bindingTime;
        private String deviceCategory;
        private String deviceId;
        private String deviceName;
        private String lastLoginTime;
        /**
         * Raw text, unlike DeviceStatus, which converts its state to an enum.
         */
        private String status;

        public String getBind() {
            return bind;
        }

        public String getBindingTime() {
            return bindingTime;
        }

        public String getDeviceCategory() {
            return deviceCategory;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getStatus() {
            return status;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public void setBindingTime(String bindingTime) {
            this.bindingTime = bindingTime;
        }

        public void setDeviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
