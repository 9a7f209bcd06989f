/*
 * Immutable request body naming the record, task, reject kind and voice type. All four are set
 * once in the constructor and have no getters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 驳回分派任务
 */
public class DispatchRejectRequest {
    private final String voiceId;
    private final String taskNumber;
    /**
     * "1" 或 "2"
     */
    private final String rejectType;
    private final String voiceType;

    public DispatchRejectRequest(String voiceId, String taskNumber, String rejectType, String voiceType) {
        this.voiceId = voiceId;
        this.taskNumber = taskNumber;
        this.rejectType = rejectType;
        this.voiceType = voiceType;
    }
}
