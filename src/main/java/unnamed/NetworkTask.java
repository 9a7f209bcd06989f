/*
 * Describes one network transfer (id, duration, name, byte counts, error info) and passes status,
 * error and progress events to the registered TaskListeners. start schedules TaskManager.start on
 * an RxJava I/O thread, while the notify methods call listeners on the caller's thread in
 * registration order.
 */
package unnamed;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NetworkTask {
    public final List<TaskListener> listeners = new ArrayList<>();
    public Long taskId;
    public Long duration;
    public String name;
    public String statusText;
    public long bytesSent = 0L;
    public long bytesTotal = 0L;
    @Nullable
    public String errorMessage;
    @Nullable
    public Integer errorCode;

    public NetworkTask() {}

    public NetworkTask(Long taskId, Long duration, String name, long bytesSent, long bytesTotal) {
        this.taskId = taskId;
        this.duration = duration;
        this.name = name;
        this.bytesSent = bytesSent;
        this.bytesTotal = bytesTotal;
    }

    public final void start() {
        runOnIoThread(() -> TaskManager.start(this));
    }

    public final void addListener(TaskListener listener) {
        // A listener equal to one already registered is ignored, so each is notified once per
        // event.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * The runnable runs inside map on Schedulers.io and its result is discarded; this method
     * returns without waiting for it.
     */
    public final void runOnIoThread(Runnable runnable) {
        Observable.just(this)
                .map(task -> {
                    runnable.run();
                    return "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {
                });
    }

    public final void notifyStatus(String status) {
        for (TaskListener l : listeners) {
            // unboxes the duration only when it is set
            if (duration != null) duration.longValue();
            l.onSuccess(status);
        }
    }

    /**
     * Each listener's onError receives the detail first and the status second.
     */
    public final void notifyDetail(String detail, String status) {
        for (TaskListener l : listeners)
            l.onError(detail, status);
    }

    /**
     * Both counts start at 0 for a task built with the no-argument constructor.
     */
    public final void notifyCounts() {
        for (TaskListener l : listeners)
            l.onProgress(bytesSent, bytesTotal);
    }
}
