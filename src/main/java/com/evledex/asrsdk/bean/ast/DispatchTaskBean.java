/*
 * One receiver's dispatched task as sent by the server; only hasTask can be changed locally.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 分派任务（每个接收人一条）
 */
public class DispatchTaskBean {
    private String staffCode;
    private String userName;
    private String deadlines;
    /**
     * Boxed, so it is null when absent, and unboxing it then throws NullPointerException.
     */
    private Integer totalTime;
    private int numberOfWords;
    /**
     * 0 未读
     */
    private int isRead;
    /**
     * 0 已提交，1 已完成，2 已驳回
     */
    private int isReject;
    private boolean submitFlag;
    /**
     * 可发短信提醒
     */
    private boolean flag;
    private boolean hasTask;

    public String getStaffCode() {
        return staffCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeadlines() {
        return deadlines;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public int getNumberOfWords() {
        return numberOfWords;
    }

    /**
     * Returns the int code despite the boolean-style name; compare it with 0 rather than test it
     * as a flag.
     */
    public int isRead() {
        return isRead;
    }

    /**
     * The same int code as the field, not a boolean.
     */
    public int isReject() {
        return isReject;
    }

    public boolean getSubmitFlag() {
        return submitFlag;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean getHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }
}
