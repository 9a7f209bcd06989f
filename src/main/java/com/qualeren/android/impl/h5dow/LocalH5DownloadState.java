/*
 * Tracks per-app download state reported by a downloader and turns it into UI updates for list
 * view holders. Listener callbacks write into concurrent maps keyed by app id, and holder2Queue
 * binds each view holder to the id it shows. A scheduled task polls those maps against every bound
 * holder and sends messages to a handler on this thread's looper. That handler posts the matching
 * IUpdateStateUI call to the UI handler given at construction. So the thread must be started and a
 * UI listener set before polling finds work.
 */
package com.qualeren.android.impl.h5dow;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.model.bean.AppEntity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocalH5DownloadState extends HandlerThread implements IDownloadStateListener {

    private static final String TAG = LocalH5DownloadState.class.getSimpleName();

    private static final int MSG_DOWNLOAD = 0;

    private static final int MSG_COMPLETE = 1;

    private static final int MSG_HIDE_LOADING = 2;

    private static final int MSG_ERROR = 3;

    private Handler mUpdateUIHandler;

    private Handler mStateHandler;

    /**
     * Set by quit and checked by the poll and before each UI post, so no new UI work is queued
     * after shutdown.
     */
    private boolean mQuit;

    private IUpdateStateUI mUpDateUI;

    /**
     * Each holder maps to the id it currently displays; putting a holder again with a new id
     * replaces its old binding.
     */
    private ConcurrentMap<AppViewHolder, String> mHolderMap = new ConcurrentHashMap<>();

    /**
     * Live progress records per id, created on the first progress callback and removed once a
     * completion or error has been delivered to a holder.
     */
    private ConcurrentMap<String, DownloadEntity> mDownloadingMap = new ConcurrentHashMap<>();

    /**
     * Pending results; an entry is consumed only when a bound holder with a visible loading view
     * picks it up, and mErrorMap follows the same rule.
     */
    private ConcurrentMap<String, AppEntity> mCompleteMap = new ConcurrentHashMap<>();

    private ConcurrentMap<String, AppEntity> mErrorMap = new ConcurrentHashMap<>();

    /**
     * Single thread that runs downloadLoop; quit shuts it down.
     */
    private ScheduledExecutorService mScheduler;

    public LocalH5DownloadState(Handler uiHandler) {
        super(TAG);

        mUpdateUIHandler = uiHandler;

        mScheduler = Executors.newSingleThreadScheduledExecutor();

        // Polling starts in the constructor, before start() runs: the first pass waits 1000 ms and
        // later passes follow every 200 ms on the scheduler thread, not on this HandlerThread.
        mScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                downloadLoop();
            }
        }, 1000, 200, TimeUnit.MILLISECONDS);

    }

    /**
     * One poll pass: for every bound holder it forwards progress if its id is downloading, or asks
     * to hide a visible loading view, then delivers any pending completion or error.
     */
    private void downloadLoop() {
        if (mQuit) {
            return;
        }

        // The ConcurrentHashMap key set iterates weakly consistently, so holders bound during a
        // pass may or may not be seen, and no ConcurrentModificationException is thrown.
        Set<AppViewHolder> holders = mHolderMap.keySet();

        Iterator<AppViewHolder> iterator = holders.iterator();

        while (iterator.hasNext()) {

            AppViewHolder holder = iterator.next();

            String id = mHolderMap.get(holder);

            if (mDownloadingMap.get(id) != null) {

                // Example: downloading("a", 40) followed by holder2Queue("a", h) makes the next
                // pass send h with the same DownloadEntity object, so the UI reads whatever
                // progress that object holds when the post runs.
                Object[] datas = {holder, mDownloadingMap.get(id)};

                mStateHandler.obtainMessage(MSG_DOWNLOAD, datas).sendToTarget();
            } else {
                // A holder with no live download only gets a hide request while its loading view
                // is visible, so an idle holder stops generating messages once hidden.
                if (holder.mLoadingView.getVisibility() == View.VISIBLE) {
                    mStateHandler.obtainMessage(MSG_HIDE_LOADING, holder).sendToTarget();
                }
            }

            // Both the pending result and the progress record are removed, so the next pass
            // neither repeats the completion nor reports progress for the id again.
            if (mCompleteMap.get(id) != null && holder.mLoadingView.getVisibility() == View.VISIBLE) {
                Object[] datas = {holder, id};

                mStateHandler.obtainMessage(MSG_COMPLETE, datas).sendToTarget();

                mCompleteMap.remove(id);

                mDownloadingMap.remove(id);

            }

            // error
            if (mErrorMap.size() > 0 && mErrorMap.get(id) != null && holder.mLoadingView.getVisibility() == View.VISIBLE) {
                Object[] datas = {holder, id};

                // Errors follow the same consume-once rule as completions.
                mStateHandler.obtainMessage(MSG_ERROR, datas).sendToTarget();

                mErrorMap.remove(id);

                mDownloadingMap.remove(id);

            }

        }
    }

    /**
     * These private helpers run on this thread from StateHandler and hand the view work to the UI
     * handler. mUpDateUI must be set through setStateListener before they run, and the quit flag
     * is rechecked so nothing is posted after quit.
     */
    private void hideView(final AppViewHolder holder) {
        if (!mQuit) {
            mUpdateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUpDateUI.hideView(holder);
                }
            });
        }
    }

    private void updateUI(final AppViewHolder holder, final DownloadEntity entity) {
        if (!mQuit) {
            mUpdateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is read from the captured entity when the post runs, so a newer
                    // value set in the meantime is the one shown.
                    mUpDateUI.downloadingUI(holder, entity.getProgress(), entity.getId());
                }
            });
        }
    }

    /**
     * Only records the result; the UI update waits for the next poll that finds a bound holder
     * with a visible loading view.
     */
    @Override
    public void complete(String id, AppEntity mAppEntity) {
        mCompleteMap.put(id, mAppEntity);
    }

    @Override
    public void downloading(String id, double progress) {
        // An existing record is updated in place, so pending MSG_DOWNLOAD messages holding it see
        // the new value; the first call for an id, such as the 0 sent when a download starts,
        // creates it.
        if (mDownloadingMap.get(id) != null) {
            mDownloadingMap.get(id).setProgress(progress);
        } else {
            DownloadEntity entity = new DownloadEntity();

            entity.setId(id);

            entity.setProgress(progress);

            mDownloadingMap.put(id, entity);
        }
    }

    @Override
    public void error(String id, AppEntity mAppEntity) {
        // A null entity is ignored, so no error is recorded for that call.
        if (mAppEntity != null) {
            mErrorMap.put(id, mAppEntity);
        }
    }

    public void holder2Queue(String id, AppViewHolder holder) {
        mHolderMap.put(holder, id);
    }

    /**
     * Runs on this thread once its looper exists; downloadLoop sends through this handler, so
     * start() must have been called before the first poll reaches a message.
     */
    @Override
    public void onLooperPrepared() {
        mStateHandler = new StateHandler(this);
    }

    @Override
    public boolean quit() {
        // The flag is set first so polls and helpers still running stop posting; then the
        // scheduler is interrupted and the looper is ended.
        mQuit = true;

        if (mScheduler != null) {
            mScheduler.shutdownNow();
        }
        return super.quit();
    }

    public void setStateListener(IUpdateStateUI state) {
        mUpDateUI = state;
    }

    private void complete(final AppViewHolder holder, final String id) {
        if (!mQuit) {
            mUpdateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUpDateUI.completeUI(holder, id);
                }
            });
        }
    }

    private void error(final AppViewHolder holder, final String id) {
        if (!mQuit) {
            mUpdateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUpDateUI.error(holder, id);
                }
            });
        }
    }

    /**
     * Callbacks that StateHandler's helpers post to the UI handler.
     */
    public interface IUpdateStateUI {

        void hideView(AppViewHolder holder);

        void downloadingUI(AppViewHolder holder, double progress, String id);

        void completeUI(AppViewHolder holder, String id);

        void error(AppViewHolder holder, String id);
    }

    /**
     * Runs on the LocalH5DownloadState looper and holds the tracker only through a weak reference.
     */
    public static class StateHandler extends Handler {

        private WeakReference<LocalH5DownloadState> weakReference;

        public StateHandler(LocalH5DownloadState downloadState) {
            weakReference = new WeakReference<>(downloadState);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPLETE: {
                    // Complete and error messages carry Object[]{holder, id}, while download
                    // messages carry Object[]{holder, DownloadEntity}.
                    Object[] datas = (Object[]) msg.obj;

                    AppViewHolder holder = (AppViewHolder) datas[0];
                    String id = (String) datas[1];

                    weakReference.get().complete(holder, id);
                }
                break;
                case MSG_DOWNLOAD: {

                    Object[] datas = (Object[]) msg.obj;

                    AppViewHolder holder = (AppViewHolder) datas[0];

                    DownloadEntity entity = (DownloadEntity) datas[1];

                    weakReference.get().updateUI(holder, entity);
                }
                break;
                case MSG_HIDE_LOADING:
                case MSG_ERROR: {
                    // Hide messages carry the bare holder, not an Object[], so after hideView they
                    // skip the array branch below; only error messages reach the error call.
                    if (msg.what == MSG_HIDE_LOADING) {
                        AppViewHolder holder = (AppViewHolder) msg.obj;

                        weakReference.get().hideView(holder);
                    }

                    Object data = msg.obj;

                    if (data instanceof Object[]) {
                        Object[] objs = (Object[]) data;

                        if (objs.length > 0) {
                            Object obj1 = objs[0];
                            Object obj2 = objs[1];

                            // The type checks confirm the payload is a holder followed by an id
                            // before error is called.
                            if (obj1 instanceof AppViewHolder && obj2 instanceof String) {
                                AppViewHolder holder = (AppViewHolder) objs[0];

                                String id = (String) objs[1];

                                weakReference.get().error(holder, id);
                            }
                        }
                    }

                }
                break;

            }
        }
    }
}
