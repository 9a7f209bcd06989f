/*
 * Uploads one file to the chunk-upload endpoint one chunk at a time, resuming from a given chunk
 * position. Each upload call sends one chunk on a private single-thread scheduler and delivers the
 * reply on the Android main thread to the shared result and error consumers, which request the
 * next position, finish, fail, or retry the same position. A ProgressManager listener, registered
 * once per request, turns per-chunk byte counts into whole-file progress using lastChunkIndex.
 * Success and final errors both end in cancel, which stops the executor, removes the task from
 * UploadFileManager and sets cancelled so later replies are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.UploadConfig;
import com.evledex.asrsdk.bean.UploadTaskInfo;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * 断点续传的分块上传任务
 */

public final class ContinueUploadTask {

    public final String TAG = "UploadTask";
    // 缓冲区大小，默认1M，随网络类型调整
    public int bufferSize = 1 << 20;

    public long taskId;
    public File file;
    public byte[] buffer;
    public long fileSize;
    public int chunkSize;
    public Scheduler scheduler;
    private ExecutorService executor;
    public String uploadUrl;
    public boolean cancelled;
    public String listenerId;
    public int retryCount;
    public UploadConfig uploadConfig;
    public long remainingBytes;

    public int totalChunks;
    /**
     * Index of the last chunk the server accepted; progress offsets are computed from it, and
     * handleResult moves it forward on each code-200 reply.
     */
    public int lastChunkIndex;

    public ChunkUploadListener listener;
    public UploadFileManager uploadFileManager;

    /**
     * One consumer pair is shared by every upload call, so its position field is overwritten
     * before each request.
     */
    public ContinueResultConsumer continueHandler = new ContinueResultConsumer(this);
    public ContinueErrorConsumer errorHandler = new ContinueErrorConsumer(this);

