/*
 * Request for one dispatch task, optionally narrowed to a staff member.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 分派任务查询/操作
 */
public class DispatchTaskRequest {
    private final String taskNumber;
    private final String token;
    private String staffCode;

    public DispatchTaskRequest(String taskNumber, String token) {
        this.taskNumber = taskNumber;
        this.token = token;
    }

    /**
     * Returns this so it chains after the constructor; staffCode stays null unless this is called.
     */
    public DispatchTaskRequest setStaffCode2(String staffCode) {
        this.staffCode = staffCode;
        return this;
    }
}
