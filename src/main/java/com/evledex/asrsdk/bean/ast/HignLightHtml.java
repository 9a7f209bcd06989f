/*
 * Result of building highlighted HTML.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 高亮后的 html 和高亮处在 html 中的位置；startTime/endTime 为高亮词的播放时间段
 */
public class HignLightHtml {
    private final String html;
    private final int index;
    private long startTime;
    private long endTime;

    public HignLightHtml(String html, int index) {
        this.html = html;
        this.index = index;
    }

    /**
     * Returns this so times can be chained onto the constructor; without the call both stay 0.
     */
    public HignLightHtml setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public String getHtml() {
        return html;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
