/*
 * Immutable body for submitting a dispatch. It carries two notification switches, the task number
 * and voice type, and two receiver lists.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 提交分派：有段落的接收人在 detals，未分到段落的在 emptyDetals
 */
public class DispatchRequest {
    /**
     * shake and email are ints sent as given; their allowed values are not checked here.
     */
    private final int shake;
    private final int email;
    private final String taskNumber;
    private final String voiceType;
    private final List<ReceivePeople> detals;
    private final List<ReceivePeople> emptyDetals;

    public DispatchRequest(int shake, int email, String taskNumber, String voiceType, List<ReceivePeople> detals,
                           List<ReceivePeople> emptyDetals) {
        this.shake = shake;
        this.email = email;
        this.taskNumber = taskNumber;
        this.voiceType = voiceType;
        this.detals = detals;
        this.emptyDetals = emptyDetals;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so changes to it show in the
     * request.
     */
    public List<ReceivePeople> getDetals() {
        return detals;
    }
}
