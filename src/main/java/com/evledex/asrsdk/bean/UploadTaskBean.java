/*
 * Progress of one upload task. The id is fixed at construction, and both byte counts start at 0
 * until the setters update them.
 */
package com.evledex.asrsdk.bean;

/**
 * 上传任务进度
 */
public class UploadTaskBean {
    private final long taskId;
    private long totalByte;
    private long uploadByte;

    public UploadTaskBean(long taskId) {
        this.taskId = taskId;
    }

    public void setTotalByte(long totalByte) {
        this.totalByte = totalByte;
    }

    public void setUploadByte(long uploadByte) {
        this.uploadByte = uploadByte;
    }
}
