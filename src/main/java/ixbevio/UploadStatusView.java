/*
 * Runs the upload and transcription status panel for one recording, keeping the record's
 * voiceStatus, the optional StatusListener and six layouts in step, with at most one layout shown
 * at a time. A record without a server id is first registered by syncRecord, which stores the
 * returned id and calls startUpload. startUpload and resumeUpload hand the record to
 * UploadTaskManager with UploadProgressCallback or UploadTaskCallback, whose events come back
 * through onUploadProgress, onUploadSuccess and onUploadError. After a successful upload,
 * showTranslatingState starts a 5 second status poll (handler, timeoutRunnable,
 * queryRecordStatus), whose answers arrive in resultCallback and are routed through
 * onAudioStatusChange.
 */
package ixbevio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiUtil;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ChoiceMenuDialog;
import unnamed.DateUtils2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref.LongRef;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.StatusListener;
import unnamed.UploadFileManager;
import unnamed.UploadTaskManager;

public final class UploadStatusView {
    public final View rootView;
    public final Activity activity;
    /**
     * Holds the panel's current status: each state method writes voiceStatus here, and the network
     * receiver reads it to decide whether to resume an upload.
     */
    public final ConvertRecordEntity record;
    /**
     * May be null; every use below is guarded, so the panel also runs without a listener.
     */
    public final StatusListener listener;
    /**
     * Set by resultCallback.onSubscribe for the latest status query; each new query overwrites it.
     */
    public Disposable disposable;
    /**
     * These six layouts (through translateErrorLayout) are the panel states; each state method
     * makes at most one VISIBLE (0) and sets the others to GONE (8).
     */
    public final RelativeLayout prepareLayout;
    public final RelativeLayout loadingLayout;
    public final RelativeLayout successLayout;
    public final RelativeLayout translatingLayout;
    public final RelativeLayout errorLayout;
    public final ProgressBar uploadProgressBar;
    public final TextView uploadProgressText;
    public final TextView uploadTipText;
    public final ImageView uploadSuccessIcon;
    public final ImageView translatingIcon;
    public final TextView translatingTimeText;
    public final TextView uploadPrepareText;
    public final ImageView translatingErrorIcon;
    public final TextView translatingErrorText;
    public final TextView uploadErrorText;
    public final RelativeLayout translateErrorLayout;
    public final TextView translateErrorButton;
    /**
     * Created on the first getUiHandler call by the initializer built in the constructor.
     */
    public final Lazy uiHandlerLazy;
    /**
     * Lazily built CompositeDisposable, via DisposableFactory, that collects the subscriptions of
     * syncRecord requests.
     */
    public final Lazy disposablesLazy;
    /**
     * Counts broadcasts that found no network; the receiver only considers resuming once this is
     * above 0.
     */
    public int offlineCount;
    /**
     * When true, onAudioStatusChange starts syncRecord or startUpload itself instead of showing
     * the prepare layout and waiting for a click.
     */
    public boolean autoSync;
    public BroadcastReceiver networkReceiver;
    public final ResultCallback resultCallback;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread
     * running this constructor; it carries the 5 second status poll.
     */
    public final Handler handler;
    public final Runnable timeoutRunnable;

