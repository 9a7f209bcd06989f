/*
 * Immutable record tying a download id to its task and listener, so a task can be found by id.
 */
package com.evledex.asrsdk.bean.ast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

/**
 * 下载任务登记
 */
public class DownloaderInfo {
    private final int taskId;
    /**
     * Kept with the task but has no getter.
     */
    private final FileDownloadSampleListener listener;
    private final BaseDownloadTask downloadTask;

    public DownloaderInfo(int taskId, FileDownloadSampleListener listener, BaseDownloadTask downloadTask) {
        this.taskId = taskId;
        this.listener = listener;
        this.downloadTask = downloadTask;
    }

    public int getTaskId() {
        return taskId;
    }

    public BaseDownloadTask getDownloadTask() {
        return downloadTask;
    }
}
