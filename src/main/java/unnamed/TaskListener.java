/*
 * Every method has an empty default, so a listener overrides only the steps it needs.
 */
package unnamed;

/** Told how a NetworkTask (a chunked upload) goes. */
public interface TaskListener {
    default void onTaskCreated(long taskId) {
    }

    default void onProgress(long bytesSent, long bytesTotal) {
    }

    default void onSuccess(String fileUrl) {
    }

    default void onError(String code, String message) {
    }
}
