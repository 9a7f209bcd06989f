/*
 * One paragraph given to a receiver: its timing, word list and audio identifiers. Timing and words
 * are fixed at construction, while mdcId and waveFileId can be filled in later through setters.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 分派给一人的一个段落
 */
public class ParagraphBean {
    private final int duration;
    private String mdcId;
    private String waveFileId;
    /**
     * 段落序号，从 1 开始
     */
    private final int index;
    /**
     * startTime and stopTime are stored as given, and duration is kept separately rather than
     * computed from them.
     */
    private final int startTime;
    private final int stopTime;
    /**
     * Stored as passed in, not copied.
     */
    private final List<ResultVoice.ResultDtoListBean> wordList;

    public ParagraphBean(int duration, String mdcId, String waveFileId, int index, int startTime, int stopTime,
                         List<ResultVoice.ResultDtoListBean> wordList) {
        this.duration = duration;
        this.mdcId = mdcId;
        this.waveFileId = waveFileId;
        this.index = index;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.wordList = wordList;
    }

    public void setMdcId(String mdcId) {
        this.mdcId = mdcId;
    }

    public void setWaveFileId(String waveFileId) {
        this.waveFileId = waveFileId;
    }
}
