/*
 * Outgoing frame holding audio samples as a string, a session-parameter map and an end marker.
 */
package com.evledex.asrsdk.bean;

import java.util.Map;

/**
 * 实时转写发送帧
 */
public class IstReq {
    /**
     * False until setEndFlag(true) is called.
     */
    private boolean endFlag;
    private String samples;
    private Map<String, String> sessionParam;

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setSamples(String samples) {
        this.samples = samples;
    }

    public void setSessionParam(Map<String, String> sessionParam) {
        this.sessionParam = sessionParam;
    }
}
