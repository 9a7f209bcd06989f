/*
 * Manages resumable chunked file uploads as a lazily created, synchronized singleton. A new upload
 * hashes the file, asks the server to create a task, and on success registers a ContinueUploadTask
 * from chunk 1. A resumed upload asks the server for the task's state and either reports a final
 * outcome or registers a task starting after the last uploaded chunk. Registered tasks live in
 * tasks, keyed by task id, which cancelRequest, getProgress and removeTask search; UploadConfig
 * supplies chunk size and retry values, which loadConfig can replace from a JSON string.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.UploadConfig;
import com.evledex.asrsdk.bean.UploadTaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public final class UploadFileManager {
    public static final Companion Companion = new Companion();
    /**
     * Created on first getInstance through the holder lambda, with synchronized initialization so
     * concurrent first calls share one instance.
     */
    public static final Lazy<UploadFileManager> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, UploadFileManagerHolder.INSTANCE);
    public final String tag = "UploadFileManager";
    /**
     * Live uploads; at most one per task id, enforced in access$addTask.
     */
    public ArrayList<ContinueUploadTask> tasks = new ArrayList<>();
    /**
     * Starts with UploadConfig defaults until loadConfig overwrites some of its values.
     */
    public UploadConfig config = new UploadConfig();

    public static final class UploadFileManagerHolder extends Lambda<UploadFileManager> implements Function0<UploadFileManager> {
        public static final UploadFileManagerHolder INSTANCE = new UploadFileManagerHolder();

        public UploadFileManagerHolder() {
            super(0);
        }

        @Override
        public final UploadFileManager invoke() {
            return new UploadFileManager((byte) 0);
        }
    }

    /**
     * Delegates straight to ApiUtil; the listener must be non-null.
     */
    public static void queryUploadTask(long taskId, ResultCallback<UploadTaskInfo> resultCallback) {
        Intrinsics.checkNotNullParameter(resultCallback, "listener");
        ApiUtil.fetchVoiceById(taskId, resultCallback);
    }

    public UploadFileManager() {
        new BaseObserver() {
            @Override
            public final void onSuccess(Object o) {
                String str = (String) o;
                UploadFileManager.loadConfig(UploadFileManager.this, str);
                PrefsUtils.put("upload_file_config", str);
            }
        };
        FileLogger.getInstance().write("UploadFileManager", "constructor");
    }

    public UploadFileManager(byte marker) {
        this();
    }

    public static final String access$getTag$p(UploadFileManager uploadFileManager) {
        return uploadFileManager.tag;
    }

    public static final Lazy access$getInstance$cp() {
        return instance;
    }

    /**
     * A task id already in the list is refused with a task-exists error and nothing starts;
     * otherwise the new task is registered before upload begins at uploadNo.
     */
    public static final void access$addTask(UploadFileManager uploadFileManager, long taskId, File file, int uploadNo, int chunkSize, ChunkUploadListener uploadCallback) {
        for (ContinueUploadTask task : uploadFileManager.tasks) {
            if (task.taskId == taskId) {
                ErrorCodes.Companion companion = ErrorCodes.Companion;
                uploadCallback.onError(ErrorCodes.taskExistsError(), "", taskId);
                return;
            }
        }
        ContinueUploadTask continueUploadTask = new ContinueUploadTask(taskId, file, uploadNo, chunkSize, uploadFileManager.config, uploadCallback, uploadFileManager);
        uploadFileManager.tasks.add(continueUploadTask);
        continueUploadTask.upload(uploadNo, true);
    }

    /**
     * Turns the server's progress report for an existing task into either a final listener call or
     * a resumed upload, keeping the file in fileHolder until the reply arrives.
     */
    public static final class QueryProgressCallback extends BaseObserver {
        public final UploadFileManager manager;
        public final ChunkUploadListener callback;
        public final long taskId;
        public final ValueHolder2<File> fileHolder;

        public QueryProgressCallback(UploadFileManager uploadFileManager, ChunkUploadListener uploadCallback, long taskId, ValueHolder2<File> fileHolder) {
            this.manager = uploadFileManager;
            this.callback = uploadCallback;
            this.taskId = taskId;
            this.fileHolder = fileHolder;
        }

        @Override
        public final void onSuccess(Object o) {
            UploadTaskInfo uploadTaskInfo = (UploadTaskInfo) o;
            // A null reply produces no listener call at all.
            if (uploadTaskInfo != null) {
                FileLogger.getInstance().write(UploadFileManager.access$getTag$p(this.manager), Intrinsics.stringPlus("queryUploadTaskProgress onSuccess:", uploadTaskInfo));
                // Status 1 is reported as success with the file URL, a missing URL becoming an
                // empty string; statuses 2 and 3 report failed and closed errors.
                if (uploadTaskInfo.getTaskStatus() == 1) {
                    ChunkUploadListener uploadCallback = this.callback;
                    long id = this.taskId;
                    String fileUrl = uploadTaskInfo.getFileUrl();
                    if (fileUrl == null) {
                        fileUrl = "";
                    }
                    uploadCallback.onUploadSuccess(id, fileUrl);
                    return;
                }
                if (uploadTaskInfo.getTaskStatus() == 2) {
                    ErrorCodes.Companion companion = ErrorCodes.Companion;
                    this.callback.onError(ErrorCodes.taskFailedError(), "", this.taskId);
                    return;
                }
                if (uploadTaskInfo.getTaskStatus() == 3) {
                    ErrorCodes.Companion companion2 = ErrorCodes.Companion;
                    this.callback.onError(ErrorCodes.taskClosedError(), "", this.taskId);
                    return;
                }
                // Any other status resumes; e.g. uploadNo 4 with chunkSize "2.0" restarts at chunk
                // 5 with 2097152-byte chunks, and a missing size means 1 MiB.
                String chunkSize = uploadTaskInfo.getChunkSize();
                // resume after the last uploaded chunk; chunk size is given in MiB
                UploadFileManager.access$addTask(this.manager, this.taskId, this.fileHolder.value, uploadTaskInfo.getUploadNo() + 1, (int) (Float.parseFloat(chunkSize == null ? "1.0" : chunkSize) * 1048576.0f), this.callback);
            }
        }

        @Override
        public final void onError(String message) {
            FileLogger.getInstance().write(UploadFileManager.access$getTag$p(this.manager), Intrinsics.stringPlus("queryUploadTaskProgress onError:", message));
            // Query failures reach the listener with the query-progress error code and the
            // server's message.
            this.callback.onError(ErrorCodes.queryProgressError(), message, this.taskId);
        }
    }

    /**
     * Same instance as Companion.getInstance.
     */
    public static UploadFileManager getInstance() {
        return Companion.getInstance();
    }

    /** Asks the server for a new chunk task for the file (chunks of minChunk MiB), then uploads it from chunk 1. */
    public final void createUploadFile(String filePath, ChunkUploadListener listener) {
        File file = new File(filePath);
        IntRef chunkSize = new IntRef();
        // minChunk is in MiB and truncated to whole bytes; e.g. 0.5 gives 524288.
        chunkSize.element = (int) (config.getMinChunk() * 1048576);
        ValueHolder2<File> fileHolder = new ValueHolder2<>();
        fileHolder.value = file;
        String md5;
        // The whole file is read once for its MD5 hex digest; a read failure, including a missing
        // file, reports a create-task error with task id 0 and stops.
        try (FileInputStream in = new FileInputStream(file)) {
            md5 = DigestUtils.md5Hex(in);
        } catch (IOException e) {
            listener.onError(ErrorCodes.createTaskError(), e.getMessage(), 0);
            return;
        }
        // Rounds up to whole chunks; e.g. a 2.5 MiB file with 1 MiB chunks needs 3, an empty file
        // needs 0, and a chunk size of 0 bytes makes this division throw ArithmeticException.
        int fileNum = (int) ((file.length() + chunkSize.element - 1) / chunkSize.element);
        ApiUtil.uploadInit(config.getMinChunk(), file.length(), fileNum, 1, md5, file.getName(),
                new CreateChunkCallback(this, fileHolder, chunkSize, listener));
    }

    /** Asks the server how far the task got, then uploads the rest of the file. */
    public final void continueUploadFile(String filePath, long taskId, ChunkUploadListener listener) {
        ValueHolder2<File> fileHolder = new ValueHolder2<>();
        fileHolder.value = new File(filePath);
        queryUploadTask(taskId, new QueryProgressCallback(this, listener, taskId, fileHolder));
    }

    public final void cancelRequest(long taskId) {
        // Iterates over a copy so a task can leave the list during cancel without breaking the
        // loop; every task with the id is cancelled.
        for (ContinueUploadTask task : new ArrayList<>(tasks)) {
            if (task.taskId == taskId) {
                task.cancel();
            }
        }
    }

    public final void removeTask(ContinueUploadTask continueUploadTask) {
        Intrinsics.checkNotNullParameter(continueUploadTask, "task");
        // Lets a task drop itself from the list; an object not present is ignored.
        this.tasks.remove(continueUploadTask);
    }

    /**
     * Receives the server's reply to task creation and registers the new task from chunk 1 using
     * the chunk size computed before the request.
     */
    public static final class CreateChunkCallback extends BaseObserver {
        public final UploadFileManager manager;
        public final ValueHolder2<File> fileHolder;
        public final IntRef chunkSize;
        public final ChunkUploadListener callback;

        public CreateChunkCallback(UploadFileManager uploadFileManager, ValueHolder2<File> fileHolder, IntRef intRef, ChunkUploadListener uploadCallback) {
            this.manager = uploadFileManager;
            this.fileHolder = fileHolder;
            this.chunkSize = intRef;
            this.callback = uploadCallback;
        }

        @Override
        public final void onSuccess(Object o) {
            UploadTaskInfo uploadTaskInfo = (UploadTaskInfo) o;
            if (uploadTaskInfo != null) {
                FileLogger.getInstance().write(UploadFileManager.access$getTag$p(this.manager), Intrinsics.stringPlus("requestCreateChunkTask onSuccess:", uploadTaskInfo));
            }
            // A null reply starts nothing and reports nothing to the listener.
            if (uploadTaskInfo != null) {
                UploadFileManager uploadFileManager = this.manager;
                UploadFileManager.access$addTask(uploadFileManager, uploadTaskInfo.getTaskId(), this.fileHolder.value, 1, this.chunkSize.element, this.callback);
            }
        }

        @Override
        public final void onError(String message) {
            FileLogger.getInstance().write(UploadFileManager.access$getTag$p(this.manager), Intrinsics.stringPlus("requestCreateChunkTask onError:", message));
            // Creation failures are reported with task id 0, since no task exists yet.
            this.callback.onError(ErrorCodes.createTaskError(), message, 0);
        }
    }

    /**
     * Reads minChunk, maxChunk and retryCount from a JSON string; a null or empty string changes
     * nothing.
     */
    public static final void loadConfig(UploadFileManager manager, String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                UploadConfig uploadConfig = manager.config;
                // A missing key yields an empty string that fails to parse, and the exception is
                // swallowed after earlier fields were already set; e.g. with only minChunk
                // present, minChunk changes while maxChunk and retryCount keep their old values.
                String optString = jSONObject.optString("minChunk");
                Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"minChunk\")");
                uploadConfig.setMinChunk(Double.parseDouble(optString));
                UploadConfig uploadConfig2 = manager.config;
                String optString2 = jSONObject.optString("maxChunk");
                Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"maxChunk\")");
                uploadConfig2.setMaxChunk(Double.parseDouble(optString2));
                UploadConfig uploadConfig3 = manager.config;
                String optString3 = jSONObject.optString("retryCount");
                Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"retryCount\")");
                uploadConfig3.setRetryCount(Integer.parseInt(optString3));
                FileLogger.getInstance().write(manager.tag, Intrinsics.stringPlus("minChunk:", manager.config));
            } catch (Exception unused) {
            }
        }
    }

    public final long getProgress(long taskId) {
        for (ContinueUploadTask task : this.tasks) {
            if (task.taskId == taskId) {
                // Integer division of remaining bytes by buffer size; e.g. 5242880 remaining with
                // a 1048576 buffer gives 5, and an unknown task id gives 0.
                return task.remainingBytes / task.bufferSize;
            }
        }
        return 0;
    }

    /**
     * Static access point for the lazy singleton; each call returns the same instance.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static UploadFileManager getInstance() {
            return (UploadFileManager) UploadFileManager.access$getInstance$cp().getValue();
        }
    }
}