    public ContinueUploadTask(long taskId,
            File file,
            int totalChunks,
            int chunkSize,
            UploadConfig config,
            ChunkUploadListener listener,
            UploadFileManager uploadFileManager) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(config, "uploadConfig");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(uploadFileManager, "uploadFileManager");
        this.taskId = taskId;
        this.file = file;
        this.totalChunks = totalChunks;
        //给出默认值
        this.lastChunkIndex = Math.max(totalChunks - 1, 0);
        this.chunkSize = chunkSize;
        this.uploadConfig = config;
        this.listener = listener;
        this.uploadFileManager = uploadFileManager;
        fileSize = AudioUtil.getFileSize(this.file);
        // Example: totalChunks 3 and chunkSize 1048576 give lastChunkIndex 2, so remainingBytes is
        // fileSize minus 2097152.
        remainingBytes = fileSize - lastChunkIndex * this.chunkSize;
        uploadUrl = ApiConfig.baseUrl + "cmmo-mdc/chunkFile/chunkFileUpload";
        // A single thread makes chunk reads and requests run one at a time off the main thread;
        // cancel shuts this executor down.
        executor = Executors.newSingleThreadExecutor();
        scheduler = Schedulers.from(executor);
    }

    public final void cancel() {
        scheduler.shutdown();
        executor.shutdown();
        buffer = null;
        uploadFileManager.removeTask(this);
        // Once set, handleResult and handleError drop any reply that arrives afterwards.
        cancelled = true;
    }

    public final void retry(int currentPosition) {
        // Pre-increment: with a configured retry count of 3, the first three failures re-send the
        // same position and the fourth reports the retry-failed code. retryCount is reset only by
        // upload with initFirst true.
        if (++retryCount > uploadConfig.getRetryCount()) {
            onError(ErrorCodes.getRetryFailedCode(), "");
        } else {
            FileLogger.getInstance().write(TAG, "doRetry mTaskId:" + taskId);
            upload(currentPosition, false);
        }
    }

    @SuppressLint("CheckResult")
    public final void upload(int position, boolean initFirst) {
        // initFirst marks a fresh start; a totalChunks of zero also announces creation.
        if (totalChunks == 0 || initFirst) {
            // 通知开始上传
            listener.onTaskCreated(taskId);
        }
        if (initFirst) {
            retryCount = 0;
            updateBufferSize();
        }
        // A new listener id is registered for every chunk request and passed to uploadChunk, so
        // progress for this URL reaches progressListener.
        listenerId = ProgressManager.getInstance()
            .addDiffRequestListenerOnSameUrl(uploadUrl, progressListener);
        UrlCallRegistry.getInstance().register(listenerId);

        // Chunk index is position minus one, floored at zero: positions 0 and 1 both send index 0,
        // position 4 sends index 3.
        int index = position - 1;
        if (index < 0) {
            index = 0;
        }

        FileLogger.getInstance().write(TAG, "startUploadFile mTaskId:" + taskId
            + " currentPosition:" + position);
        // Sized to chunkSize once and reused for every chunk until cancel clears it.
        if (buffer == null) {
            buffer = new byte[chunkSize];
        }
        // Set before subscribing so the callbacks know which position the reply belongs to.
        continueHandler.position = position;
        errorHandler.position = position;
        ApiUtil.uploadChunk(listenerId, taskId, file, position, chunkSize, index, buffer)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(continueHandler, errorHandler);
    }

    public final void onSuccess(String fileUrl) {
        FileLogger.getInstance().write(TAG, "onSuccess mTaskId:" + taskId + " fileUrl:" + fileUrl);
        ChunkUploadListener callback = listener;
        // A null URL is passed on as an empty string.
        if (fileUrl == null) {
            fileUrl = "";
        }
        callback.onUploadSuccess(taskId, fileUrl);
        cancel();
    }

    public final void onError(String code, String msg) {
        FileLogger.getInstance().write(TAG, "onError mTaskId:" + taskId
            + " errorCode:" + code);
        listener.onError(code, msg, taskId);
        cancel();
    }

    public final void updateBufferSize() {
        int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
        // 4 MiB when getNetworkType returns 4, otherwise 512 KiB.
        bufferSize = networkType == 4 ? 4194304 : 524288;
    }

    public ProgressListener progressListener = new ProgressListener() {
        @Override
        public final void onProgress(ProgressInfo progressInfo) {
            if (progressInfo == null) {
                return;
            }
            if (lastChunkIndex < 0) {
                lastChunkIndex = 0;
            }
            // Example: lastChunkIndex 2, chunkSize 1048576 and 300000 bytes sent of the current
            // chunk give an offset of 2397152.
            long currentOffset = lastChunkIndex * chunkSize + progressInfo.getCurrentbytes();
            // Uses the request's content length whenever it exceeds the file size.
            long totalBytes = Math.max(fileSize, progressInfo.getContentLength());
            remainingBytes = fileSize - currentOffset;
            listener.onUploadProgress(taskId, currentOffset, totalBytes);
        }

        @Override
        public final void onError(long id, Exception exception) {
        }
    };

    public static final class ContinueResultConsumer implements Consumer {

        public final ContinueUploadTask task;

        public int position;

        public ContinueResultConsumer(ContinueUploadTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
            this.task = task;
        }

        @Override
        public final void accept(Object o) {
            HttpResultEntity it = (HttpResultEntity) o;
            Intrinsics.checkNotNullParameter(it, "it");
            this.task.handleResult(this.position, it);
        }
    }

    public static final class ContinueErrorConsumer implements Consumer {

        public final ContinueUploadTask task;

        public int position;

        public ContinueErrorConsumer(ContinueUploadTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
            this.task = task;
        }

        @Override
        public final void accept(Object o) {
            Throwable it = (Throwable) o;
            this.task.handleError(position, it);
        }
    }

    private final void handleResult(int position, HttpResultEntity<UploadTaskInfo> it) {
        if (cancelled) {
            return;
        }
        FileLogger.getInstance().write(TAG, "requestContinueUpload success:" + it);
        // Code 200 means the chunk was stored: lastChunkIndex moves to this position, then
        // taskStatus 1 finishes the task and any other status sends position plus one.
        if (Intrinsics.areEqual(it.getCode(),"200")) {
            this.lastChunkIndex = position;
            UploadTaskInfo result = it.getResult();
            if (result.getTaskStatus() == 1) {
                // 任务已经完成（taskStatus=1）
                this.onSuccess(result.getFileUrl());
            } else {
                this.upload(position + 1, false);
            }
        } else if (Intrinsics.areEqual(it.getCode(), ErrorCodes.getFileUploadedCode())) {
            // The server already holds the whole file, so its URL is reported as success.
            this.onSuccess(it.getResult().getFileUrl());
        } else if (Intrinsics.areEqual(it.getCode(), ErrorCodes.getFileExpiredCode())) {
            String code = it.getCode();
            Intrinsics.checkNotNullExpressionValue(code, "it.code");
            this.onError(code, "文件已过期");
        } else if (Intrinsics.areEqual(it.getCode(), ErrorCodes.getFileInvalidCode())) {
            String code = it.getCode();
            Intrinsics.checkNotNullExpressionValue(code, "it.code");
            this.onError(code, "文件已失效");
        } else if (Intrinsics.areEqual(it.getCode(), ErrorCodes.getFileInfoErrorCode())) {
            String code = it.getCode();
            Intrinsics.checkNotNullExpressionValue(code, "it.code");
            this.onError(code, "文件信息异常");
        } else if (Intrinsics.areEqual(it.getCode(), "10011041")
            || Intrinsics.areEqual(it.getCode(), "10011039")
            || Intrinsics.areEqual(it.getCode(), "10011037")) {

            // Any of these three codes is reported as a login-information error.
            String code = it.getCode();
            Intrinsics.checkNotNullExpressionValue(code, "it.code");
            this.onError(code, "登录信息异常");

        } else {
            // Any other code retries the same position, counting against the retry limit.
            this.retry(position);
        }
    }

    private final void handleError(int position, Throwable it) {
        if (cancelled) {
            return;
        }
        FileLogger.getInstance().write(TAG, "requestContinueUpload fail:" + it);
        // Any error from the request stream also retries the same position.
        retry(position);
    }


}
