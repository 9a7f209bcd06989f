/*
 * Receives the events of one chunked upload, each tagged with the upload task's id: creation,
 * progress as current of total, success and finish with the file's URL, and errors with a code and
 * message.
 */
package unnamed;

/** Told how a chunked upload of UploadFileManager goes. */
public interface ChunkUploadListener {
    void onTaskCreated(long taskId);

    void onUploadProgress(long taskId, long current, long total);

    void onUploadSuccess(long taskId, String fileUrl);

    void onUploadFinished(long taskId, String fileUrl);

    void onError(String errorCode, String message, long taskId);
}
