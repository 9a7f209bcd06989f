/*
 * Immutable request holding one event content string, set at construction and never changed.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 速记实时转写监控请求实体
 */
public final class ConvertMonitorRequest {
    private final String eventContent;

    public ConvertMonitorRequest(String eventContent) {
        this.eventContent = eventContent;
    }

    public final String getEventContent() {
        return this.eventContent;
    }
}
