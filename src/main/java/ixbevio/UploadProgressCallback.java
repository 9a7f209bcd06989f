/*
 * Reports a new upload, started by UploadStatusView.startUpload, back to that panel. onTaskCreated
 * writes the new task id into the LongRef shared with startUpload, and each progress event reads
 * it from there. Success goes to onUploadSuccess and errors go to onUploadError; only the error
 * message is passed on, not the code.
 */
package ixbevio;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import unnamed.TaskListener;

public final class UploadProgressCallback implements TaskListener {
    public final LongRef taskIdRef;
    public final UploadStatusView owner;

    public UploadProgressCallback(LongRef taskIdRef, UploadStatusView owner) {
        this.taskIdRef = taskIdRef;
        this.owner = owner;
    }

    @Override
    public final void onTaskCreated(long taskId) {
        // Until this runs, element still holds 0, so any earlier progress events carry task id 0.
        this.taskIdRef.element = taskId;
    }

    @Override
    public final void onProgress(long uploadByteCount, long totalByteCount) {
        String progressLog = "上传中," + uploadByteCount + "/" + totalByteCount;
        UploadStatusView.onUploadProgress(this.owner, this.taskIdRef.element, uploadByteCount, totalByteCount);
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
