/*
 * Immutable request body of three strings (voice id, voice type and task number), fixed at
 * construction and never read back through getters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 修改分派截止时间
 */
public class UpdateDispatchDoneTimeRequest {
    private final String voiceId;
    private final String voiceType;
    private final String taskNumber;

    public UpdateDispatchDoneTimeRequest(String voiceId, String voiceType, String taskNumber) {
        this.voiceId = voiceId;
        this.voiceType = voiceType;
        this.taskNumber = taskNumber;
    }
}
