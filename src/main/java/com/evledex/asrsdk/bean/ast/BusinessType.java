/*
 * Enumerates the two SDK business kinds, each carrying a Chinese label that getValue returns.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 业务类型
 */
public enum BusinessType {
    REALTIME("SDK实转"),             // SDK实时转写
    VOICE_QUICK("SDK速记");            // SDK速记

    private final String value;

    BusinessType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
