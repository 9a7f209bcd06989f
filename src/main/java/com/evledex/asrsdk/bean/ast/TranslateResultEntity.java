/*
 * One recognised word with its text, wp marker and begin and end times, read through getters only.
 * It is Serializable, so it can be written with Java serialization.
 */
package com.evledex.asrsdk.bean.ast;

import java.io.Serializable;

/**
 * 录音转写结果中的一个词；wp 为 "g" 时段落结束
 */
public class TranslateResultEntity implements Serializable {
    private String content;
    private String wp;
    private long beginTime;
    private long endTime;

    public String getContent() {
        return content;
    }

    public String getWp() {
        return wp;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
