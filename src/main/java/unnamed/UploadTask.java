/*
 * key and taskId are fixed, while the flags, progress and startTime are updated as the upload
 * runs; uploading is true from the start.
 */
package unnamed;

/** A file upload that UploadManager keeps track of. */
public final class UploadTask {
    public final String key;
    public final String taskId;
    public boolean started;
    public boolean uploading = true;
    public boolean finished;
    public int progress;
    public long startTime;

    public UploadTask(String key, String taskId) {
        this.key = key;
        this.taskId = taskId;
    }
}
