/*
 * Presenter for the audio detail screen. It loads the waveform and the transcription, turns the
 * transcription into display sections, and runs edit, rename, dispatch, share and contact
 * requests. Transcription flows loadDetail → syncVoiceContent or a local load → parseVoice →
 * buildSections → convertToSections → showSections, with parsing on the io scheduler and view
 * updates on the main thread. These steps read convertRecord, appFileId and recordId, which must
 * be set first. voice is set by parseVoice or syncVoiceContent and read by the edit, reject and
 * upload methods. The wave helpers share waveData, waveCount and duration through public fields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AstResultBean;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DecodePcmResult;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateAudioVoiceRequest;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import okhttp3.RequestBody;

/**
 * 语音转写结果展示类
 */
public final class ImportAudioPresenter extends BasePresenter<ImportAudioDetailActivity> {

    /**
     * Rebuilt by every convertToSections call that has at least one item: a fixed first entry plus
     * one entry per run of sections with the same handler name. updateEditorStatus finds entries
     * by comparing their version field with a section index.
     */
    public List<UserInfo2> editorRoles = new ArrayList<>();
    /**
     * Transcription currently on screen. It is null until parseVoice or syncVoiceContent assigns
     * it, and showSections, convertToSections, rejectDispatch, uploadVoiceList and the list-saving
     * helpers dereference it.
     */
    public ResultVoice voice;
    /**
     * When true, buildSections leaves items whose wp is "s" out of contentBuilder.
     * buildContentText then uses each section's filter content, and exportWordFile sends "0"
     * instead of "1".
     */
    public boolean filterMode = false; // 是否开启语气词过滤 识别功能 默认不开启
    /**
     * Set to true once the asynchronous wave file is ready.
     */
    public boolean cancelled;
    /**
     * Must be set before loading audio or content. getFileType() picks the decoder in
     * loadAudioFile, and getIsNew() triggers the event in buildSections. isFlag() changes sync
     * conflict handling, edit visibility and the play range.
     */
    public ConvertRecordEntity convertRecord;
    /**
     * Plain text of the whole transcription, rebuilt by buildSections and buildContentText;
     * getContentText returns "" while it is still null.
     */
    public StringBuilder contentBuilder;
    /**
     * Copied by LoadAudioFunction from WaveCacheManager.getAudioDuration and stamped as the index
     * of every VolumeData the wave helpers build.
     */
    public int waveCount;
    public boolean loaded;
    /**
     * Subscription of the latest parseVoice call; each call replaces the reference.
     */
    public Disposable syncDisposable;
    public String recordId;
    /**
     * Audio length from AudioUtil.getDuration, replaced by the caller's fallback when that returns
     * zero or less; DecodeFunction divides it by 25 for the idle wave width.
     */
    public long duration;
    /**
     * Wave samples shared by the wave helpers. onPcmData appends to it, LoadAudioFunction clears
     * it before a load, and ShowWaveRunnable and WaveTickFunction wrap it in VolumeData for the
     * view.
     */
    public List<Float> waveData = new ArrayList<>();
    public String appFileId;
    /**
     * Five-second wave poll started by LoadAudioFunction; onWaveFileReady disposes it once the
     * full wave file exists.
     */
    public Disposable pollDisposable;
    /**
     * Play range of the sections, set only by convertToSections when isFlag() is true and at least
     * one section exists. It runs from the first section's start to the last section's stop
     * position.
     */
    public int sectionStartPos, sectionStopPos;



    public ImportAudioPresenter(ImportAudioDetailActivity mView) {
        super(mView);
        // AudioCacheHolder is initialised here, before any method of this presenter reads
        // AudioCacheHolder.caches.
        AudioCacheHolder.init();
        new ArrayList<>();
    }



    /**
     * LoadAudioFunction passes this to WaveCacheManager.loadWaveAsync. Partial PCM data grows
     * waveData for the poll to display, and the finished file ends the poll and is drawn in full.
     */
    public WaveCallback waveListener = new WaveCallback() {
        @Override
        public void onWaveFileReady(String path) {
            cancelled = true;
            // The poll is disposed before the full file loads, so a later tick cannot redraw the
            // partial samples over it.
            if (pollDisposable != null) pollDisposable.dispose();
            loadWaveByPath(ImportAudioPresenter.this, path);
        }

        @Override
        public void onPcmData(byte[] audio) {
            // The floats returned for each PCM chunk are appended in arrival order.
            waveData.addAll(ContactUtils.INSTANCE.bytesToFloatSums(audio));
        }
    };



    /**
     * 加载音频和波形
     *
     * @param file
     * @param currentDuration
     */
    public void loadAudioFile(File file, long currentDuration) {
        // File type 0 uses DecodeFunction, which prefers a stored .wave file and otherwise asks
        // onDecodeResult to draw an idle line. Any other type uses LoadAudioFunction, which pushes
        // its wave updates to the view itself, so no result handler is given.
        if (convertRecord.getFileType() == 0) {
            execute(Observable.just("")
                            .map(new DecodeFunction(this, file, currentDuration)),
                    result -> onDecodeResult((DecodePcmResult) result), null);
        } else {
            execute(Observable.just("")
                            .map(new LoadAudioFunction(this, file, currentDuration)),
                    null, null);
        }
    }


