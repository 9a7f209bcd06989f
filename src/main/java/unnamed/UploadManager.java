/*
 * Tracks uploads in a shared static task list so that one key is not uploaded twice at once.
 * uploadFile starts a file upload only when canUpload finds no unfinished task for the key. It
 * registers the task when the request is subscribed, then updates its progress from
 * ProgressManager and its finished flag from the result. doUpload sends a record request, retrying
 * on error, and updates the tasks whose key equals the request id.
 */
package unnamed;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * 处理上传请求的封装, 解决重复上传问题
 */
public final class UploadManager {
    /**
     * Static and shared by all calls; tasks are added on subscribe and never removed here, so
     * finished tasks stay in the list.
     */
    public static List<UploadTask> uploadTasks = new ArrayList<>();
    /**
     * Maps a key to the formatted time of its last successful upload.
     */
    public static Map<String, String> uploadDates = new HashMap<>();

    public static void upload(final RecordAudioRequest request, final ResultCallback callback) {
        // Six retries after the first attempt allow at most seven attempts.
        doUpload(request, 6, callback);
    }

    public static void uploadWithRetry(RecordAudioRequest request, int retry, ResultCallback callback) {
        doUpload(request, retry, callback);
    }

    public static void uploadFile(final String key, String taskId, File file, final ResultCallback callback) {
        if (canUpload(key)) {
            final UploadTask task = new UploadTask(key, taskId);
            // The bytes written to the marked URL move the task's progress.
            String url = ProgressManager.getInstance().addDiffRequestListenerOnSameUrl(taskId, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo info) {
                    task.progress = info.getPercent();
                }

                @Override
                public void onError(long id, Exception e) {
                }
            });
            ApiUtil.uploadFile(url, file, new BaseObserver() {
                @Override
                public final void onComplete() {
                    task.finished = true;
                    callback.onComplete();
                }

                @Override
                public final void onSubscribe(Disposable disposable) {
                    // The task joins the shared list only once the request is subscribed, so
                    // canUpload blocks the key from then until finished is set.
                    UploadManager.uploadTasks.add(task);
                    task.started = true;
                    task.startTime = System.currentTimeMillis();
                    callback.onSubscribe(disposable);
                }

                @Override
                public final void onError(String error) {
                    task.finished = true;
                    callback.onError(error);
                }

                @Override
                public final void onSuccess(Object result) {
                    UploadFileEntity uploadFileEntity = (UploadFileEntity) result;
                    // Progress is forced to 100 on success, even if the last progress event
                    // reported less.
                    task.progress = 100;
                    callback.onNext(uploadFileEntity);

                    UploadManager.uploadDates.put(key, DateUtils2.formatDefault(new Date()));
                }

                @Override
                public final void onFinish() {
                    callback.onStart();
                }
            });
        }
    }

    /**
     * Each failed attempt starts a new one with one fewer retry through uploadWithRetry; at
     * retryCount 0 the error goes to the callback. Example: 2 retries give attempts with counts 2,
     * 1 and 0, and only the third failure reaches callback.onError.
     */
    public static void doUpload(RecordAudioRequest request, int retryCount, ResultCallback callback) {
        String requestId = request.getId();

        RecordUploader.uploadRecord(request, null, new BaseObserver() {
            private void markCompleted() {
                for (UploadTask task : uploadTasks) {
                    if (task.key.equals(requestId)) {
                        task.uploading = false;

                        // A task counts as finished only when its progress has reached 100, so the
                        // end of a record upload does not close a file upload that is still in
                        // progress.
                        if (task.progress == 100) {
                            task.finished = true;
                        }
                    }
                }
            }

            @Override
            public final void onComplete() {
                markCompleted();
            }

            @Override
            public final void onError(String errorMessage) {
                if (retryCount > 0) {
                    uploadWithRetry(request, retryCount - 1, callback);
                    return;
                }

                for (UploadTask task : uploadTasks) {
                    if (task.key.equals(requestId)) {
                        task.uploading = false;

                        if (task.progress == 100) {
                            task.finished = true;
                        }
                    }
                }
                callback.onError(errorMessage);
            }

            @Override
            public final void onSuccess(Object o) {
                String result = (String) o;
                for (UploadTask task : uploadTasks) {
                    if (task.key.equals(requestId)) {
                        // Success marks matching tasks as uploading, unlike completion and a final
                        // error, which both clear the flag.
                        task.uploading = true;

                        if (task.progress == 100) {
                            task.finished = true;
                        }
                    }
                }
                callback.onNext(result);
            }
        });
    }

    /**
     * True when no task with this key is unfinished; an empty list, or a list of only finished
     * tasks, allows the upload.
     */
    public static boolean canUpload(String key) {
        for (UploadTask task : uploadTasks) {
            if (task.key.equals(key) && !task.finished) {
                return false;
            }
        }
        return true;
    }

    public static UploadTask findActiveTask(String key) {
        for (UploadTask task : uploadTasks) {
            if (task.key.equals(key) && !task.finished) {
                return task;
            }
        }
        return null;
    }

    /**
     * Matches on taskId rather than key and returns the first match, finished or not, or null if
     * none matches.
     */
    public static UploadTask findTaskByKey(String taskId) {
        for (UploadTask task : uploadTasks) {
            if (task.taskId.equals(taskId)) {
                return task;
            }
        }
        return null;
    }
}
