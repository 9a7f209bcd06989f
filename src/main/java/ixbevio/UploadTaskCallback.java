/*
 * Reports a resumed upload, started by UploadStatusView.resumeUpload, back to that panel, using
 * the task and task id looked up before resuming. Progress events always carry that fixed task id.
 * Success and errors go to onUploadSuccess and onUploadError, as in UploadProgressCallback.
 */
package ixbevio;

import com.evledex.asrsdk.bean.UploadTaskBean;

import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkTask;
import unnamed.TaskListener;

public final class UploadTaskCallback implements TaskListener {
    public final NetworkTask task;
    public final UploadStatusView owner;
    public final Long taskId;

    public UploadTaskCallback(NetworkTask task, UploadStatusView owner, Long taskId) {
        this.task = task;
        this.owner = owner;
        this.taskId = taskId;
    }

    /**
     * Builds a bean from the looked-up task's byte counts; if resumeUpload found no task,
     * checkNotNull throws a NullPointerException here.
     */
    @Override
    public final void onTaskCreated(long taskId) {
        UploadTaskBean uploadTaskBean = new UploadTaskBean(taskId);
        NetworkTask task = this.task;
        Intrinsics.checkNotNull(task);
        uploadTaskBean.setTotalByte(task.bytesTotal);
        NetworkTask sameTask = this.task;
        Intrinsics.checkNotNull(sameTask);
        uploadTaskBean.setUploadByte(sameTask.bytesSent);
    }

    @Override
    public final void onProgress(long uploadByteCount, long totalByteCount) {
        String progressLog = "上传中," + uploadByteCount + "/" + totalByteCount;
        // taskId is unboxed to long for onUploadProgress; resumeUpload only builds this callback
        // with a non-null id.
        UploadStatusView.onUploadProgress(this.owner, this.taskId, uploadByteCount, totalByteCount);
    }

    @Override
    public final void onSuccess(String fileUrl) {
        Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
        UploadStatusView.onUploadSuccess(this.owner);
    }

    @Override
    public final void onError(String code, String msg) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(msg, "msg");
        String errorLog = "上传发现错误，code:" + code + ",msg:" + msg;
        UploadStatusView.onUploadError(this.owner, msg);
    }
}
