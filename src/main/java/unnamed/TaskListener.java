package unnamed;

/** Told how a NetworkTask (a chunked upload) goes. */
public interface TaskListener {
    default void onTaskCreated(long taskId) {
    }

    default void onStatus(String status) {
    }

    default void onDetail(String detail, String status) {
    }

    default void onProgress(long bytesSent, long bytesTotal) {
    }

    default void onSuccess(String fileUrl) {
    }

    default void onError(String code, String message) {
    }
}
