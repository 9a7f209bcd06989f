/*
 * State of one section as read from the server, mostly through getters. Only the status and the
 * reject flag can be changed locally.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 转写记录中一个段落的处理状态
 */
public class VoiceSectionVar {
    private String staffCode;
    private String handlerName;
    /**
     * An Integer, unlike the other numbers, so it can be null, and unboxing a null start time
     * throws.
     */
    private Integer startTime;
    private String submitTime;
    /**
     * 0 转换中
     */
    private int status;
    /**
     * 0 未读
     */
    private int isRead;
    /**
     * 0 无错误，1/2 被驳回
     */
    private int isReject;
    private int rejectNum;

    public String getStaffCode() {
        return staffCode;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the int code, not a boolean, so compare it with 0 as the field comment gives.
     */
    public int isRead() {
        return isRead;
    }

    public int isReject() {
        return isReject;
    }

    public void setReject(int isReject) {
        this.isReject = isReject;
    }

    public int getRejectNum() {
        return rejectNum;
    }
}