    private void onDecodeResult(DecodePcmResult result) {
        // Only the case with no stored wave file draws anything here; the width is duration / 25
        // from DecodeFunction.
        if (result.isDrawCenterLine()) {
            view.waveView.showIdle(result.getWaveWidth());
        }
    }


    public static void loadWaveFile(ImportAudioPresenter presenter, String path) {
        // Reads the wave file on the io scheduler and hands the result to WaveObserver2 on the
        // main thread; the observer is added to the presenter's disposables after subscribing.
        WaveObserver2 observer = new WaveObserver2(presenter);
        Observable.just(path)
                .map(new DecodeWaveFunction(presenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        presenter.addDisposable(observer);
    }


    public static void loadWaveByPath(ImportAudioPresenter presenter, String path) {
        // WaveLoadFunction reads the file and sets volume to 127, so onWaveUpdate always passes
        // its data to the view.
        presenter.execute(Observable.just("")
                        .map(new WaveLoadFunction(presenter, path)),
                volumeData -> presenter.onWaveUpdate((VolumeData) volumeData), null);
    }

    private void onWaveUpdate(VolumeData volumeData) {
        // Data with a volume of zero or less is ignored, and the view keeps its current wave.
        if (volumeData.volume > 0) {
            view.setWaveData(volumeData);
        }
    }


    /**
     * 编辑 重命名功能
     */
    public void rename(String newName) {
        // Renames only the local cache: updateCachedName runs through
        // RxSchedulers.getIoTransformer(). On success the observer posts RenameEvent and
        // NameChangedEvent and sets the title; any error dismisses loading and shows the failure
        // toast. RecordIdFunction calls this when no convert record exists for appFileId.
        Observable.just("")
                .map(s -> renameCached(this, newName, s))
                .compose(RxSchedulers.getIoTransformer())
                .subscribe(new ErrorHandlingObserver() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtil.showBottomToast("改名成功");
                        view.dismissLoading();
                        RenameEvent renameEvent = new RenameEvent(appFileId);
                        renameEvent.name = newName;
                        EventBus.getDefault().post(renameEvent); //重命名事件
                        view.setTitleText(newName);
                        EventBus.getDefault().post(new NameChangedEvent(null, appFileId, newName));
                    }

                    @Override
                    public void handleError(Throwable e) {
                        view.dismissLoading();
                        ToastUtil.showBottomToast("改名失败");
                    }
                });
    }

    // 更新本地缓存中的音频名称
    private String updateCachedName(String newName, String value) {
        AudioRecordCache record = AudioRecordStore.findCache(appFileId);
        // A missing cache entry is not an error; the rename still reports success.
        if (record != null) {
            record.setVoiceName(newName);
            AudioRecordStore.saveCache(record);
        }
        // The input is passed back because RxJava 2 map does not accept a null result.
        return value;
    }

    public static String renameCached(ImportAudioPresenter presenter, String newName, String value) {
        // Static bridge used by rename's map lambda; it returns value so the map step emits a
        // non-null item.
        presenter.updateCachedName(newName, value);
        return value;
    }


    public String getContentText() {
        if (contentBuilder != null) return contentBuilder.toString();
        return "";
    }

