/*
 * Immutable request carrying three ints fixed at construction (a voice id, a voice type and an
 * evaluation), each read back through a getter with no range check.
 */
package com.evledex.asrsdk.bean.ast;

public final class SaveEvaluateRequest {
    private final int voiceId;
    private final int voiceType;
    private final int evaluate;

    public SaveEvaluateRequest(int voiceId, int voiceType, int evaluate) {
        this.voiceId = voiceId;
        this.voiceType = voiceType;
        this.evaluate = evaluate;
    }

    public final int getEvaluate() {
        return this.evaluate;
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    public final int getVoiceType() {
        return this.voiceType;
    }
}
