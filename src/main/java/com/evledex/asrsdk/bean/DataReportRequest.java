/*
 * Write-only event report carrying a building id, event name and version name; unset fields stay
 * null.
 */
package com.evledex.asrsdk.bean;

/**
 * 埋点上报
 */
public class DataReportRequest {
    private String buildingId;
    private String event;
    private String versionName;

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