    public void renameOnServer(String recordId, String newName) {
        // An empty recordId returns at once, with no toast and no dismissLoading. RenameConsumer
        // passes "" when RecordIdFunction found no record and has already renamed locally.
        if (TextUtils.isEmpty(recordId)) return;

        // On success this repeats rename's UI steps and also renames every in-memory cache entry
        // whose appFileId matches. The subscription is registered through onSubscribed.
        ApiUtil.updateVoiceName(recordId, newName, new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showBottomToast("改名成功");
                view.dismissLoading();
                RenameEvent renameEvent = new RenameEvent(appFileId);
                renameEvent.name = newName;
                EventBus.getDefault().post(renameEvent); //重命名事件
                view.setTitleText(newName);
                for (AudioRecordCache cache : AudioCacheHolder.caches) {
                    if (TextUtils.equals(cache.getAppFileId(), appFileId)) {
                        cache.setVoiceName(newName);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showBottomToast("改名失败 请检查网络");
                view.dismissLoading();
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }




    @SuppressLint("CheckResult")
    public void loadDetail() {
        view.showTipMessage("转写内容同步中");
        // The local path is taken when there is no recordId or no network, and its result goes to
        // DetailObserver2. The network path fetches getVoiceResult(recordId, "0") and lets
        // syncVoiceContent pick server or local data. onVoiceLoaded then parses the result, and
        // any error falls back to onContentSyncError.
        if (TextUtils.isEmpty(recordId) || !AppUtils.isNetworkAvailable(view)) {
            // 加载本地数据
            Observable.just("")
                    .map(s -> loadLocalVoice(s))
                    .compose(RxSchedulers.getIoTransformer())
                    .subscribe(new DetailObserver2(this));
        } else {
            // 加载网络数据
            ApiUtil.getService()
                    .getVoiceResult(recordId, "0")
                    .flatMap(httpResultEntity -> syncVoiceContent(httpResultEntity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> addDisposable(disposable))
                    .subscribe(
                            result -> onVoiceLoaded((ResultVoice) result),
                            throwable -> onContentSyncError((Throwable) throwable));
        }


    }



    /**
     * Chooses which transcription to show. A cache entry for the convert record's appFileID wins
     * without looking at the response. Otherwise the stored voice for recordId is loaded, and a
     * load error counts as no stored voice. A non-200 response fails when nothing is stored or
     * isFlag() is true; otherwise the stored voice is used. With a 200 response, getLongUpdateTime
     * picks the newer one: server 100 against stored 200 returns the stored voice, while equal
     * times save and return the server voice.
     */
    private ObservableSource<ResultVoice> syncVoiceContent(HttpResultEntity<ResultVoice> httpResultEntity) throws Exception {
        ResultVoice result;
        AudioRecordCache cache = AudioRecordStore.findCache(convertRecord.getAppFileID());
        if (cache != null) {
            result = cache.createResultVoice();
        } else {
            ResultVoice localVoice = null;
            try {
                localVoice = AudioRecordStore.loadVoice(recordId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!"200".equals(httpResultEntity.getCode())) {
                if (localVoice == null) {
                    throw new Exception("内容同步超时 请检查网络");
                } else {
                    if (convertRecord.isFlag())
                        throw new Exception(httpResultEntity.getMessage());
                    else
                        return Observable.just(localVoice); // 服务接口返回值无效 使用缓存
                }
            }
            result = httpResultEntity.getResult();
            if (localVoice != null && result.getLongUpdateTime() < localVoice.getLongUpdateTime()) {
                // 接口返回的不是最新数据 使用本地数据 / 上传本地数据
                if (!convertRecord.isFlag()) {
                    // voice is assigned first because uploadVoiceList reads its app file id, id
                    // and user id. The stored list goes back to the server only when isFlag() is
                    // false.
                    voice = localVoice;
                    uploadVoiceList(localVoice.getList(), null);
                }
                return Observable.just(localVoice);
            } else {
                AudioRecordStore.saveVoice(result);
            }
        }
        return Observable.just(result);
    }






    private void onContentSyncError(Throwable throwable) {
        // The throwable is not inspected. Any sync error loads the stored voice for recordId off
        // the main thread and hands it to SyncObserver2.
        Observable
                .just("")
                .map(s -> loadVoiceRecord(s)) // 加载本地数据
                .compose(RxSchedulers.getIoTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SyncObserver2(this));
    }

    private ResultVoice loadLocalVoice(String s) {
        // Prefers the cache entry for appFileId, then the stored voice for recordId; the parameter
        // is only the placeholder item from Observable.just("").
        AudioRecordCache cache = AudioRecordStore.findCache(appFileId);
        return cache == null ? AudioRecordStore.loadVoice(recordId) : cache.createResultVoice();
    }

    private ResultVoice loadVoiceRecord(String s) {
        // map takes no null: with no stored voice an empty one goes on, which SyncObserver2 reports
        ResultVoice voice = AudioRecordStore.loadVoice(recordId);
        return voice == null ? new ResultVoice() : voice;
    }

    private void onVoiceLoaded(ResultVoice result) {
        parseVoice(result);
    }

    public static void applyVoice(ImportAudioPresenter presenter, ResultVoice result) {
        // Static entry point with the same effect as parseVoice.
        presenter.parseVoice(result);
    }




    @SuppressLint("CheckResult")
    public void refresh() {
        // Re-runs the full loadDetail path, including the sync tip and the network check.
        loadDetail();
    }

    public void parseVoice(ResultVoice result) {
        // Stores result in voice before parsing, so showSections and convertToSections read the
        // same object. Splitting and sectioning run on the io scheduler, and showSections runs on
        // the main thread.
        this.voice = result;
        view.showTipMessage("正在解析数据中...");
        syncDisposable = Observable.just(result)
                .flatMap(voice1 -> buildSections(result, voice1))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showSections(o));
    }

    private ObservableSource buildSections(ResultVoice result, ResultVoice voice1) {
        // Sorts the items in place by their natural order, then splits each one into one item per
        // character with copy2. Items whose wp is "g" yield characters tagged "n" plus one empty
        // "g" marker, which convertToSections treats as a section break: content "ab" with wp "g"
        // gives "a"/n, "b"/n, ""/g. Empty items are kept only as "g" markers.
        if (convertRecord.getIsNew())
            EventBus.getDefault().post(new KeyValuePair(voice1.getAppFileID(), voice1.getId())); //正在转写的音频
        Collections.sort(result.getList());
        contentBuilder = new StringBuilder();
        // 将每条内容拆分为单字
        List<ResultVoice.ResultDtoListBean> definiteList = new ArrayList<>();
        for (ResultVoice.ResultDtoListBean dtoList : result.getList()) {
            String content = dtoList.getContent();
            if (!"s".equals(dtoList.getWp()) || !filterMode)
                contentBuilder.append(dtoList.getContent());
            if (!TextUtils.isEmpty(content)) {
                if ("g".equals(dtoList.getWp())) {
                    for (int i = 0; i < content.length(); i++) {
                        definiteList.add(dtoList.copy2(content.charAt(i) + "").setWp("n"));
                    }
                    definiteList.add(dtoList.copy2("").setWp("g"));
                } else {
                    for (int i = 0; i < content.length(); i++) {
                        definiteList.add(dtoList.copy2(content.charAt(i) + ""));
                    }
                }
            } else {
                if (!"g".equals(dtoList.getWp()))
                    continue;
                definiteList.add(dtoList.copy2(""));
            }
        }
        return Observable.just(convertToSections(definiteList));
    }

    private void showSections(Object o) {
        // loaded is set before the adapter gets its sections and both play-position maps.
        // Highlight and submit state are then refreshed from voice, the tip view is swapped for
        // the list, and the scroll listener is attached last.
        AstResultBean result = (AstResultBean) o;
        loaded = true;
        view.sectionAdapter.setSections(result.getSectionList());
        view.sectionAdapter.setPlayTimeMaps(result.getPlayPosWithItemPos(),
                result.getFilterPlayPosWithItemPos());
        view.updateHighlightRange();
        view.updateSubmitState(voice.isStatusFlag(), voice.getEditFlag());
        view.tipView.setVisibility(View.GONE);
        view.sectionList.setVisibility(View.VISIBLE);
        view.setupScrollListener();
    }


    /**
     * 按段落重建全文
     *
     * @param sections
     */
    public void buildContentText(List<SectionBean> sections) {
        // Writes one line per section, choosing normal or filter content by filterMode. Each line
        // ends in "\n", so the text ends with a newline; an empty list leaves contentBuilder
        // empty, not null.
        contentBuilder = new StringBuilder();
        for (SectionBean section : sections) {
            if (!filterMode) {
                contentBuilder.append(section.getSectionContent()).append("\n");
            } else {
                contentBuilder.append(section.getSectionFilterContent()).append("\n");
            }
        }
    }


    /**
     * 编辑音频
     *
     * @param requestBean
     * @param onSuccess
     * @param onFailed
     */
    public void saveEditorVoice(EditorUpdateVoiceRequest requestBean, SuccessCallback<String> onSuccess,
                                ErrorCallback onFailed) {
        // The request object is sent as a JSON body to editorUpdateVoice; results and errors reach
        // the callbacks through request.
        String gsonStr = new Gson().toJson(requestBean);
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), gsonStr);
        request(ApiUtil.getService().editorUpdateVoice(requestBody), onSuccess, onFailed);
    }

    /**
     * 保存编辑的数据
     *
     * @param requestBean
     * @param rdtoList
     * @param isLocalEdit 是否是 本地编辑
     * @param onSuccess
     * @param onFailed
     */
    public void saveEditedVoice(EditorUpdateVoiceRequest requestBean,
                                final List<ResultVoice.ResultDtoListBean> rdtoList,
                                boolean isLocalEdit,
                                SuccessCallback<String> onSuccess,
                                ErrorCallback onFailed) {
        String gsonStr = new Gson().toJson(requestBean);
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), gsonStr);
        // When isLocalEdit is true, the flatMap replaces voice's list, saves it and calls
        // onSuccess with "" on the UI thread, then still sends saveLocalEdit. request gets no
        // success callback, so onSuccess fires once, and a failed local save is only printed and
        // does not stop the server call. When false, the body goes to updateVoice and both
        // callbacks come from request.
        if (isLocalEdit) {
            "编辑保存:".concat(gsonStr);
            // 本地编辑选择 直接更新数据库数据
            request(Observable.just("")
                            .flatMap(new Function() {
                                @Override
                                public ObservableSource<? extends HttpResultEntity<String>> apply(Object o) {
                                    try {
                                        voice.update().setList(rdtoList);
                                        AudioRecordStore.saveVoice(voice);
                                        view.runOnUiThread(() -> onSuccess.onSuccess(""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return ApiUtil.getService().saveLocalEdit(requestBody);
                                }
                            })
                    , null, onFailed);
        } else {
            // 网络编辑
            request(ApiUtil.getService().updateVoice(requestBody), onSuccess, onFailed);
        }
    }


    /**
     * 调度编辑审核的音频用户
     *
     * @param convertId
     * @param userId
     * @param onSuccess
     * @param onFailed
     */
    public void dispatchTask(String convertId, String userId, SuccessCallback<DispatchDetailBean> onSuccess, ErrorCallback onFailed) {
        DispatchTaskRequest taskRequest = new DispatchTaskRequest(convertId, userId);
        // Assigns the record to a user through dispatchTask; results go straight to the callbacks.
        request(ApiUtil.getService().dispatchTask(taskRequest), onSuccess, onFailed);
    }

    /**
     * 拒绝编辑审核
     *
     * @param reason
     * @param rejectType
     * @param onSuccess
     */
    public void rejectDispatch(String reason, String rejectType, SuccessCallback<Object> onSuccess) {
        // Loading is shown first; onSuccessAndHide and handleError both dismiss it.
        view.showDefaultLoading();
        DispatchRejectRequest taskRequest = new DispatchRejectRequest(convertRecord.getId(),
                reason, rejectType, "1");
        execute(ApiUtil.getService().rejectDispatch(taskRequest).map(new Function<HttpResultEntity, HttpResultEntity>() {
            @Override
            public HttpResultEntity apply(@NonNull HttpResultEntity httpResultEntity) {
                // Only a "200" response changes local data. rejectType "1" sets reject 1 on every
                // section var, and "2" sets reject 2 and status 0. Any other type changes no var,
                // but voice is still saved. The response is passed on whatever its code.
                if (TextUtils.equals(httpResultEntity.getCode(), "200")) {
                    for (VoiceSectionVar sectionVar : voice.getVar()) {
                        if (rejectType.equals("1")) {
                            sectionVar.setReject(1);
                        } else if (rejectType.equals("2")) {
                            sectionVar.setReject(2);
                            sectionVar.setStatus(0);
                        }
                    }
                    AudioRecordStore.saveVoice(voice);
                }
                return httpResultEntity;
            }
        })
                , o -> onSuccessAndHide(onSuccess, o),
                s -> handleError((String) s));
    }


    /**
     * 上传编辑列表
     *
     * @param rdtoList
     */
    public void uploadVoiceList(List<ResultVoice.ResultDtoListBean> rdtoList, ErrorCallback onFailed) {
        // voice must be set; its app file id, id and user id go with the items. No success
        // callback is given, so only failures reach the caller.
        UpdateAudioVoiceRequest requestBean = new UpdateAudioVoiceRequest(voice.getAppFileID(),
                voice.getId(), rdtoList, voice.getUserId());
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), new Gson().toJson(requestBean));
        request(ApiUtil.getService().updateAudioVoice(requestBody), null, onFailed);
    }


    /**
     * 共享文件
     *
     * @param shareWithEmail
     */
    public void shareByEmail(ShareWithEmail shareWithEmail, final SuccessCallback<List<ShareWithEmail.SharewithDto>> onSuccess, ErrorCallback onFailed) {
        request(ApiUtil.getService().shareWithEmail(shareWithEmail), onSuccess, onFailed);
    }


    /**
     * 获取通信录
     *
     * @param onSuccess
     */
    public void loadContacts(SuccessCallback<List<ContactUserEntity>> onSuccess) {
        // Errors are shown as a toast of their message; there is no caller error callback.
        request(ApiUtil.getService().getContacts(), onSuccess, s -> ToastUtil.showBottomToast(s));
    }

    /**
     * 关键字搜索 获取通信录
     *
     * @param key
     * @param onSuccess
     */
    public void loadContactsByKeyword(String key, SuccessCallback<List<ContactUserEntity>> onSuccess, ErrorCallback onFailed) {
        // ContactFilter turns a non-"200" response into an error, so onFailed gets the server
        // message.
        Observable observable = ApiUtil
                .getService()
                .searchContacts(key, null)
                .map(new ContactFilter(this));
        request(observable, onSuccess, onFailed);
    }


    public void exportWordFile(ConvertRecordEntity record, boolean viewInApp) {
        // When viewInApp is false, a successful export shares the word file through the activity.
        // Failure dismisses loading and toasts the error.
        BaseObserver<Object> observer = new BaseObserver<Object>() {
            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                view.dismissLoading();
                if (viewInApp) {
                    record.getWordFilePath();
                    AppUtils.getShareLabel();
                } else view.shareTextFile(record.getWordFilePath());
            }

            @Override
            public void onFailure(String err) {
                view.dismissLoading();
                ToastUtil.showBottomToast(err);
            }
        };
        // The export flag is "0" when filterMode is on and "1" when it is off.
        ApiUtil.fetchRecordByKey(record.getId(), record.getWordFilePath(), filterMode ? "0" : "1", observer);
    }

