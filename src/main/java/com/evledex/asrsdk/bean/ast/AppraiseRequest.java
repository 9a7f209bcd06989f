/*
 * Immutable request carrying an integer voice id and voice type, both fixed at construction and
 * read only through getters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 评价请求实体
 */
public final class AppraiseRequest {
    private final int voiceId;
    private final int voiceType;

    public AppraiseRequest(int voiceId, int voiceType) {
        this.voiceId = voiceId;
        this.voiceType = voiceType;
    }

    public final int getVoiceId() {
        return voiceId;
    }

    public final int getVoiceType() {
        return voiceType;
    }
}
