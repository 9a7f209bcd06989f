/*
 * Immutable menu entry pairing the label shown for a playback speed with the float rate it
 * selects.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 播放倍速菜单项
 */
public class SpeedIconItem {
    private final String name;
    private final float value;

    public SpeedIconItem(String name, float value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