    /**
     * 更新校对人状态
     *
     * @param type
     * @param sectionIndex
     */
    public void updateEditorStatus(int type, int sectionIndex) {
        // Uses the first role whose version equals sectionIndex: type 2 sets status 6, and any
        // other type sets 4. With no match nothing changes.
        UserInfo2 target = null;
        for (UserInfo2 role : editorRoles) {
            if (role.version == sectionIndex) {
                target = role;
                break;
            }
        }
        if (target != null) {
            if (type == 2) {
                target.status = 6;
                return;
            }
            target.status = 4;
        }
    }

    public void markAsRead() {
        // Marks the current record as read, with no result or error handler.
        execute(ApiUtil.getService().markRecordRead(convertRecord.getId(), "1"), null, null);
    }

    private void handleError(String s) {
        ToastUtil.showBottomToast(s);
        view.dismissLoading();
    }

    private void onSuccessAndHide(SuccessCallback onSuccess, Object result) {
        // The callback runs before loading is dismissed.
        onSuccess.onSuccess(result);
        view.dismissLoading();
    }


    // 切分段落
    public AstResultBean convertToSections(List<ResultVoice.ResultDtoListBean> list) {

        // Builds sections from the one-character items made by buildSections. Empty input returns
        // an empty result at once, before editorRoles is rebuilt.
        if (list.isEmpty()) {
            return new AstResultBean(new ArrayList<>(),
                    new ConcurrentSkipListMap<>(), new ConcurrentSkipListMap<>());
        }

        // Removes a leading "g" marker from the caller's list so the first section does not start
        // with a break.
        if ("g".equals(list.get(0).getWp()))
            list.remove(0);

        List<SectionBean> sections = new ArrayList<>();

        // Two tracks run side by side: the full one and the _aFilter one, which leaves out "s"
        // items. For each section, tempBuf collects text and itemDtoList collects items; for each
        // sentence, sentence collects text. textMap maps audio positions to "sentence
        // text-character offset", and datasMap maps that offset to the sentence start position.
        StringBuilder tempBuf = new StringBuilder(StringConstants.DEFAULT_TEXT);
        StringBuilder tempBuf_aFilter = new StringBuilder(StringConstants.DEFAULT_TEXT);
        List<ResultVoice.ResultDtoListBean> itemDtoList = new ArrayList<>();

        List<ResultVoice.ResultDtoListBean> i_list_aFilter = new ArrayList<>();
        // The first sentence starts at the first item's bg; each later sentence starts one past
        // the previous sentence's end.
        long sentenceStartIndex = list.get(0).getBg();
        long sentenceStartIndex_aFilter = list.get(0).getBg();
        StringBuffer sentence = new StringBuffer(StringConstants.DEFAULT_TEXT);
        StringBuffer sentence_aFilter = new StringBuffer(StringConstants.DEFAULT_TEXT);

        int wordStartIndex = 0, wordStartIndex_aFilter = 0;
        ResultVoice.ResultDtoListBean ii = null;
        ResultVoice.ResultDtoListBean ii_afilter = null;
        ConcurrentSkipListMap<Long, String> textMap = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, String> textMap_aFilter = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Integer, Integer> datasMap = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Integer, Integer> datasMap_aFilter = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, Integer> playPosWithSectionPos = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, Integer> filterPlayPosWithSectionPos = new ConcurrentSkipListMap<>();

        for (int i = 0; i < list.size(); i++) {
            ResultVoice.ResultDtoListBean item = list.get(i);

            if (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp())) {
                tempBuf.append(item.getContent());
                itemDtoList.add(item);
            }

            // The filtered track takes the same items minus those whose wp is "s".
            if (!"s".equals(item.getWp()) && (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp()))) {
                tempBuf_aFilter.append(item.getContent());
                i_list_aFilter.add(item);
            }

