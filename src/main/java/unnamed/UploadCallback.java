package unnamed;

/** Told how a chunked file upload (UploadFileManager, ContinueUploadTask) goes, per task id. */
public interface UploadCallback {
    void onTaskCreated(long taskId);

    void onUploadSuccess(long taskId, String fileUrl);

    void onUploadProgress(long taskId, long current, long total);

    void onUploadFinished(long taskId, String fileUrl);

    void onError(String errorCode, String message, long taskId);
}
