/*
 * Request body that reports what the user did with a popup: event and sonEvent name the action and
 * its sub-action, and appPopupConfigId names the popup. Only event can be read back.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 弹窗操作上报
 */
public class ReportPopupRecordRequest {
    private String event;
    private String sonEvent;
    private String appPopupConfigId;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSonEvent(String sonEvent) {
        this.sonEvent = sonEvent;
    }

    public void setAppPopupConfigId(String appPopupConfigId) {
        this.appPopupConfigId = appPopupConfigId;
    }
}
