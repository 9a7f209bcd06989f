/*
 * Drives a record detail screen. It loads conversion details from the local record store and then
 * from the server, renames records locally or remotely, and uploads audio for conversion. It also
 * exports a WORD file, loads waveform data and fetches contacts. Background work runs on IO
 * threads, and results come back on the main thread to the AsrView. Many callbacks put their
 * Disposable into the shared disposables list, so freeRes can end them together. The record fields
 * hold the latest details: handleRecord and the callbacks write them, and uploadCache,
 * renameRecord and UploadFileCallback read record.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DecodePcmResult;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.RecordDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * 录音转写详情 Presenter：
 * 负责加载录音详情（本地缓存 + 服务端）、重命名、导出 WORD、波形加载与联系人查询。
 */
public final class RecordPresenter {

    /**
     * Replaced only by a non-null server result in fetchRecordDetail. renameRecord without an id
     * and UploadFileCallback dereference it, so it must be set before those run.
     */
    public ConvertRecordEntity record;
    /**
     * Set by loadRecord's callback for non-translation entities with status 1, and by every
     * non-translation handleRecord call. While it is null, a translation with results makes
     * handleRecord load the non-translation details.
     */
    public ConvertRecordEntity pendingRecord;
    /**
     * Set only by loadRecord's callback, and only for translation entities whose status is 1.
     */
    public ConvertRecordEntity translatedRecord;

    /**
     * True when the latest translation entity has a non-empty translate result list; updated by
     * loadRecord and handleRecord.
     */
    public boolean hasTranslateResult = false;
    /**
     * The same flag for pendingRecord, but only loadRecord's callback sets it.
     */
    public boolean hasPendingTranslation;

    public AsrView view;
    /**
     * Written on the IO thread by loadWaveform and divided by 25 there to get the wave width.
     */
    public long durationMs;
    /**
     * After dispose, RxJava's ListCompositeDisposable disposes anything added later right away, so
     * requests made after freeRes are cancelled at once.
     */
    public ListCompositeDisposable disposables;

    public RecordPresenter(AsrView asrView) {
        view = asrView;
        disposables = new ListCompositeDisposable();
        // AudioCacheHolder is initialised here, before any uploadCache call on this presenter can
        // use saveCache.
        AudioCacheHolder.init();
    }

    /** Uploads a record's audio to url; UploadFileCallback then submits it for conversion. */
    public final void uploadForTranslate(String recordId, String url, File audioFile, long duration, String targetLan) {
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(recordId);
        request.setVoiceTime(duration);
        // "en" maps to 2; any other value, null included, maps to 1.
        request.setTargeLan("en".equals(targetLan) ? 2 : 1);
        // UploadFileCallback keeps this request and fills in the uploaded file's id and URL before
        // submitting it.
        UploadManager.uploadFile(recordId, url, audioFile, new UploadFileCallback(this, recordId, request));
    }

