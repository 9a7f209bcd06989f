/*
 * Mutable record of one chunk in an upload task: its number, owning task id, file location, a
 * chunk size held as a String, and an integer status.
 */
package com.evledex.asrsdk.bean;

/**
 * @类说明： UploadTaskInfo
 */
public final class UploadTaskInfo {

    /**
     * 分片编号
     */
    private int uploadNo;
    /**
     * 任务ID
     */
    private long taskId;
    /**
     * 文件地址
     */
    private String fileUrl;
    /**
     * 分块大小
     */
    private String chunkSize;
    /**
     * 分块任务状态
     */
    private int taskStatus;

    public final int getUploadNo() {
        return uploadNo;
    }

    public final void setUploadNo(int uploadNo) {
        this.uploadNo = uploadNo;
    }

    public final long getTaskId() {
        return taskId;
    }

    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public final String getChunkSize() {
        return chunkSize;
    }

    public final void setChunkSize(String chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final int getTaskStatus() {
        return taskStatus;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order; a null fileUrl or chunkSize appears as "null".
        return "UploadTaskInfo(uploadNo=" + uploadNo + ", taskId=" + taskId + ", fileUrl=" + fileUrl + ", chunkSize=" + chunkSize + ", taskStatus=" + taskStatus + ")";
    }
}
