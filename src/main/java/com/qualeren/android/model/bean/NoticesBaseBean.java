/*
 * Holds one notice entry as three strings that callers can read and replace directly, since the
 * fields are public, or through the matching getters and setters; no value is checked, trimmed or
 * parsed.
 */
package com.qualeren.android.model.bean;

public class NoticesBaseBean {

    public String uuid;
    public String peopleName;
    public String leaveTime;

    /**
     * Keeps the three arguments exactly as passed, nulls included.
     */
    public NoticesBaseBean(String uuid, String peopleName, String leaveTime) {
        this.uuid = uuid;
        this.peopleName = peopleName;
        this.leaveTime = leaveTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