            // A "p" item ends a sentence. Its end is bg + we * 10 of the last item seen before it,
            // or of the "p" item when there was none. For example, bg 2000 and we 30 give 2300,
            // and the next sentence starts at 2301. The start and end positions both map to the
            // same text-offset string.
            if ("p".equals(item.getWp())) {

                sentence.append(item.getContent());
                sentence_aFilter.append(item.getContent());

                "sentence:--->".concat(String.valueOf(sentence));

                ResultVoice.ResultDtoListBean ii_endSection = ii != null ? ii : item;
                ResultVoice.ResultDtoListBean ii_afilter_endSection = ii_afilter != null ? ii_afilter : item;


                int wordEndIndex = ii_endSection.getBg() + ii_endSection.getWe() * 10;
                int wordEndIndex_aFilter = ii_afilter_endSection.getBg() + ii_afilter_endSection.getWe() * 10;

                "curBeginIndex:--->".concat(String.valueOf(wordStartIndex));
                "curFilterBeginIndex:--->".concat(String.valueOf(wordStartIndex_aFilter));

                textMap.put(sentenceStartIndex
                        , sentence.toString() + "-" + wordStartIndex);
                textMap.put((long) wordEndIndex
                        , sentence.toString() + "-" + wordStartIndex);

                textMap_aFilter.put(sentenceStartIndex_aFilter
                        , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);

                textMap_aFilter.put((long) wordEndIndex_aFilter
                        , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);

                datasMap.put(wordStartIndex, (int) sentenceStartIndex);
                datasMap_aFilter.put(wordStartIndex_aFilter, (int) sentenceStartIndex_aFilter);

                // The next sentence's character offset is the length of the section text in
                // tempBuf so far.
                wordStartIndex = tempBuf.length();
                wordStartIndex_aFilter = tempBuf_aFilter.length();
                sentenceStartIndex = ii_endSection.getBg() + ii_endSection.getWe() * 10l + 1;
                sentenceStartIndex_aFilter = ii_afilter_endSection.getBg() + ii_afilter_endSection.getWe() * 10l + 1;
                sentence = new StringBuffer();
                sentence_aFilter = new StringBuffer();

            } else {
                // Items other than "p" extend the sentence; an "s" item moves only ii, so the
                // filtered end position keeps pointing at the last kept item.
                sentence.append(item.getContent());
                if (!"s".equals(item.getWp())) {
                    sentence_aFilter.append(item.getContent());
                    ii = item;
                    ii_afilter = item;
                } else {
                    ii = item;
                }
            }