    public UploadStatusView(View mView, Activity mContext, ConvertRecordEntity convertRecordEntity, StatusListener listener) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(convertRecordEntity, "convertRecordEntity");
        this.rootView = mView;
        this.activity = mContext;
        this.record = convertRecordEntity;
        this.listener = listener;
        // Each lookup is followed by a non-null check that throws if the id is absent from mView,
        // so a layout missing any of these views fails here rather than at first use.
        View its = this.rootView.findViewById(R.id.rlUploadTaskPrepare);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.rlUploadTaskPrepare)");
        this.prepareLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.rlUploadTaskLoading);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.rlUploadTaskLoading)");
        this.loadingLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.rlUploadTaskLoadingSuccess);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.\u2026UploadTaskLoadingSuccess)");
        this.successLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.rlTranslateing);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.rlTranslateing)");
        this.translatingLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.rlErrorTip);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.rlErrorTip)");
        this.errorLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.uploadCircleProgressBar);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.uploadCircleProgressBar)");
        this.uploadProgressBar = (ProgressBar) its;
        its = this.rootView.findViewById(R.id.uploadProgressTv);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.uploadProgressTv)");
        this.uploadProgressText = (TextView) its;
        its = this.rootView.findViewById(R.id.uploadTipTv);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.uploadTipTv)");
        this.uploadTipText = (TextView) its;
        its = this.rootView.findViewById(R.id.ivUploadCloudSuccess);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.ivUploadCloudSuccess)");
        this.uploadSuccessIcon = (ImageView) its;
        its = this.rootView.findViewById(R.id.ivTranslateingTip);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.ivTranslateingTip)");
        this.translatingIcon = (ImageView) its;
        its = this.rootView.findViewById(R.id.tvTranslateingTimeTip);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.tvTranslateingTimeTip)");
        this.translatingTimeText = (TextView) its;
        its = this.rootView.findViewById(R.id.tvUploadCloudPrepare);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.tvUploadCloudPrepare)");
        this.uploadPrepareText = (TextView) its;
        its = this.rootView.findViewById(R.id.ivTranslateingErrorTip);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.ivTranslateingErrorTip)");
        this.translatingErrorIcon = (ImageView) its;
        its = this.rootView.findViewById(R.id.tvTranslateingErrorTip);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.tvTranslateingErrorTip)");
        this.translatingErrorText = (TextView) its;
        its = this.rootView.findViewById(R.id.tvUploadCloudError);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.tvUploadCloudError)");
        this.uploadErrorText = (TextView) its;
        its = this.rootView.findViewById(R.id.rlTranslateError);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.rlTranslateError)");
        this.translateErrorLayout = (RelativeLayout) its;
        its = this.rootView.findViewById(R.id.tvTranslateErrorBtn);
        Intrinsics.checkNotNullExpressionValue(its, "mView.findViewById(R.id.tvTranslateErrorBtn)");
        this.translateErrorButton = (TextView) its;
        // Initializer for uiHandlerLazy; since a Handler binds to the current thread's Looper, the
        // UiHandler is bound to whichever thread first calls getUiHandler.
        final class UiHandlerInitializer extends Lambda<UiHandler> implements Function0<UiHandler> {
            public UiHandlerInitializer() {
                super(0);
            }

            @Override
            public final UiHandler invoke() {
                return new UiHandler(UploadStatusView.this);
            }
        }
        this.uiHandlerLazy = LazyKt.lazy(new UiHandlerInitializer());
        // The lazy delegate runs DisposableFactory.invoke at most once, so all syncRecord calls
        // share one CompositeDisposable.
        this.disposablesLazy = LazyKt.lazy(DisposableFactory.INSTANCE);
        // Receives the answer of each fetchConvertStatus call made by queryRecordStatus, and
        // either settles on a status or polls again.
        this.resultCallback = new ResultCallback() {
            @Override
            public final void onSubscribe(Disposable disposable) {
                UploadStatusView.this.disposable = disposable;
            }

            @Override
            public final void onComplete() {
            }

            // A failed query is retried after 5 seconds, so errors keep the poll running.
            @Override
            public final void onError(String errMsg) {
                scheduleStatusQuery(UploadStatusView.this);
            }

            @Override
            public final void onNext(Object entity) {
                Iterable<ConvertRecordEntity> records = (List<ConvertRecordEntity>) entity;
                // A null list returns without scheduling another query, so polling stops here.
                if (records == null) {
                    return;
                }
                List<ConvertRecordEntity> voicesSuccess = new ArrayList<>();
                List<ConvertRecordEntity> voicesTranslating = new ArrayList<>();
                List<ConvertRecordEntity> voicesTranslateFailed = new ArrayList<>();
                List<ConvertRecordEntity> voicesFail = new ArrayList<>();
                // Sorts the records by voiceStatus; values other than 1, 2, 3 and 5 are ignored.
                for (ConvertRecordEntity it : records) {
                    if (it.getVoiceStatus() == 1) {
                        voicesSuccess.add(it);
                    } else if (it.getVoiceStatus() == 5) {
                        voicesTranslating.add(it);
                    } else if (it.getVoiceStatus() == 3) {
                        voicesTranslateFailed.add(it);
                    } else if (it.getVoiceStatus() == 2) {
                        voicesFail.add(it);
                    }
                }
                // The priority is 5, then 3, then 1: for statuses [1, 3] the record becomes 3, and
                // for [1, 5] it becomes 5 even though one record reported 1.
                if (!voicesTranslating.isEmpty()) {
                    // The listener hears 5 before onAudioStatusChange moves the record on (to 0
                    // or 4), so both end on the record's status.
                    UploadStatusView.this.record.setVoiceStatus(5);
                    if (UploadStatusView.this.listener != null) {
                        UploadStatusView.this.listener.onStatusChanged(5);
                    }
                    UploadStatusView.this.onAudioStatusChange(5);
                } else if (!voicesTranslateFailed.isEmpty()) {
                    UploadStatusView.this.record.setVoiceStatus(3);
                    UploadStatusView.this.onAudioStatusChange(3);
                    if (UploadStatusView.this.listener != null) {
                        UploadStatusView.this.listener.onStatusChanged(3);
                    }
                } else if (!voicesSuccess.isEmpty()) {
                    UploadStatusView.this.record.setVoiceStatus(1);
                    UploadStatusView.this.onAudioStatusChange(1);
                    if (UploadStatusView.this.listener != null) {
                        UploadStatusView.this.listener.onStatusChanged(1);
                    }
                } else {
                    // If nothing is at 5, 3 or 1 (an empty list, or only status 2 and other
                    // values), polling continues every 5 seconds.
                    scheduleStatusQuery(UploadStatusView.this);
                }
            }

            @Override
            public final void onStart() {
            }
        };
        this.handler = new Handler();
        // Polls the conversion status while the record is being translated
        this.timeoutRunnable = () -> queryRecordStatus(this);
        // Both the prepare text and the translate-error button open the same language dialog,
        // which starts the sync or upload again.
        this.uploadPrepareText.setOnClickListener(view -> onPrepareClick(this, view));
        this.translateErrorButton.setOnClickListener(view -> onErrorButtonClick(this, view));
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // A broadcast without network only counts the outage; nothing in the panel
                // changes.
                if (!NetworkUtils.isNetworkAvailable()) {
                    UploadStatusView.this.offlineCount = UploadStatusView.this.offlineCount + 1;
                    Intrinsics.stringPlus("onMessage:------> 无网络连接---->", UploadStatusView.this.record.getVoiceStatus());
                    return;
                }
                // offlineCount is not reset here, so after the first counted outage every
                // connected broadcast resumes the upload while voiceStatus is 4 or 5; other
                // statuses are left alone.
                if (UploadStatusView.this.offlineCount > 0) {
                    if (UploadStatusView.this.record.getVoiceStatus() == 4 || UploadStatusView.this.record.getVoiceStatus() == 5) {
                        UploadStatusView.this.resumeUpload();
                    }
                    Intrinsics.stringPlus("onMessage:------> 有网络连接---->", UploadStatusView.this.record.getVoiceStatus());
                }
            }
        };
        AppUtils.registerNetworkReceiver(mContext, this.networkReceiver);
    }

    /**
     * Runs 2 seconds after onUploadSuccess: hides the success animation and moves to the
     * translating state, which starts status polling.
     */
    public static final void onTranslateDelayDone(UploadStatusView owner) {
        owner.successLayout.setVisibility(8);
        owner.showTranslatingState();
    }

    /**
     * Offers two items with ids 1 and 2; onLanguageSelected stores the chosen id on the record.
     */
    public final void showLanguageDialog() {
        List<IconItem> itemList = new ArrayList<>();
        itemList.add(new IconItem(1, "中文"));
        itemList.add(new IconItem(2, "英文"));
        ChoiceMenuDialog choiceDialog = new ChoiceMenuDialog(this.activity, itemList);
        choiceDialog.itemClickListener = item -> onLanguageSelected(this, item);
        choiceDialog.show();
    }

    /**
     * Stores the item id with setTargeLan. It syncs first when the record id is null or empty, and
     * otherwise calls startUpload directly; it always returns true to the dialog.
     */
    public static final boolean onLanguageSelected(UploadStatusView owner, IconItem iconItem) {
        Intrinsics.checkNotNullParameter(iconItem, "iconItem");
        owner.record.setTargeLan(iconItem.getId());
        String id = owner.record.getId();
        if (id == null || id.length() == 0) {
            owner.syncRecord();
        } else {
            owner.startUpload();
        }
        return true;
    }

    /**
     * Maps a status to a panel state after cancelling any pending poll and time-estimate refresh,
     * so an older schedule cannot overwrite the new state. 16 shows an error, 2 shows the
     * translating state, 3 shows the translate-error layout and 4 resumes the upload. 0, 5, 6, 11,
     * 12 and 109 fall through to the local-file check below; any other value is stored and every
     * layout is hidden.
     */
    public final void onAudioStatusChange(int status) {
        Intrinsics.stringPlus("audioStatusChange: ---->", status);
        this.getUiHandler().removeMessages(100001);
        this.handler.removeCallbacks(this.timeoutRunnable);
        // Status 16 leaves voiceStatus unchanged and only shows the error layout.
        if (status == 16) {
            this.showError("音频文件为静音音频");
            return;
        }
        // For 0 or 109 this whole block is skipped and control goes straight to the file check.
        if (!(status == 0 || status == 109)) {
            if (status != 2) {
                // This layout is separate from errorLayout; its button reopens the language
                // dialog.
                if (status == 3) {
                    this.record.setVoiceStatus(3);
                    if (this.listener != null) {
                        this.listener.onStatusChanged(3);
                    }
                    this.prepareLayout.setVisibility(8);
                    this.loadingLayout.setVisibility(8);
                    this.successLayout.setVisibility(8);
                    this.translatingLayout.setVisibility(8);
                    this.errorLayout.setVisibility(8);
                    this.translateErrorLayout.setVisibility(0);
                    return;
                } else if (status == 4) {
                    this.resumeUpload();
                    return;
                } else if (!(status == 5 || status == 6 || status == 11 || status == 12)) {
                    this.record.setVoiceStatus(status);
                    if (this.listener != null) {
                        this.listener.onStatusChanged(status);
                    }
                    this.prepareLayout.setVisibility(8);
                    this.loadingLayout.setVisibility(8);
                    this.successLayout.setVisibility(8);
                    this.translatingLayout.setVisibility(8);
                    this.errorLayout.setVisibility(8);
                    this.translateErrorLayout.setVisibility(8);
                    return;
                }
            } else {
                this.showTranslatingState();
                return;
            }
        }

        // Every fall-through status needs the local recording: a missing file shows an error and
        // leaves voiceStatus as it was.
        File file = new File(this.record.getVoiceFilePath());
        if (!file.exists()) {
            this.showError("音频已失效");
            return;
        }
        // With autoSync set, a record with no id goes through syncRecord, which calls startUpload
        // once the server returns an id; a record that has an id starts uploading at once.
        if (this.autoSync) {
            String id = this.record.getId();
            if (id == null || id.length() == 0) {
                this.syncRecord();
                return;
            }
            this.startUpload();
            return;
        }
        // Without autoSync, the record resets to 0 and the prepare layout waits for a language to
        // be picked.
        this.record.setVoiceStatus(0);
        if (this.listener != null) {
            this.listener.onStatusChanged(0);
        }
        this.prepareLayout.setVisibility(0);
        this.loadingLayout.setVisibility(8);
        this.successLayout.setVisibility(8);
        this.translatingLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        this.translateErrorLayout.setVisibility(8);
    }

    /**
     * Removes any pending copy of itself before querying, so a scheduled run does not follow a
     * direct call; the answer arrives in resultCallback.
     */
    public static final void queryRecordStatus(UploadStatusView owner) {
        owner.handler.removeCallbacks(owner.timeoutRunnable);
        ApiUtil.fetchConvertStatus(owner.record.getId(), owner.resultCallback);
    }

    /**
     * Posting the same runnable twice queues it twice; removeCallbacks in queryRecordStatus and
     * onAudioStatusChange clears every pending copy.
     */
    public static final void scheduleStatusQuery(UploadStatusView owner) {
        owner.handler.postDelayed(owner.timeoutRunnable, 5000L);
    }

    public static final void onErrorButtonClick(UploadStatusView owner, View view) {
        owner.showLanguageDialog();
    }

    public static final void onPrepareClick(UploadStatusView owner, View view) {
        owner.showLanguageDialog();
    }

    /**
     * Registers the record on the server with status 0 and its file id, type and name. On a
     * non-empty id reply it saves the id, reports it to the listener and calls startUpload, which
     * does nothing but show an error when the record has no id.
     */
    public final void syncRecord() {
        RecordAudioRequest reqParam = new RecordAudioRequest();
        reqParam.setAppFileID(record.getAppFileID());
        reqParam.setFileType(String.valueOf(record.getFileType()));
        reqParam.setVoiceName(record.getVoiceName());
        reqParam.setVoiceStatus(0);
        ApiUtil.uploadRecordAudio(reqParam, null, new ResultCallback() {
            @Override
            public final void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "d");
                ((CompositeDisposable) UploadStatusView.this.disposablesLazy.getValue()).add(disposable);
            }

            @Override
            public final void onComplete() {
            }

            // A failed request shows its text in the error layout and leaves voiceStatus
            // unchanged.
            @Override
            public final void onError(String s) {
                UploadStatusView.this.showError(s);
            }

            @Override
            public final void onNext(Object result) {
                String s = (String) result;
                // A null or empty id is treated as a failed sync; startUpload would reject the
                // record anyway.
                if (s == null || s.length() == 0) {
                    UploadStatusView.this.showError("同步失败");
                    return;
                }
                UploadStatusView.this.record.setId(s);
                if (UploadStatusView.this.listener != null) {
                    UploadStatusView.this.listener.onRecordIdChanged(s);
                }
                UploadStatusView.this.startUpload();
            }

            @Override
            public final void onStart() {
            }
        });
    }

    /**
     * Continues an existing upload task for this record, and starts a fresh upload if
     * UploadTaskManager has no task id for the record id. startUpload only calls back here when
     * that lookup succeeds, so as long as the lookup gives the same answer the two methods do not
     * loop. The record id must be non-null: the check below throws otherwise.
     */
    public final void resumeUpload() {
        String id = this.record.getId();
        Intrinsics.checkNotNullExpressionValue(id, "convertRecordEntity.id");
        Long taskId = UploadTaskManager.INSTANCE.toTaskId(id);
        if (taskId == null) {
            this.startUpload();
            return;
        }
        Intrinsics.stringPlus("taskId:", taskId);
        // When the manager still knows the task, the bar is redrawn from its saved byte counts
        // before resuming; for example, 300 of 1200 bytes shows 25%.
        NetworkTask uploadTask = UploadTaskManager.INSTANCE.findTaskOrRecord(taskId.longValue());
        if (uploadTask != null) {
            String progressLog = "uploadByteCount:" + uploadTask.bytesSent + ";totalByteCount:" + uploadTask.bytesTotal;
            this.updateProgress(taskId, uploadTask.bytesSent, uploadTask.bytesTotal);
        }
        // Being offline only shows the network error; the resume request below is still made.
        if (!NetworkUtils.isNetworkAvailable()) {
            this.showError("");
        }
        // Progress from the resumed task is reported under the looked-up taskId; uploadTask may be
        // null at this point.
        UploadTaskManager.INSTANCE.resumeUpload(taskId, this.record, new UploadTaskCallback(uploadTask, this, taskId));
    }

    /**
     * Needs the server id set by syncRecord and only shows an error without one. An id that
     * already maps to a task is resumed instead of starting a second upload.
     */
    public final void startUpload() {
        String recordId = this.record.getId();
        if (recordId == null || recordId.length() == 0) {
            this.showError("同步失败");
            return;
        }
        String id = this.record.getId();
        Intrinsics.checkNotNullExpressionValue(id, "convertRecordEntity.id");
        if (UploadTaskManager.INSTANCE.toTaskId(id) != null) {
            this.resumeUpload();
            return;
        }
        // The panel switches to uploading (status 4) and the bar is reset to 0% before the manager
        // reports any progress.
        this.showUploadingState();
        this.uploadProgressBar.setProgress(0);
        this.uploadProgressText.setText("0%");
        this.uploadTipText.setText("音频上传中,请稍后");
        if (!NetworkUtils.isNetworkAvailable()) {
            this.showError("");
        }
        // Filled in by UploadProgressCallback.onTaskCreated; until then it holds 0.
        LongRef taskId = new LongRef();
        UploadTaskManager.INSTANCE.startUpload(this.record, new UploadProgressCallback(taskId, this));
    }

    public static final void onUploadProgress(UploadStatusView owner, long taskId, long uploadByteCount, long totalByteCount) {
        owner.updateProgress(taskId, uploadByteCount, totalByteCount);
    }

    /**
     * Each progress event goes back through the uploading state, so voiceStatus is set to 4 and
     * the listener is notified on every tick.
     */
    public final void updateProgress(long taskId, long uploadByteCount, long totalByteCount) {
        this.showUploadingState();
        // The percentage is computed with float math and truncated by the int cast: 1536 of 4096
        // bytes gives 37.5, shown as 37%.
        int uploadProgress = (int) ((((float) uploadByteCount) * 100) / ((float) totalByteCount));
        String progressLog = "updateProgress: ----->" + uploadProgress + "<-----2";
        this.uploadProgressBar.setProgress(uploadProgress);
        this.uploadProgressText.setText(uploadProgress + "%");
        // Integer division rounds down and 1 is added, so a getProgress value of 130 shows 3 and
        // any value from 0 to 59 shows 1.
        long minutes = (UploadFileManager.Companion.getInstance().getProgress(taskId) / 60) + 1;
        this.uploadTipText.setText("音频上传中, 预计还需要" + minutes + "分钟");
    }

    /**
     * Called by both TaskListener classes on success: sets status 2, reports the new update time
     * and the status, shows the success animation, and hands over to the translating state 2
     * seconds later.
     */
    public static final void onUploadSuccess(UploadStatusView owner) {
        owner.record.setVoiceStatus(2);
        if (owner.listener != null) {
            String time = DateUtils2.formatDefault(new Date());
            Intrinsics.checkNotNullExpressionValue(time, "yMdHmsFormat(Date())");
            owner.listener.onUpdateTimeChanged(time);
        }
        if (owner.listener != null) {
            owner.listener.onStatusChanged(2);
        }
        owner.prepareLayout.setVisibility(8);
        owner.loadingLayout.setVisibility(8);
        owner.successLayout.setVisibility(0);
        owner.translatingLayout.setVisibility(8);
        owner.errorLayout.setVisibility(8);
        owner.translateErrorLayout.setVisibility(8);
        owner.record.setUpdateTime(DateUtils2.formatDefault(new Date()));
        Glide.with(AppContext.getContext()).asGif().load(Integer.valueOf(R.drawable.icon_upload_sucess_gif)).into(owner.uploadSuccessIcon);
        // The 2 second delay lets the success animation stay on screen before onTranslateDelayDone
        // replaces it.
        owner.getUiHandler().postDelayed(() -> onTranslateDelayDone(owner), 2000L);
    }

    /**
     * Shows only the error layout and leaves voiceStatus unchanged. When offline, errorMsg is
     * ignored in favour of a fixed network message and icon. When online, errorMsg is shown as
     * given, and a null becomes the text "null" through String.valueOf.
     */
    public final void showError(String errorMsg) {
        String warningTip;
        this.prepareLayout.setVisibility(8);
        this.loadingLayout.setVisibility(8);
        this.successLayout.setVisibility(8);
        this.translatingLayout.setVisibility(8);
        this.errorLayout.setVisibility(0);
        this.translateErrorLayout.setVisibility(8);
        this.uploadErrorText.setVisibility(0);
        if (!NetworkUtils.isNetworkAvailable()) {
            this.translatingErrorIcon.setImageResource(R.mipmap.icon_upload_network_error);
            warningTip = "您的网络好像有点问题，请检查后再试";
        } else {
            warningTip = String.valueOf(errorMsg);
            this.translatingErrorIcon.setImageResource(R.mipmap.icon_voice_error);
        }
        this.translatingErrorText.setText(warningTip);
    }

    /**
     * Sets status 5 and notifies the listener before showError. The layouts hidden here are set
     * again by showError, which makes only errorLayout visible.
     */
    public static final void onUploadError(UploadStatusView owner, String errorMsg) {
        owner.record.setVoiceStatus(5);
        if (owner.listener != null) {
            owner.listener.onStatusChanged(5);
        }
        owner.prepareLayout.setVisibility(8);
        owner.loadingLayout.setVisibility(8);
        owner.successLayout.setVisibility(8);
        owner.translatingLayout.setVisibility(8);
        owner.errorLayout.setVisibility(8);
        owner.translateErrorLayout.setVisibility(8);
        owner.showError(errorMsg);
    }

    /**
     * Uploading state: status 4, with only loadingLayout visible. It runs when an upload starts
     * and again on every progress update.
     */
    public final void showUploadingState() {
        this.record.setVoiceStatus(4);
        if (this.listener != null) {
            this.listener.onStatusChanged(4);
        }
        this.prepareLayout.setVisibility(8);
        this.loadingLayout.setVisibility(0);
        this.successLayout.setVisibility(8);
        this.translatingLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        this.translateErrorLayout.setVisibility(8);
    }

    /**
     * Translating state: status 2, with only translatingLayout visible and a status query queued 5
     * seconds out; resultCallback then keeps the query chain going.
     */
    public final void showTranslatingState() {
        this.record.setVoiceStatus(2);
        if (this.listener != null) {
            this.listener.onStatusChanged(2);
        }
        this.prepareLayout.setVisibility(8);
        this.loadingLayout.setVisibility(8);
        this.successLayout.setVisibility(8);
        this.translatingLayout.setVisibility(0);
        this.errorLayout.setVisibility(8);
        this.translateErrorLayout.setVisibility(8);
        // The animation and time text are skipped for a finishing activity, and on API 17 and
        // above for a destroyed one, where Glide.with would reject the activity; the poll is
        // queued either way.
        if (!this.activity.isFinishing()) {
            Activity it = this.activity;
            if (it != null && (Build.VERSION.SDK_INT < 17 || !it.isDestroyed())) {
                Glide.with(this.activity).load(Integer.valueOf(R.drawable.icon_translateing_gif)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.translatingIcon);
                this.showEstimatedTime();
            }
        }
        this.handler.postDelayed(this.timeoutRunnable, 5000L);
    }

    /**
     * takesTime is divided by 1000 and then by 60 with integer division, with a floor of 1: 150000
     * gives 2, and 30000 gives 0, which shows as 1.
     */
    public final void showEstimatedTime() {
        long minutes = ((this.record.getTakesTime() / 1000L) / 60L);
        long coolingTime = minutes < 1L ? 1L : minutes;
        this.translatingTimeText.setText("此过程将大概耗费" + coolingTime + "分钟,你可以关闭此页面,不会影响转写进度");
    }

    public final UiHandler getUiHandler() {
        return (UiHandler) this.uiHandlerLazy.getValue();
    }

    /**
     * Holds the panel through a WeakReference, so queued messages do not keep it reachable after
     * it is dropped.
     */
    public static final class UiHandler extends Handler {
        public final WeakReference<UploadStatusView> activityRef;

        public UiHandler(UploadStatusView activity) {
            super();
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            UploadStatusView activity;
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Refreshes the estimated time every 10 seconds
            if (msg.what == 100001) {
                activity = this.activityRef.get();
                if (activity != null) {
                    activity.showEstimatedTime();
                }
                // Removing before sending keeps at most one 100001 message pending;
                // onAudioStatusChange ends the 10 second cycle by removing it.
                activity = this.activityRef.get();
                if (activity != null) {
                    activity.getUiHandler().removeMessages(100001);
                    activity.getUiHandler().sendEmptyMessageDelayed(100001, 10000L);
                }
            }
            super.handleMessage(msg);
        }
    }
}
