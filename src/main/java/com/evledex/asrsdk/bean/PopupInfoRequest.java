/*
 * Request naming the event for which popup information is queried.
 */
package com.evledex.asrsdk.bean;

/**
 * 弹窗查询
 */
public class PopupInfoRequest {
    private String event;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
