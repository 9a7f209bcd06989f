package com.evledex.asrsdk.bean;

/**
 * 分页状态：已加载到第 page 页（0 为未加载）
 */
public class PageControl {
    /**
     * A new instance starts at page 0 with hasNext false.
     */
    public int page;
    public boolean hasNext;
}
