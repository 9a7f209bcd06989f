/*
 * Maps each upload step to storage or cancellation: finishing deletes the stored task, progress
 * updates it, and stopping cancels its upload.
 */
package unnamed;

/** Steps of a chunked upload task (NetworkTask), run on an io thread. */
public final class TaskManager {

    /** The task is over (uploaded, or failed for good): its stored copy goes, so the record's next upload starts afresh. */
    public static void start(NetworkTask task) {
        DbHelper.deleteTask(task);
    }

    /** The task's progress is stored. */
    public static void process(NetworkTask task) {
        DbHelper.updateTask(task);
    }

    /** The task is stopped. */
    public static void cleanup(NetworkTask task) {
        // A task whose duration is null has nothing to cancel, so the call is skipped.
        if (task.duration != null) {
            UploadTaskManager.INSTANCE.cancelTask(task.duration);
        }
    }
}
