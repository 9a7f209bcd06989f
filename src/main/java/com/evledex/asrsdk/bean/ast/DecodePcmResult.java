/*
 * Immutable pair from waveform decoding: the width to draw and whether to draw a center line.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 波形解码结果
 */
public class DecodePcmResult {
    private final int waveWidth;
    private final boolean drawCenterLine;

    public DecodePcmResult(int waveWidth, boolean drawCenterLine) {
        this.waveWidth = waveWidth;
        this.drawCenterLine = drawCenterLine;
    }

    public int getWaveWidth() {
        return waveWidth;
    }

    public boolean isDrawCenterLine() {
        return drawCenterLine;
    }
}
