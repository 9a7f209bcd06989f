/*
 * Names the connection stages of real-time transcription and the finger press and release
 * gestures, each paired with a Chinese description that getValue returns.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 速记实时转写监控
 */
public enum ConvertMonitorEvent {
    START("开始连接"),
    FAILED("连接失败"),
    SERVER_ERROR("引擎返回错误"),
    SUCCESS("连接成功第一次消息返回"),
    CLOSE("关闭连接"),
    RECONNECT("准备重连"),
    FINISHED("发送结束标志"),
    FINGERS_PRESSED("手指按下"),
    FINGERS_RELEASED("手指松开");
    private final String value;

    ConvertMonitorEvent(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
