/*
 * Keeps crash reports and upload tasks as rows of AudioRecordStore under the ERROR and TASK
 * groups. Errors get increasing numeric ids. Tasks are stored as Gson JSON keyed by their duration
 * field, which queryTask and queryTaskId read back from the KEY and REF columns.
 */
package unnamed;

import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;

import java.util.List;

/**
 * Stored crash reports and upload tasks, kept in the SDK's local store (AudioRecordStore).
 */
public final class DbHelper {
    private static final String ERROR = "error";
    private static final String TASK = "task";
    /** A task's listeners are screen objects: they are not stored. */
    private static final Gson TASK_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only NetworkTask's own field named listeners is skipped, and any other class's field
            // of that name is still written.
            return f.getDeclaringClass() == NetworkTask.class && "listeners".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /** Stores a crash report under a new id. */
    public static synchronized void saveAppError(AsrErrorInfo info) {
        // The id is the current time, raised past every stored id. With now 1000 and stored ids
        // 1000 and 1003, the result is 1004. Synchronization keeps two concurrent saves from
        // choosing the same id.
        long id = System.currentTimeMillis();
        for (AsrErrorInfo stored : getAllAppError()) {
            id = Math.max(id, stored.getId() + 1);
        }
        info.setId(id);
        AudioRecordStore.putRow(ERROR, String.valueOf(id), null, 0, info);
    }

    public static List<AsrErrorInfo> getAllAppError() {
        return AudioRecordStore.rows(ERROR, null, null, AsrErrorInfo.class);
    }

    public static void deleteAppError(long id) {
        AudioRecordStore.deleteRows(ERROR, "KEY", String.valueOf(id));
    }

    public static void appendToList(List list, Object item) {
        list.add(item);
    }

    public static void saveTask(NetworkTask task) {
        // The key is the task's duration field, the same value deleteTask and queryTask match
        // against KEY.
        AudioRecordStore.putJson(TASK, String.valueOf(task.duration), task.name, 0, TASK_GSON.toJson(task));
    }

    public static void updateTask(NetworkTask task) {
        // Writes the same row as saveTask, under the same duration key.
        saveTask(task);
    }

    public static void deleteTask(NetworkTask task) {
        AudioRecordStore.deleteRows(TASK, "KEY", String.valueOf(task.duration));
    }

    public static NetworkTask queryTask(long taskId) {
        List<NetworkTask> list = AudioRecordStore.rows(TASK, "KEY", String.valueOf(taskId), NetworkTask.class);
        // Returns null when no row has that key, and the first row when several do.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The server's upload task id of the record's file, if an upload of it was started. */
    public static Long queryTaskId(String recordId) {
        List<NetworkTask> list = AudioRecordStore.rows(TASK, "REF", recordId, NetworkTask.class);
        // Matches recordId against the REF column and returns the first matching task's duration
        // field, or null when there is none.
        return list.isEmpty() ? null : list.get(0).duration;
    }

    public static AudioRecordCache findByAppFileId(String appFileId) {
        return AudioRecordStore.findCache(appFileId);
    }
}