    /** 保存当前记录的录音缓存，成功后回填记录 id */
    public final void uploadCache() {
        // With no record loaded, the view is told to stop and nothing is saved.
        if (record == null) {
            view.showStop();
        } else {
            AudioRecordCache cache = AudioRecordStore.getCache(record.getAppFileID());
            // When no cache exists for the record's app file id, nothing happens and the view gets
            // no call.
            if (cache != null) {
                AudioCacheHolder.saveCache(cache, new BaseObserver<String>() {
                    @Override
                    public void onSubscribed(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(String value) {
                        // The value from saveCache becomes the record's id and is also passed to
                        // showPartial.
                        record.setId(value);
                        view.showPartial(value);
                    }

                    @Override
                    public void onError(String e) {
                        view.showStop();
                    }
                });
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  录音数据加载
    // ═══════════════════════════════════════════════════════════

    /** 加载录音详情：先查本地缓存，再向服务端请求，状态为 1 时保存结果 */
    public final void loadRecord(String appFileId, boolean isTranslation) {
        // TextUtils.isEmpty treats null and "" alike, so either makes this a no-op.
        if (TextUtils.isEmpty(appFileId)) {
            return;
        }
        // Gets both the cached entity and, when no cache exists, the server result. It stores only
        // status 1 entities, in translatedRecord or pendingRecord by isTranslation, and posts a
        // RecordEvent for them.
        BaseObserver<ConvertRecordEntity> detailCallback = new BaseObserver<ConvertRecordEntity>() {
            @Override
            public void onSubscribed(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(ConvertRecordEntity entity) {
                // Status 4 becomes 5 when UploadManager.canUpload allows it; this runs before the
                // status 1 check, so such an entity is not stored.
                if (entity.getVoiceStatus() == 4 && UploadManager.canUpload(appFileId)) {
                    entity.setVoiceStatus(5);
                }
                if (entity.getVoiceStatus() == 1) {
                    if (isTranslation) {
                        translatedRecord = entity;
                        hasTranslateResult = !AppUtils.isListEmpty(entity.getTranslateResultList());
                    } else {
                        pendingRecord = entity;
                        hasPendingTranslation = !AppUtils.isListEmpty(entity.getTranslateResultList());
                    }
                    EventBus2.post(new RecordEvent(entity));
                }
            }
        };

        // The store key is appFileId plus "_1", e.g. "abc" gives "abc_1". A null lookup makes
        // RxJava 2's map signal a NullPointerException, so handleError runs the server request
        // with detailCallback.
        Observable.just("").map(input -> findConvertRecord(appFileId, "1", input))
                .compose(RxSchedulers.getIoTransformer())
                .subscribe(new ErrorHandlingObserver() {
                    @Override
                    public void handleError(Throwable e) {
                        ApiUtil.finishRecordDetail(appFileId, "1", detailCallback);
                    }

                    @Override
                    public void onNext(Object value) {
                        ConvertRecordEntity entity = (ConvertRecordEntity) value;
                        if (entity != null) {
                            // When the cache has an entity, the server request still runs, but
                            // with a bare BaseObserver, so its result does not reach
                            // detailCallback.
                            detailCallback.onNext(entity);
                            ApiUtil.finishRecordDetail(appFileId, "1", new BaseObserver<>());
                        } else {
                            ApiUtil.finishRecordDetail(appFileId, "1", detailCallback);
                        }
                    }
                });
    }

    /** Disposes the requests still running. */
    public final void freeRes() {
        disposables.dispose();
    }

    /** 加载录音转写详情 */
    public final void fetchRecordDetail(boolean showLoading, String appFileId, boolean isTranslation) {
        // Shows the current record before the request starts, when one has been loaded.
        if (record != null) {
            handleRecord(record, appFileId, isTranslation);
        }
        // Without an appFileId, only the current record is shown and no request is made.
        if (!TextUtils.isEmpty(appFileId)) {
            // Taken before the request, so the loading and error messages follow the status of the
            // record at call time, not the status of the result.
            boolean isPending = record != null && record.getVoiceStatus() == 1;
            BaseObserver<ConvertRecordEntity> detailCallback = new BaseObserver<ConvertRecordEntity>() {
                @Override
                public void onSubscribed(Disposable disposable) {
                    disposables.add(disposable);
                    // Only when showLoading is set: a status 1 record gets a syncing message
                    // through showError, and other records get a progress dialog.
                    if (showLoading) {
                        AsrView aasrView = view;
                        if (aasrView != null) {
                            if (isPending) {
                                aasrView.showError("转写内容同步中");
                            } else {
                                aasrView.showProgressDialog();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    view.hideProgress();
                }

                @Override
                public void onNext(ConvertRecordEntity value) {
                    // Only a non-null value replaces record; the value still goes to handleRecord
                    // either way.
                    if (value != null) {
                        record = value;
                    }
                    AsrView aasrView = view;
                    if (aasrView != null) {
                        aasrView.showCancel();
                    }
                    handleRecord(value, appFileId, isTranslation);
                }

                @Override
                public void onError(String e) {
                    // Errors are silent when showLoading is false. A status 1 record shows a
                    // timeout message; otherwise the progress is hidden and the error text is
                    // toasted.
                    if (showLoading) {
                        if (isPending) {
                            view.showError("内容同步超时 请检查网络");
                        } else {
                            view.hideProgress();
                            ToastUtil.showBottomToast(e);
                        }
                    }
                }

                @Override
                public void onStart() {
                    view.hideProgress();
                }
            };

            // The same store lookup as loadRecord. LoadRecordObserver passes a cached entity first
            // and then the server result to detailCallback; with no cached entity, only the server
            // result arrives.
            Observable.just("").map(input ->
                    findRecordForSync(appFileId, "1", input)
            ).compose(RxSchedulers.getIoTransformer())
                    .subscribe(new LoadRecordObserver(this, appFileId, "1", detailCallback));
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  重命名
    // ═══════════════════════════════════════════════════════════

    /** 重命名录音：无 id 时只改本地缓存，否则提交到服务端 */
    public final void renameRecord(RecordAudioRequest request) {
        // An empty or null id sends the rename to the local cache keyed by the current record's
        // app file id, so record must be non-null on that path.
        boolean isNewFile = TextUtils.isEmpty(request.getId());

        if (isNewFile) {
            String voiceName = request.getVoiceName();
            String appFileId = record.getAppFileID();
            view.showProgressDialog();
            // createAudioRecordCache runs on the IO thread, and RenameObserver toasts the outcome
            // and hides the dialog.
            Observable.just("").map(input -> createAudioRecordCache(appFileId, voiceName, input))
                    .compose(RxSchedulers.getIoTransformer())
                    .subscribe(new RenameObserver(this, appFileId, voiceName));
        } else {
            RecordUploader.uploadRecord(request, null, new BaseObserver<Object>() {
                @Override
                public void onFinish() {
                    view.hideProgress();
                }

                @Override
                public void onSubscribed(Disposable disposable) {
                    disposables.add(disposable);
                    view.showProgressDialog();
                }

                // On success two buses are notified: a RenameEvent on the default EventBus, and a
                // NameChangedEvent through EventBus2 with the id, app file id and new name.
                @Override
                public void onNext(Object value) {
                    ToastUtil.showBottomToast("改名成功");
                    EventBus eventBus = EventBus.getDefault();
                    RenameEvent renameEvent = new RenameEvent(request.getAppFileID());
                    renameEvent.name = request.getVoiceName();
                    eventBus.post(renameEvent);
                    view.showText(request.getVoiceName());
                    view.hideProgress();
                    EventBus2.post(new NameChangedEvent(request.getId(), request.getAppFileID(), request.getVoiceName()));
                }

                @Override
                public void onError(String e) {
                    ToastUtil.showBottomToast("改名失败 请检查网络");
                    view.hideProgress();
                }

                @Override
                public void onStart() {
                    view.hideProgress();
                }
            });
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  录音结果处理
    // ═══════════════════════════════════════════════════════════

    /**
     * 处理录音转写/翻译结果。
     * <ul>
     *   <li>VoiceStatus 为 4 且 UploadManager.canUpload 成立时改为 5</li>
     *   <li>非翻译结果存入 pendingRecord；翻译结果在 pendingRecord 为空时加载非翻译详情</li>
     *   <li>发布 RenameEvent / RecordEvent 并刷新视图</li>
     * </ul>
     */
    public final void handleRecord(ConvertRecordEntity entity, String appFileId, boolean isTranslation) {
        // The same 4 to 5 rule as in loadRecord, applied before showResult so the view sees the
        // adjusted status.
        if (entity.getVoiceStatus() == 4 && UploadManager.canUpload(appFileId)) {
            entity.setVoiceStatus(5);
        }

        if (isTranslation) {
            hasTranslateResult = !AppUtils.isListEmpty(entity.getTranslateResultList());
            // Loads the non-translation details when the translation has results and none are
            // stored; loadRecord fills pendingRecord only for status 1.
            if (hasTranslateResult && pendingRecord == null) {
                loadRecord(appFileId, false);
            }
        } else {
            // Every non-translation entity replaces pendingRecord, whatever its status;
            // hasPendingTranslation is not changed here.
            pendingRecord = entity;
            AppUtils.isListEmpty(entity.getTranslateResultList());
        }

        // joinContent's result must not be null; empty text skips both the RenameEvent and the
        // saved preference.
        String joinedTranslate = TranslateTextUtils.joinContent(entity.getTranslateResultList());
        if (!joinedTranslate.isEmpty()) {
            EventBus2.post(new RenameEvent(entity.getId(), entity.getAppFileID(), entity.getVoiceName(), joinedTranslate));
            PrefsUtils.savePendingTranslate(entity.getAppFileID(), joinedTranslate);
        }

        // A RecordEvent is posted for every entity, including ones the view is not shown because
        // it is null.
        EventBus2.post(new RecordEvent(entity));
        AsrView aasrView = view;
        if (aasrView != null) {
            aasrView.showResult(entity);
            view.hideProgress();
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  WORD 导出
    // ═══════════════════════════════════════════════════════════

    public final void exportWord(ConvertRecordEntity entity, boolean isStreaming) {
        // Both outcomes dismiss the dialog. On success, streaming mode passes the WORD file path
        // to showStatus; otherwise showRecord gets the entity id, a title and the path.
        BaseObserver<Object> callback = new BaseObserver<Object>() {
            @Override
            public void onSubscribed(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object value) {
                view.dismissDialog();
                if (isStreaming) {
                    view.showStatus(entity.getWordFilePath());
                } else {
                    view.showRecord(entity.getId(), "导出WORD文件", entity.getWordFilePath());
                }
            }

            @Override
            public void onError(String e) {
                view.dismissDialog();
                ToastUtil.showBottomToast(e);
            }
        };
        // The request is keyed by the entity id and its WORD file path, with type "1".
        ApiUtil.fetchRecordByKey(entity.getId(), entity.getWordFilePath(), "1", callback);
    }

    // ═══════════════════════════════════════════════════════════
    //  音量波形
    // ═══════════════════════════════════════════════════════════

    /** 加载音频波形数据（用于波形可视化） */
    public final void loadWaveform(File audioFile, long fallbackDuration) {
        // Chooses a wave source on the IO thread: first a cached .wave file, then a temp .wave
        // named after the audio file. When either exists, loadTranscript parses it in its own
        // stream. Only when the audio exists but neither wave file does is the duration measured
        // and a center line asked for.
        Observable.just("")
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object value) {
                        boolean drawCenterLine;
                        if (audioFile.exists()) {
                            // Built as wave dir, key, key + ".wave", where the key is
                            // AudioUtil.fileKey of the audio's absolute path, e.g.
                            // waveDir/k/k.wave.
                            String cachedWavePath = StoragePaths.getWaveDir() + File.separator
                                    + AudioUtil.fileKey(audioFile.getAbsolutePath())
                                    + File.separator + AudioUtil.fileKey(audioFile.getAbsolutePath()) + ".wave";

                            File wavePcmFile = new File(cachedWavePath);
                            if (wavePcmFile.exists()) {
                                loadTranscript(RecordPresenter.this, wavePcmFile.getAbsolutePath());
                                drawCenterLine = false;
                            } else {
                                String tempWavePath = StoragePaths.getWaveDir() + File.separator
                                        + "temp" + File.separator + audioFile.getName() + ".wave";
                                File tempWaveFile = new File(tempWavePath);
                                if (tempWaveFile.exists()) {
                                    loadTranscript(RecordPresenter.this, tempWavePath);
                                    drawCenterLine = false;
                                } else {
                                    // A measured duration of 0 or less falls back to
                                    // fallbackDuration.
                                    durationMs = AudioUtil.getDurationMs(audioFile.getAbsolutePath());
                                    if (durationMs <= 0) {
                                        durationMs = fallbackDuration;
                                    }
                                    drawCenterLine = true;
                                }
                            }
                        } else {
                            // A missing audio file still gets a duration, with the same fallback,
                            // but no center line, so onWaveDecoded leaves the view alone.
                            durationMs = AudioUtil.getDurationMs(audioFile.getAbsolutePath());
                            if (durationMs <= 0) {
                                durationMs = fallbackDuration;
                            }
                            drawCenterLine = false;
                        }

                        // The width is durationMs / 25 cast to int, e.g. 10000 gives 400. When a
                        // wave file was found, durationMs keeps its earlier value, which is 0 on a
                        // fresh presenter.
                        return new DecodePcmResult((int) (durationMs / 25L), drawCenterLine);
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaveformObserver(this, result -> onWaveDecoded(result)));
    }

    private void onWaveDecoded(DecodePcmResult result) {
        // Only results that ask for a center line reach the view, with the width computed in
        // loadWaveform.
        if (result.isDrawCenterLine()) {
            view.showProgress(result.getWaveWidth());
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  联系人
    // ═══════════════════════════════════════════════════════════

    public final void fetchContacts(BasePresenter.SuccessCallback<List<ContactUserEntity>> callback) {
        // Failures are shown as a bottom toast with the error text.
        subscribeHttp(ApiUtil.getService().fetchContactList(), callback, ToastUtil::showBottomToast);
    }

    /** 在 IO 线程执行请求，主线程回调成功/失败 */
    public final <T> void subscribeHttp(Observable<HttpResultEntity<T>> observable,
                                        BasePresenter.SuccessCallback<T> successCallback,
                                        BasePresenter.ErrorCallback errorCallback) {
        // The request runs on the IO thread and reports on the main thread; CallbackObserver
        // passes results to the HttpResultCallback below.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver(new HttpResultCallback<T>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSubscribed(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(String e) {
                        BasePresenter.ErrorCallback callback = errorCallback;
                        // A null errorCallback drops the error without any feedback.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(T value) {
                        BasePresenter.SuccessCallback callback = successCallback;
                        // A null successCallback drops the result.
                        if (callback != null) {
                            callback.onSuccess(value);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }));
    }

    // ═══════════════════════════════════════════════════════════
    //  工具方法
    // ═══════════════════════════════════════════════════════════

    /** 从本地缓存查询录音详情 */
    public static ConvertRecordEntity findConvertRecord(String appFileId, String type, String extra) {
        // Looks up the key appFileId + "_" + type, e.g. "abc" and "1" give "abc_1".
        String recordId = appFileId + "_" + type;
        RecordDetail detail = AudioRecordStore.getRecordDetail(recordId);
        if (detail != null) {
            return detail.createConvertRecordEntity(1);
        }
        // In loadRecord's map, this null becomes an error that starts the server request.
        return null;
    }

    /** 从本地缓存查询录音详情（供 fetchRecordDetail 使用） */
    public static ConvertRecordEntity findRecordForSync(String appFileId, String type, String extra) {
        String recordId = appFileId + "_" + type;
        RecordDetail detail = AudioRecordStore.getRecordDetail(recordId);
        if (detail != null) {
            return detail.createConvertRecordEntity(1);
        }
        // In fetchRecordDetail's map, this null becomes an error that LoadRecordObserver turns
        // into a server request.
        return null;
    }

    /** 获取音频缓存记录并保存语音名称 */
    public static AudioRecordCache createAudioRecordCache(String appFileId, String voiceName, String extra) {
        AudioRecordCache cache = AudioRecordStore.getCache(appFileId);
        // The cache is used without a null check; a missing cache throws inside the map and fails
        // the rename stream.
        cache.setVoiceName(voiceName);
        AudioRecordStore.put(cache);
        return cache;
    }

    /** 转交给 handleRecord 处理录音详情 */
    public static void applyRecord(RecordPresenter presenter, ConvertRecordEntity entity, String appFileId, boolean isTranslation) {
        presenter.handleRecord(entity, appFileId, isTranslation);
    }

    /** 在 IO 线程解析波形文件，结果交给视图显示 */
    public static void loadTranscript(RecordPresenter presenter, String wavePath) {
        RecordDisposableObserver disposableObserver = new RecordDisposableObserver(presenter);
        Observable.just(wavePath)
                .map(new ContentMapper(presenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
        // The observer is registered after subscribing, so freeRes also stops pending parsing;
        // after freeRes, it is disposed as it is added.
        presenter.disposables.add(disposableObserver);
    }
}