            // A "g" marker ends the section. Any open sentence is closed as above, without moving
            // the character offset. A SectionBean is then made when the section has items, at
            // least one mapped position and non-blank text.
            if ("g".equals(item.getWp())) {
                if (!TextUtils.isEmpty(sentence)) {
                    ResultVoice.ResultDtoListBean ii_endSection = ii != null ? ii : item;
                    ResultVoice.ResultDtoListBean ii_afilter_endSection = ii_afilter != null ? ii_afilter : item;
                    int wordEndIndex = ii_endSection.getBg() + ii_endSection.getWe() * 10;
                    int wordEndIndex_aFilter = ii_afilter_endSection.getBg() + ii_afilter_endSection.getWe() * 10;

                    "curBeginIndex:--->".concat(String.valueOf(wordStartIndex));
                    "curFilterBeginIndex:--->".concat(String.valueOf(wordStartIndex_aFilter));
                    textMap.put(sentenceStartIndex
                            , sentence.toString() + "-" + wordStartIndex);

                    textMap.put((long) wordEndIndex
                            , sentence.toString() + "-" + wordStartIndex);

                    textMap_aFilter.put(sentenceStartIndex_aFilter
                            , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);

                    textMap_aFilter.put((long) wordEndIndex_aFilter
                            , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);


                    datasMap.put(wordStartIndex, (int) sentenceStartIndex);
                    datasMap_aFilter.put(wordStartIndex_aFilter, (int) sentenceStartIndex_aFilter);

                    tempBuf.length();
                    tempBuf_aFilter.length();

                    sentenceStartIndex = ii_endSection.getBg() + ii_endSection.getWe() * 10l + 1;
                    sentenceStartIndex_aFilter = ii_afilter_endSection.getBg() + ii_afilter_endSection.getWe() * 10l + 1;

                    sentence = new StringBuffer();
                    sentence_aFilter = new StringBuffer();
                }
                if (!itemDtoList.isEmpty() && !textMap.isEmpty() && !tempBuf.toString().trim().isEmpty()) {

                    // The time label is the first position divided by 1000 and formatted. The
                    // first and last items are copied with empty content, and the first and last
                    // textMap keys become the section's play range.
                    SectionBean sectionBean = new SectionBean(tempBuf.toString(),
                            AppUtils.formatElapsedTime(textMap.firstKey() / 1000),
                            itemDtoList,
                            textMap, textMap_aFilter,
                            datasMap, datasMap_aFilter,
                            tempBuf_aFilter.toString(), i_list_aFilter,
                            itemDtoList.get(0).copy("").setContentEmpty(),
                            itemDtoList.get(itemDtoList.size() - 1).copy("").setContentEmpty(),
                            new ArrayList<>(itemDtoList),
                            textMap.firstKey().intValue(),
                            textMap.lastKey().intValue(),
                            new ArrayList<>(),
                            new ArrayList<>());
                    sections.add(sectionBean);
                    int index = sections.indexOf(sectionBean);
                    sectionBean.setIndex(index);
                    // Both ends of the section's play range, on both tracks, map to the new
                    // section's index.
                    playPosWithSectionPos.put(textMap.firstKey(), sections.size() - 1);
                    playPosWithSectionPos.put(textMap.lastKey(), sections.size() - 1);
                    if (!textMap_aFilter.isEmpty()) {
                        filterPlayPosWithSectionPos.put(textMap_aFilter.firstKey(), sections.size() - 1);
                        filterPlayPosWithSectionPos.put(textMap_aFilter.lastKey(), sections.size() - 1);
                    }
                }
                // All per-section state is reset. Character offsets go back to 0 because they
                // count within one section's text, while sentenceStartIndex, ii and ii_afilter
                // carry over.
                textMap = new ConcurrentSkipListMap<>();
                textMap_aFilter = new ConcurrentSkipListMap<>();
                datasMap = new ConcurrentSkipListMap<>();
                datasMap_aFilter = new ConcurrentSkipListMap<>();


                tempBuf = new StringBuilder(StringConstants.DEFAULT_TEXT);
                tempBuf_aFilter = new StringBuilder(StringConstants.DEFAULT_TEXT);
                sentence = new StringBuffer(StringConstants.DEFAULT_TEXT);
                sentence_aFilter = new StringBuffer(StringConstants.DEFAULT_TEXT);
                itemDtoList = new ArrayList<>();
                i_list_aFilter = new ArrayList<>();

                wordStartIndex_aFilter = 0;
                wordStartIndex = 0;

            }
        }


        // Text after the last "p" is closed with ii's end position; here there is no fallback to
        // the current item.
        if (ii != null && !TextUtils.isEmpty(sentence)) {
            new StringBuilder("文末字符----->").append(ii.getContent());

            int wordEndIndex = ii.getBg() + ii.getWe() * 10;

            textMap.put(sentenceStartIndex
                    , sentence.toString() + "-" + wordStartIndex);

            textMap.put((long) wordEndIndex
                    , sentence.toString() + "-" + wordStartIndex);

            datasMap.put(wordStartIndex, (int) sentenceStartIndex);
        }

        if (ii_afilter != null && !TextUtils.isEmpty(sentence_aFilter)) {

            new StringBuilder("文末字符 过滤----->").append(ii_afilter.getContent());
            int wordEndIndex = ii_afilter.getBg() + ii_afilter.getWe() * 10;

            textMap_aFilter.put(sentenceStartIndex_aFilter
                    , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);

            textMap_aFilter.put((long) wordEndIndex
                    , sentence_aFilter.toString() + "-" + wordStartIndex_aFilter);
            datasMap_aFilter.put(wordStartIndex_aFilter
                    , (int) sentenceStartIndex_aFilter);
        }


        // Items after the last "g" form a final section under the same checks as inside the loop.
        if (!itemDtoList.isEmpty()) {
            if (!textMap.isEmpty() && !tempBuf.toString().trim().isEmpty()) {
                SectionBean sectionBean = new SectionBean(tempBuf.toString(),
                        AppUtils.formatElapsedTime(textMap.firstKey() / 1000),
                        itemDtoList,
                        textMap, textMap_aFilter,
                        datasMap, datasMap_aFilter,
                        tempBuf_aFilter.toString(),
                        i_list_aFilter,
                        itemDtoList.get(0).copy("").setContentEmpty(),
                        itemDtoList.get(itemDtoList.size() - 1).copy("").setContentEmpty(),
                        new ArrayList<>(itemDtoList),
                        textMap.firstKey().intValue(),
                        textMap.lastKey().intValue(), new ArrayList<>(), new ArrayList<>());

                sections.add(sectionBean);
                int index = sections.indexOf(sectionBean);
                sectionBean.setIndex(index);

                playPosWithSectionPos.put(textMap.firstKey(), sections.size() - 1);
                playPosWithSectionPos.put(textMap.lastKey(), sections.size() - 1);
            }
            if (!textMap_aFilter.isEmpty()) {
                filterPlayPosWithSectionPos.put(textMap_aFilter.firstKey(), sections.size() - 1);
                filterPlayPosWithSectionPos.put(textMap_aFilter.lastKey(), sections.size() - 1);
            }
        }

        // Example: handlers A, A, B, A on sections 0 to 3 give the fixed first role, then A at 0,
        // B at 2 and A at 3.
        editorRoles.clear();
        editorRoles.add(new UserInfo2(0, "校对人", 0, -1));

        String currentHandler = "";
        if (voice.getVar() != null && !voice.getVar().isEmpty()) {
            if (convertRecord.isFlag()) {
                voice.getVar().get(0).getStartTime().intValue();
            }


            for (int i = 0; i < voice.getVar().size(); i++) {
                // Var entries past the last section are skipped; sections without a var entry keep
                // their defaults.
                if (i >= sections.size()) continue;

                VoiceSectionVar sectionVar = voice.getVar().get(i);
                sections.get(i).setFlag(convertRecord.isFlag()) ;
                sections.get(i).setStatus(sectionVar.getStatus());
                sections.get(i).setRead(sectionVar.isRead());
                sections.get(i).setReject(sectionVar.isReject());
                sections.get(i).setRejectNum(sectionVar.getRejectNum());
                sections.get(i).setStaffCode(sectionVar.getStaffCode());
                if (i == 0) {
                    currentHandler = sectionVar.getHandlerName(); // 记录本段落处理人
                    sections.get(i).setEditUsername(currentHandler); // 同步显示本段编辑人
                    editorRoles.add(new UserInfo2(1, currentHandler, AppUtils.getSectionStatus(sectionVar), i));
                } else {
                    if (!TextUtils.equals(sectionVar.getHandlerName(), currentHandler)) {
                        currentHandler = sectionVar.getHandlerName(); // 记录本段落处理人
                        sections.get(i).setEditUsername(currentHandler); // 同步显示本段编辑人
                        editorRoles.add(new UserInfo2(1, currentHandler, AppUtils.getSectionStatus(sectionVar), i));
                    }
                }
                // Status 0 shows the edit control only when isFlag() is true. Any other status
                // shows it only when isFlag() is false and the section was rejected with value 1.
                if (sectionVar.getStatus() == 0 ? convertRecord.isFlag() :
                        (!convertRecord.isFlag() && sectionVar.isReject()==1)) {
                    sections.get(i).setShowEdit(true);
                } else {
                    sections.get(i).setShowEdit(false);
                }

                sections.get(i).setCommitTime(sectionVar.getSubmitTime());
            }

            if (convertRecord.isFlag() && !sections.isEmpty()) {
                sectionStartPos = sections.get(0).getSectionStartPlayPosition(); // 本段开始 播放位置
                sectionStopPos = sections.get(sections.size() - 1).getSectionStopPlayPosition(); // 播放位置
            }

        } else {
            // Without var data, every section is marked normal and editorRoles keeps only its
            // fixed first entry.
            for (SectionBean section : sections) section.setNormal(true);
        }
        return new AstResultBean(sections, playPosWithSectionPos, filterPlayPosWithSectionPos);
    }

    /**
     * Map step of a rename. When a convert record exists for appFileId, its id flows on for
     * RenameConsumer to rename on the server. Otherwise the local cache is renamed through rename
     * and "" is emitted, which renameOnServer ignores.
     */
    public static final class RecordIdFunction implements Function {
        private final ImportAudioPresenter presenter;
        private final String name;

        public RecordIdFunction(ImportAudioPresenter importAudioPresenter, String newName) {
            presenter = importAudioPresenter;
            name = newName;
        }

        @Override
        public Object apply(Object o) {

            ConvertRecordEntity recordEntity = AudioRecordStore.findConvertRecord(presenter.appFileId);
            if (recordEntity != null) {
                String recordId = recordEntity.getId();
                return recordId;
            } else {
                presenter.rename(name);
                return "";
            }
        }
    }

    /**
     * Passes the record id from RecordIdFunction and the new name to renameOnServer.
     */
    public static final class RenameConsumer implements Consumer {
        private final ImportAudioPresenter owner;
        private final String finalName;

        public RenameConsumer(ImportAudioPresenter importAudioPresenter, String name) {
            owner = importAudioPresenter;
            finalName = name;
        }

        @Override
        public void accept(Object o) {
            String recordId = (String) o;
            owner.renameOnServer(recordId, finalName);
        }
    }
}
