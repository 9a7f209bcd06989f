/*
 * Loads a voice transcript for the result screen, turns it into paragraph sections with play-time
 * maps and binds them to the activity, and also handles waveform loading, uploads for dispatch,
 * edits, renames and dispatch actions. syncContent picks a remote or local source,
 * resolveVoiceResult reconciles the server and local copies, processVoice stores the voice in
 * currentVoice and parses it off the main thread, and bindResult shows the result on it. Most
 * service calls go through the inherited execute with success and error callbacks. currentVoice,
 * currentRecord, recordId and appFileId are shared state these paths read, so they must be set
 * before the paths that use them run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import ixbevio.HighlightHelper;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.AstResultBean;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DecodePcmResult;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.ParagraphBean;
import com.evledex.asrsdk.bean.ast.ReceivePeople;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest;
import com.evledex.asrsdk.bean.ast.UpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;
import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import org.greenrobot.eventbus.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class SpeechResultPresenter extends BasePresenter<AstResultActivity2> {
    /**
     * Becomes true in bindResult once a parsed transcript is shown; no code here sets it back to
     * false.
     */
    public boolean hasResult;
    /**
     * Voice being shown: processVoice replaces it, and resolveVoiceResult does too when the local
     * copy is newer; section building, saves, rename events and rejectDispatch all read it, so it
     * must be non-null before them.
     */
    public ResultVoice currentVoice;
    /**
     * Wave file located by uploadAndDispatch; during the upload it is moved to a temp name and
     * moved back after the dispatch step or on error.
     */
    public File mWaveFile;
    /**
     * Set from the first section's start and the last section's stop play position when
     * currentRecord's flag is on and per-section vars exist; otherwise left unchanged.
     */
    public int startPlayPosition, stopPlayPosition;
    public HighlightHelper highlightHelper;
    /**
     * Disposable of the most recent processVoice parse; each call overwrites it with the new
     * chain.
     */
    public Disposable subscription;
    /**
     * Server id for fetching content and key for the locally stored voice; when empty, syncContent
     * takes the local path.
     */
    public String recordId;
    /**
     * Audio length from AudioUtil.getAudioDuration, replaced by the caller's duration when not
     * positive; loadAudioFile divides it by 25 to size the idle wave.
     */
    public long playbackDuration;
    /**
     * Record being viewed; its flag, isNew, id and app file id steer loading, section edit flags,
     * the wave path and dispatch requests, so it must be set before those run.
     */
    public ConvertRecordEntity currentRecord;

    /**
     * Key for the record cache and the convert-record lookup, and the id carried by rename events.
     */
    public String appFileId;

    /**
     * Rebuilt on each buildResultBean run and changed in place by setRoleStatus.
     */
    public List<UserInfo2> roleItems;

    /**
     * AudioCacheHolder.init() runs at construction, before renameVoiceRemote walks
     * AudioCacheHolder.caches.
     */
    public SpeechResultPresenter(AstResultActivity2 view) {
        super(view);
        new HighlightHelper();
        new ConcurrentSkipListMap<>();
        roleItems = new ArrayList<>();
        AudioCacheHolder.init();
        new ArrayList<>();
    }

    /**
     * Requests detail for the record's word file with "0" when submitAsDraft is set and "1"
     * otherwise. Success dismisses loading and, only when export is false, shares the word file;
     * failure dismisses loading and shows the message as a bottom toast. The subscription is
     * registered with addDisposable.
     */
    public final void saveConvertRecord(final ConvertRecordEntity record, final Boolean export) {
        ApiUtil.fetchDetail(record.getId(), record.getWordFilePath(),
                submitAsDraft ? "0" : "1", new BaseObserver<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object data) {
                        view.dismissLoadingIfAttached();
                        if (!export) {
                            view.shareFile(record.getWordFilePath());
                        } else {
                            record.getWordFilePath();
                            AppUtils.getShareLabel();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        view.dismissLoadingIfAttached();
                        ToastUtil.showBottomToast(msg);
                    }
                });
    }

    /**
     * Chooses between the "0" and "1" flag in saveConvertRecord; false unless a caller changes it.
     */
    public boolean submitAsDraft = false;

    /**
     * Sends an edited transcript as a Gson-serialized JSON body. Without refresh it goes straight
     * to saveVoiceEdit and execute reports to success or error; with refresh the items are first
     * saved locally and success is posted to the UI thread before saveEditedContent is called.
     */
    public final void saveEditedVoice(
            EditorUpdateVoiceRequest request,
            final List<ResultVoice.ResultDtoListBean> items,
            boolean refresh,
            final SuccessCallback<String> success,
            ErrorCallback error) {
        Gson gson = new Gson();
        final String json = gson.toJson(request);
        final RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), json);
        if (refresh) {
            "编辑保存:".concat(String.valueOf((Object) json));
            // execute gets no success callback here, so success fires once for the local save and
            // not for the server reply; a failed local save is only printed and the server request
            // still goes out.
            execute(Observable.just("")
                            .flatMap(new Function<Object, ObservableSource<? extends HttpResultEntity<String>>>() {
                                @Override
                                public ObservableSource<? extends HttpResultEntity<String>> apply(Object o) {
                                    try {
                                        saveResultList(SpeechResultPresenter.this, items);
                                        view.runOnUiThread(() -> success.onSuccess(""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return ApiUtil.getService().saveEditedContent(requestBody);
                                }
                            })
                    , null, error);
        } else {
            execute(ApiUtil.getService().saveVoiceEdit(requestBody), success, error);
        }
    }

    /**
     * Main-thread end of processVoice: gives the search helper the sections and both
     * play-time-to-section maps, then refreshes progress bounds and the submit button from
     * currentVoice before hiding the tip and showing the content list.
     */
    private void bindResult(Object data) {
        AstResultBean bean = (AstResultBean) data;
        hasResult = true;
        List<SectionBean> sectionList = bean.getSectionList();
        ConcurrentSkipListMap<Long, Integer> playPosWithItemPos = bean.getPlayPosWithItemPos();
        ConcurrentSkipListMap<Long, Integer> filterPlayPosWithItemPos = bean.getFilterPlayPosWithItemPos();
        view.searchHelper.setSections(sectionList);
        view.searchHelper.setPlayTimeMaps(playPosWithItemPos, filterPlayPosWithItemPos);
        view.updateProgressBounds();
        view.updateSubmitButton(currentVoice.isStatusFlag(), currentVoice.getEditFlag());
        view.tipView.setVisibility(View.GONE);
        view.contentList.setVisibility(View.VISIBLE);
        view.progressView.setScrollChangeListener(new AstResultActivity2.ScrollChangeListener(view));
    }

    /**
     * Success path of dispatchTask: dismisses loading before passing the data on.
     */
    private void hideLoadingAndSucceed(SuccessCallback success, Object data) {
        view.dismissLoadingIfAttached();
        success.onSuccess(data);
    }

    /**
     * Error path of rejectDispatch; it calls dismissLoading rather than the IfAttached variant
     * used elsewhere.
     */
    private void showErrorAndHide(String msg) {
        ToastUtil.showBottomToast(msg);
        view.dismissLoading();
    }

    /**
     * Prefers the cache entry for appFileId and builds the voice from it; without one it reads the
     * stored voice by recordId. The argument only satisfies map.
     */
    private ResultVoice loadLocalVoice(String s) {  //本地读取
        AudioRecordCache cache = AudioRecordStore.getCache(appFileId);
        if (cache != null) {
            return cache.createResultVoice();
        }
        return AudioRecordStore.loadResultVoice(recordId);
    }

    /**
     * Reads the stored voice by recordId without consulting the cache, for loadLocalContent.
     */
    private ResultVoice loadVoiceFromDb(String s) {
        return AudioRecordStore.loadResultVoice(recordId);
    }

    /**
     * Any error from the remote sync chain, including those thrown by resolveVoiceResult, falls
     * back to loadLocalContent; the throwable is not used.
     */
    private void retryLoadContent(Throwable error) {
        loadLocalContent();
    }

    /**
     * Chooses which transcript to show after a remote fetch. A cache entry for the record wins
     * outright. Otherwise the local copy by recordId is weighed against the server reply: a failed
     * reply errors without a local copy, errors with the server message when the record's flag is
     * on, and otherwise yields the local copy. A good reply is stored and shown when there is no
     * local copy or it is not older than the local one.
     */
    private ObservableSource<ResultVoice> resolveVoiceResult(HttpResultEntity<ResultVoice> httpResultEntity) throws Exception {
        AudioRecordCache cache = AudioRecordStore.getCache(currentRecord.getAppFileID());
        ResultVoice remoteResult;
        ResultVoice localVoice = null;
        // The cache path ignores the server reply entirely, even when its code is not "200".
        if (cache != null) {
            remoteResult = cache.createResultVoice();
        } else {//查询远程文本
            try {
                // A failed local read is printed and treated as no local copy.
                localVoice = AudioRecordStore.loadResultVoice(recordId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String code = httpResultEntity.getCode();
            if (!"200".equals(code)) {//没有转译结果 返回错误信息
                if (localVoice == null) {
                    throw new Exception("内容同步超时 请检查网络");
                } else if (currentRecord.isFlag()) {
                    throw new Exception(httpResultEntity.getMessage());
                } else {
                    return Observable.just(localVoice);
                }
            }
            remoteResult = httpResultEntity.getResult();//远程转译结果
            // Failing to store the first copy is only printed; the remote voice is still shown.
            if (localVoice == null) {
                try {
                    AudioRecordStore.saveResultVoice(remoteResult);//本地没有，远程结果写入本地
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return Observable.just(remoteResult);
            }//本地有
            // Local counts as newer only when its update time is strictly greater, e.g. remote
            // 1000 against local 1500; equal times take the remote branch below, which overwrites
            // the local copy.
            if (remoteResult.getLongUpdateTime() < localVoice.getLongUpdateTime()) {
                // With the record's flag off, the newer local copy becomes currentVoice and is
                // pushed to the server with updateVoiceRequest; on success syncContent runs again
                // to re-fetch. With the flag on, the local copy is shown without uploading.
                if (!currentRecord.isFlag()) {
                    currentVoice = localVoice;
                    List<ResultVoice.ResultDtoListBean> items = localVoice.getResultDtoList();
                    SuccessCallback<Object> success = new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            syncContent();
                        }
                    };
                    UpdateVoiceRequest request = new UpdateVoiceRequest(currentVoice.getAppFileID(), currentVoice.getId(), items, currentVoice.getUserId());
                    Gson gson = new Gson();
                    String json = gson.toJson(request);
                    final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                    execute(ApiUtil.getService().updateVoiceRequest(requestBody), success, null);
                }
                return Observable.just(localVoice);
            } else {
                // Remote is at least as new, so it replaces the stored copy; an exception here
                // fails the stream, which syncContent handles by loading local content.
                AudioRecordStore.saveResultVoice(remoteResult);
            }
        }
        return Observable.just(remoteResult);
    }

    /**
     * Runs on the io scheduler from processVoice, where voice and emitted are the same object. A
     * record flagged new is first marked read on the server and announced on the EventBus with its
     * app file id and id.
     */
    private ObservableSource buildSectionsObservable(ResultVoice voice, ResultVoice emitted) {
        if (currentRecord.getIsNew()) {
            execute(ApiUtil.getService().markRecordRead(currentRecord.getId(), "1"), null, null);
            EventBus.getDefault().post(new KeyValuePair(emitted.getAppFileID(), emitted.getId()));
        }

        // Sorts the voice's own item list in place, using the beans' natural order.
        Collections.sort(voice.getResultDtoList());
        // 拆分转译结果为单字
        List<ResultVoice.ResultDtoListBean> splittedItems = new ArrayList<>();
        // Per item: a "g" item with text becomes one "n" item per character followed by an empty
        // "g" marker, e.g. "ab" gives "a", "b" and a marker; other items with text become one item
        // per character keeping their wp; an empty "g" item becomes an empty marker; other empty
        // items are dropped.
        for (ResultVoice.ResultDtoListBean item : voice.getResultDtoList()) {
            String content = item.getContent();
            ResultVoice.ResultDtoListBean splitWithPunctuation;
            if (!TextUtils.isEmpty(content)) {
                if ("g".equals(item.getWp())) {
                    for (int i = 0; i < content.length(); i++) {
                        String singleText = content.charAt(i) + "";
                        ResultVoice.ResultDtoListBean newText = item.copy2(singleText);
                        splittedItems.add(newText.setWp("n"));
                    }
                    splitWithPunctuation = item.copy2("").setWp("g");
                } else {
                    for (int i = 0; i < content.length(); i++) {
                        String singleText = content.charAt(i) + "";
                        ResultVoice.ResultDtoListBean newText = item.copy2(singleText);
                        splittedItems.add(newText);
                    }
                    continue;
                }
            } else if (!"g".equals(item.getWp())) {
                continue;
            } else {
                splitWithPunctuation = item.copy2("");
            }
            splittedItems.add(splitWithPunctuation);
        }

        AstResultBean result = buildResultBean(splittedItems);
        return Observable.just(result);
    }

    /**
     * Groups per-character items into sections split at "g" markers. Within a section, text is cut
     * into spans at "p" items and at markers; each span's start and end play times map to
     * "text-offset" strings, and each span's character offset maps to its start time, with a
     * parallel set of structures that leaves out "s" items. Afterwards roleItems and section flags
     * are filled from currentVoice's vars. Leading markers are removed from the caller's list.
     * Requires currentVoice and, when vars exist, currentRecord.
     */
    public final AstResultBean buildResultBean(List<ResultVoice.ResultDtoListBean> splittedItems) {

        boolean isMarker;

        // Empty input and input made only of markers both give a bean with no sections and empty
        // maps.
        if (splittedItems.isEmpty()) {
            return new AstResultBean(new ArrayList<>(), new ConcurrentSkipListMap<>(), new ConcurrentSkipListMap<>());
        } else {

            // 去掉开头的段落标记
            while (splittedItems.size() > 0) {

                isMarker = "g".equals(((ResultVoice.ResultDtoListBean) splittedItems.get(0)).getWp());

                if (!isMarker) {
                    break;
                }

                splittedItems.remove(0);
            }
            if (splittedItems.isEmpty()) {
                return new AstResultBean(new ArrayList<>(), new ConcurrentSkipListMap<>(), new ConcurrentSkipListMap<>());

            } else {
                List<SectionBean> sections = new ArrayList<>();

                // Per-section accumulators: full and filtered section text, their items, the
                // running span text and the play-time and offset maps; all are replaced with fresh
                // ones after each marker.
                StringBuilder sectionContent = new StringBuilder(StringConstants.EMPTY_TEXT);

                StringBuilder filterSectionContent = new StringBuilder(StringConstants.EMPTY_TEXT);

                List<ResultVoice.ResultDtoListBean> sectionItems = new ArrayList<>();

                List<ResultVoice.ResultDtoListBean> filterItems = new ArrayList<>();

                // Offsets of the current section within the whole text, used to shift person
                // names; they grow by section length plus one after each kept section.
                int filterNameOffset = 0;

                int nameOffset = 0;

                // Character offsets where the current span starts inside the section's full and
                // filtered text.
                int sectionStartTimeInt = 0;

                int sectionStartTimeFilter = 0;


                // Last non-"p" item seen, overall and outside "s"; its bg plus we times 10 gives a
                // span's end time.
                ResultVoice.ResultDtoListBean lastItemFilter, lastItem;

                lastItem = null;
                lastItemFilter = null;

                // Span start times begin at the first remaining item's bg.
                long start = splittedItems.get(0).getBg();

                long startFilter = splittedItems.get(0).getBg();

                StringBuffer concatContent = new StringBuffer(StringConstants.EMPTY_TEXT);

                StringBuffer concatFilterContent = new StringBuffer(StringConstants.EMPTY_TEXT);

                ConcurrentSkipListMap<Long, String> playPosWithText = new ConcurrentSkipListMap<>();

                ConcurrentSkipListMap<Long, String> filterPlayPosWithText = new ConcurrentSkipListMap<>();

                ConcurrentSkipListMap<Integer, Integer> pos2Time = new ConcurrentSkipListMap<>();

                ConcurrentSkipListMap<Integer, Integer> posFilter2Time = new ConcurrentSkipListMap<>();

                ConcurrentSkipListMap<Long, Integer> sectionPos2Index = new ConcurrentSkipListMap<>();

                ConcurrentSkipListMap<Long, Integer> filterSectionPos2Index = new ConcurrentSkipListMap<>();

                for (ResultVoice.ResultDtoListBean item : splittedItems) {

                    // Empty non-marker items add nothing to the section; markers are added even
                    // though their text is empty.
                    if (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp())) {

                        sectionContent.append(item.getContent());

                        sectionItems.add(item);
                    }

                    if (!"s".equals(item.getWp()) && (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp()))) {

                        // 过滤掉 "s" 类型的词
                        filterSectionContent.append(item.getContent());

                        filterItems.add(item);
                    }

                    // A "p" item closes the current span after adding its own text.
                    if ("p".equals(item.getWp())) {

                        concatContent.append(item.getContent());

                        concatFilterContent.append(item.getContent());

                        final ResultVoice.ResultDtoListBean lastBeanf;
                        final ResultVoice.ResultDtoListBean lb2f;

                        // The end time comes from the last non-"p" item, or from this item when
                        // none came before; e.g. bg 1200 and we 35 give 1550, and the next span
                        // starts at 1551.
                        if (lastItem != null) {

                            lastBeanf = lastItem;

                        } else {

                            lastBeanf = item;

                        }

                        if (lastItemFilter != null) {

                            lb2f = lastItemFilter;

                        } else {

                            lb2f = item;

                        }

                        final int sectionEndTime = lastBeanf.getBg() + lastBeanf.getWe() * 10;

                        final int sectionEndTimeFilter = lb2f.getBg() + lb2f.getWe() * 10;

                        // Both the start and the end time map to the same "text-offset" string,
                        // e.g. "hello.-0" for a span starting at offset 0.
                        playPosWithText.put(start - 0, concatContent.toString() + "-" + sectionStartTimeInt);

                        playPosWithText.put((long) (sectionEndTime - 0), concatContent.toString() + "-" + sectionStartTimeInt);

                        filterPlayPosWithText.put(startFilter - 0, concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                        filterPlayPosWithText.put((long) (sectionEndTimeFilter + 0), concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                        pos2Time.put(sectionStartTimeInt, (int) (start - 0));

                        posFilter2Time.put(sectionStartTimeFilter, (int) (startFilter - 0));

                        // The next span starts where the section text now ends.
                        sectionStartTimeInt = sectionContent.length();

                        sectionStartTimeFilter = filterSectionContent.length();

                        start = lastBeanf.getBg() + lastBeanf.getWe() * 10L + 1L;

                        startFilter = lb2f.getBg() + lb2f.getWe() * 10L + 1L;

                        concatContent = new StringBuffer();

                        concatFilterContent = new StringBuffer();
                    } else {

                        // Other items, markers included, extend the span and become lastItem; "s"
                        // items stay out of the filtered span and lastItemFilter.
                        concatContent.append(item.getContent());

                        if (!"s".equals(item.getWp())) {

                            concatFilterContent.append(item.getContent());

                            lastItemFilter = item;
                        }

                        lastItem = item;
                    }

                    // A marker first closes any open span, then closes the section.
                    if ("g".equals(item.getWp())) {

                        if (!TextUtils.isEmpty(concatContent)) {

                            final ResultVoice.ResultDtoListBean lastBeanf;
                            final ResultVoice.ResultDtoListBean lb2f;

                            // The branch above has just made this marker both lastItem and
                            // lastItemFilter, so the span ends at the marker's own bg plus we
                            // times 10.
                            if (lastItem != null) {

                                lastBeanf = lastItem;

                            } else {

                                lastBeanf = item;

                            }

                            if (lastItemFilter != null) {
                                lb2f = lastItemFilter;
                            } else {
                                lb2f = item;
                            }

                            final int sectionEndTime = lastBeanf.getBg() + lastBeanf.getWe() * 10;

                            final int filterEndTime = lb2f.getBg() + lb2f.getWe() * 10;

                            playPosWithText.put(start - 0, concatContent.toString() + "-" + sectionStartTimeInt);

                            playPosWithText.put((long) (sectionEndTime + 0), concatContent.toString() + "-" + sectionStartTimeInt);

                            filterPlayPosWithText.put(startFilter - 0, concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                            filterPlayPosWithText.put((long) (filterEndTime + 0), concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                            pos2Time.put(sectionStartTimeInt, (int) (start - 0));

                            posFilter2Time.put(sectionStartTimeFilter, (int) (startFilter - 0));

                            sectionStartTimeInt = sectionContent.length();

                            sectionStartTimeFilter = filterSectionContent.length();

                            start = lastBeanf.getBg() + lastBeanf.getWe() * 10L + 1L;

                            startFilter = lb2f.getBg() + lb2f.getWe() * 10L + 1L;

                            concatContent = new StringBuffer(StringConstants.EMPTY_TEXT);

                            concatFilterContent = new StringBuffer(StringConstants.EMPTY_TEXT);
                        }

                        // A section is kept only if it has items, at least one timed span and
                        // non-blank text; otherwise its items are dropped by the reset below.
                        if (!sectionItems.isEmpty() && !playPosWithText.isEmpty() && !sectionContent.toString().trim().isEmpty()) {

                            // Person names are cut to this section's window of the whole text and
                            // made relative to it.
                            List<PersonNameEntity> filterPersonNameEntities = shiftPersonNames(filterNameOffset, filterSectionContent.length(), currentVoice.getFilterPersonNameList());

                            List<PersonNameEntity> personNameEntities = shiftPersonNames(nameOffset, sectionContent.length(), currentVoice.getPersonNameList());

                            // Offsets advance by the section length plus one, e.g. sections of 10
                            // and 8 characters get windows starting at 0 and 11.
                            filterNameOffset += filterSectionContent.length() + 1;

                            nameOffset += sectionContent.length() + 1;

                            // The section gets its text, its first play time in seconds formatted
                            // for display, its items and both map sets, empty copies of its first
                            // and last items as boundaries, and its first and last play times as
                            // start and stop positions.
                            SectionBean section = new SectionBean(sectionContent.toString(), AppUtils.formatElapsedTime(((Long) playPosWithText.firstKey()) / 1000L), sectionItems, playPosWithText, filterPlayPosWithText, pos2Time, posFilter2Time,
                                    filterSectionContent.toString(), filterItems, sectionItems.get(0).copy("").setContentEmpty(), sectionItems.get(sectionItems.size() - 1).copy("").setContentEmpty(), new ArrayList<>(sectionItems), (playPosWithText.firstKey()).intValue(), (playPosWithText.lastKey()).intValue(), filterPersonNameEntities, personNameEntities);

                            sections.add(section);
                            section.setIndex(sections.indexOf(section));
                            // Both ends of the section's play range map to its index, in the full
                            // and, when present, the filtered index map.
                            sectionPos2Index.put(playPosWithText.firstKey(), sections.size() - 1);
                            sectionPos2Index.put(playPosWithText.lastKey(), sections.size() - 1);
                            if (!filterPlayPosWithText.isEmpty()) {
                                filterSectionPos2Index.put(filterPlayPosWithText.firstKey(), sections.size() - 1);
                                filterSectionPos2Index.put(filterPlayPosWithText.lastKey(), sections.size() - 1);
                            }
                        }

                        playPosWithText = new ConcurrentSkipListMap<>();

                        filterPlayPosWithText = new ConcurrentSkipListMap<>();

                        pos2Time = new ConcurrentSkipListMap<>();

                        posFilter2Time = new ConcurrentSkipListMap<>();

                        sectionContent = new StringBuilder(StringConstants.EMPTY_TEXT);

                        filterSectionContent = new StringBuilder(StringConstants.EMPTY_TEXT);

                        concatContent = new StringBuffer(StringConstants.EMPTY_TEXT);

                        concatFilterContent = new StringBuffer(StringConstants.EMPTY_TEXT);


                        sectionItems = new ArrayList<>();

                        filterItems = new ArrayList<>();

                        // Resetting the span offsets to zero makes the next section's offsets
                        // relative to its own text.
                        sectionStartTimeInt = 0;

                        sectionStartTimeFilter = 0;
                    }
                }

                // After the loop, an unterminated last span is recorded using lastItem's end time.
                if (lastItem != null && !TextUtils.isEmpty(concatContent)) {
                    new StringBuilder("文末字符----->").append(lastItem.getContent());
                    final int sectionEndTime = lastItem.getBg() + lastItem.getWe() * 10;

                    playPosWithText.put(start - 0, concatContent.toString() + "-" + sectionStartTimeInt);

                    playPosWithText.put((long) (sectionEndTime - 0), concatContent.toString() + "-" + sectionStartTimeInt);

                    pos2Time.put(sectionStartTimeInt, (int) (start - 0));
                }

                // The same for the filtered span, using lastItemFilter.
                if (lastItemFilter != null && !TextUtils.isEmpty(concatFilterContent)) {

                    new StringBuilder("文末字符 过滤----->").append(lastItemFilter.getContent());

                    final int sectionEndTime = lastItemFilter.getBg() + lastItemFilter.getWe() * 10;

                    filterPlayPosWithText.put(startFilter - 0, concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                    filterPlayPosWithText.put((long) (sectionEndTime - 0), concatFilterContent.toString() + "-" + sectionStartTimeFilter);

                    posFilter2Time.put(sectionStartTimeFilter + 0, (int) (startFilter - 0));
                }

                // The trailing section after the last marker is kept under the same conditions,
                // without advancing the name offsets.
                if (!sectionItems.isEmpty()) {

                    if (!playPosWithText.isEmpty() && !sectionContent.toString().trim().isEmpty()) {

                        List<PersonNameEntity> filterPersonNameEntities = shiftPersonNames(filterNameOffset, filterSectionContent.length(), currentVoice.getFilterPersonNameList());

                        List<PersonNameEntity> personNameEntities = shiftPersonNames(nameOffset, sectionContent.length(), currentVoice.getPersonNameList());


                        SectionBean section = new SectionBean(sectionContent.toString(), AppUtils.formatElapsedTime((long) playPosWithText.firstKey() / 1000L), sectionItems, playPosWithText, filterPlayPosWithText, pos2Time, posFilter2Time,
                                filterSectionContent.toString(), filterItems, sectionItems.get(0).copy("").setContentEmpty(), sectionItems.get(sectionItems.size() - 1).copy("").setContentEmpty(), new ArrayList<>(sectionItems), playPosWithText.firstKey().intValue(), playPosWithText.lastKey().intValue(), filterPersonNameEntities, personNameEntities);

                        sections.add(section);
                        section.setIndex(sections.indexOf(section));
                        sectionPos2Index.put(playPosWithText.firstKey(), sections.size() - 1);
                        sectionPos2Index.put(playPosWithText.lastKey(), sections.size() - 1);
                    }
                    if (!filterPlayPosWithText.isEmpty()) {
                        filterSectionPos2Index.put(filterPlayPosWithText.firstKey(), sections.size() - 1);
                        filterSectionPos2Index.put(filterPlayPosWithText.lastKey(), sections.size() - 1);
                    }
                }

                // roleItems starts with a fixed entry built with -1 as its last argument; then the
                // first section with a var and each section whose handler differs from the
                // previously added handler add an entry with the section index, e.g. handlers A,
                // A, B, A add entries for sections 0, 2 and 3.
                String tempName = "";
                roleItems.clear();
                UserInfo2 userInfo = new UserInfo2(0, "校对人", 0, -1);
                roleItems.add(userInfo);

                if (currentVoice.getVar() != null && !currentVoice.getVar().isEmpty()) {
                    if (currentRecord.isFlag()) {
                        int startTime = currentVoice.getVar().get(0).getStartTime();
                    }
                    // Vars are matched to sections by position; extra vars are ignored and
                    // sections without a var keep their defaults.
                    for (int i = 0; i < currentVoice.getVar().size(); i++) {
                        if (i < sections.size()) {
                            VoiceSectionVar var = currentVoice.getVar().get(i);
                            sections.get(i).setFlag(currentRecord.isFlag());
                            sections.get(i).setStatus(var.getStatus());
                            sections.get(i).setRead(var.isRead());
                            sections.get(i).setReject(var.isReject());
                            sections.get(i).setRejectNum(var.getRejectNum());
                            sections.get(i).setStaffCode(var.getStaffCode());
                            if (i == 0) {
                                tempName = var.getHandlerName();
                                sections.get(i).setEditUsername(tempName);
                                userInfo = new UserInfo2(1, tempName, AppUtils.getSectionStatus(var), i);
                                roleItems.add(userInfo);
                            } else if (!TextUtils.equals(var.getHandlerName(), tempName)) {
                                tempName = var.getHandlerName();
                                sections.get(i).setEditUsername(tempName);
                                userInfo = new UserInfo2(1, tempName, AppUtils.getSectionStatus(var), i);
                                roleItems.add(userInfo);
                            }
                            // Edit is shown for status 0 when the record's flag is on, and for any
                            // other status when the flag is off and reject equals 1; e.g. flag
                            // off, status 2, reject 1 shows it.
                            if (var.getStatus() == 0 ? currentRecord.isFlag() : !currentRecord.isFlag() && var.isReject() == 1) {
                                sections.get(i).setShowEdit(true);
                            } else {
                                sections.get(i).setShowEdit(false);
                            }
                            sections.get(i).setCommitTime(var.getSubmitTime());
                        }
                    }

                    // With the flag on, the play positions run from the first section's start to
                    // the last section's stop.
                    if (currentRecord.isFlag() && !sections.isEmpty()) {
                        startPlayPosition = sections.get(0).getSectionStartPlayPosition();
                        stopPlayPosition = sections.get(sections.size() - 1).getSectionStopPlayPosition();
                    }

                } else {
                    // Without vars every section is marked normal.
                    for (SectionBean section : sections) {
                        section.setNormal(true);
                    }
                }

                return new AstResultBean(sections, sectionPos2Index, filterSectionPos2Index);
            }
        }
    }

    /**
     * Wave file path named after currentRecord's app file id with a ".wave" suffix; currentRecord
     * must be set.
     */
    public final String getWavePath() {
        return StoragePaths.getWaveDir() + currentRecord.getAppFileID() + ".wave";
    }

    /**
     * Loading is shown only for a refresh; the request carries the record id and token.
     */
    public final void fetchDispatchDetail(String recordId, String token, boolean refresh, SuccessCallback<DispatchDetailBean> success, ErrorCallback error) {
        if (refresh) {
            view.showLoadingIfAttached();
        }
        execute(ApiUtil.getService().getDispatchDetail(new DispatchTaskRequest(recordId, token)), success, error);
    }

    /**
     * Shows a sync tip, then fetches remotely when recordId is set and the network is available,
     * resolving the reply on io and showing the voice on the main thread; any remote error falls
     * back to loadLocalContent. Otherwise the local cache or store is read and handed to
     * ReadDetailObserver.
     */
    @SuppressLint("CheckResult")
    public final void syncContent() {

        view.showTip("转写内容同步中");

        if (!TextUtils.isEmpty(recordId) && AppUtils.isNetworkAvailable(this.view)) {
            ApiUtil.getService().fetchVoiceContent(recordId)
                    .flatMap(httpResultEntity -> resolveVoiceResult(httpResultEntity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(SpeechResultPresenter.this::addDisposable)
                    .subscribe(voice -> showVoice(voice), e -> retryLoadContent(e));
        } else {
            Observable.just("")
                    .map(s -> loadLocalVoice(s))
                    .compose(RxSchedulers.getIoTransformer())
                    .subscribe(new ReadDetailObserver(this));
        }

    }

    private void showVoice(ResultVoice voice) {
        processVoice(voice, true);
    }

    /**
     * currentVoice is set before parsing because buildResultBean reads person names and vars from
     * it, and an empty user id is filled from AppUtils.getUserToken(). Parsing runs on io and
     * bindResult on the main thread; the chain is kept in subscription.
     */
    public final void processVoice(ResultVoice voice, boolean refresh) {
        currentVoice = voice;
        if (TextUtils.isEmpty(voice.getUserId())) {
            currentVoice.setUserId(AppUtils.getUserToken());
        }
        if (refresh) {
            view.showTip("正在解析数据中...");
        }
        subscription = Observable.just(voice)
                .flatMap((item) -> buildSectionsObservable(voice, item))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> bindResult(data));
    }

    /**
     * Fallback when remote sync fails: a stored voice with at least one item is parsed and shown;
     * a null or empty voice, or a read error, shows the timeout tip.
     */
    public final void loadLocalContent() {
        Observable.just("").map((s) -> loadVoiceFromDb(s))
                .compose(RxSchedulers.getIoTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver() {
                    @Override
                    public final void onNext(Object o) {
                        ResultVoice voice = (ResultVoice) o;
                        if (voice != null && !AppUtils.isListEmpty(voice.getResultDtoList())) {
                            processVoice(voice, true);
                        } else {
                            view.showTip("内容同步超时 请检查网络");
                        }
                    }

                    @Override
                    public final void handleError(Throwable e) {
                        view.showTip("内容同步超时 请检查网络");
                    }
                });
    }

    /**
     * Runs StringPassThroughFunction with the new name through RxSchedulers.getIoTransformer(). On
     * success it toasts, dismisses loading, posts a RenameEvent for appFileId with the name,
     * retitles the view and posts a NameChangedEvent; on failure it dismisses loading and toasts.
     */
    public final void renameRecord(String name) {
        Observable.just("")
                .map(new StringPassThroughFunction(this, name))
                .compose(RxSchedulers.getIoTransformer())
                .subscribe(new ErrorHandlingObserver() {
                    @Override
                    public final void onNext(Object o) {
                        ToastUtil.showBottomToast("改名成功");
                        view.dismissLoadingIfAttached();
                        RenameEvent event = new RenameEvent(appFileId);
                        event.name = name;
                        EventBus.getDefault().post(event);
                        view.setTitle(name);
                        EventBus.getDefault().post(new NameChangedEvent(null, appFileId, name));
                    }

                    @Override
                    public final void handleError(Throwable e) {
                        view.dismissLoadingIfAttached();
                        ToastUtil.showBottomToast("改名失败");
                    }
        });
    }

    /**
     * Error path of uploadAndDispatch: moves the wave file back from its temp name before
     * reporting the message.
     */
    private void renameWaveFile(File temp, ErrorCallback error, String name) {
        temp.renameTo(this.mWaveFile);
        error.onError(name);
    }

    /**
     * Dismisses loading before reporting the message to the error callback.
     */
    private void failAndHide(ErrorCallback error, String msg) {
        view.dismissLoadingIfAttached();
        error.onError(msg);
    }

    /**
     * Reports success first, then dismisses loading.
     */
    private void succeedAndHide(SuccessCallback success, Object data) {
        success.onSuccess(data);
        view.dismissLoading();
    }

    /**
     * Draws the idle wave at the computed width only when no wave file was found for existing
     * audio.
     */
    private void drawCenterLine(DecodePcmResult result) {
        if (result.isDrawCenterLine()) {
            int waveWidth = result.getWaveWidth();
            view.waveView.showIdle(waveWidth);
        }
    }

    /**
     * Looks for a wave file in order: the hashed-path file under the wave dir, the record's wave
     * path, then a temp file named after the audio; the first found is loaded. If none exists,
     * playbackDuration is read from the audio and the idle line is requested; if the audio itself
     * is missing, only the duration is read.
     */
    public final void loadAudioFile(File audio, long duration) {

        this.<DecodePcmResult>execute(Observable.just("")
                .map(new Function<Object, DecodePcmResult>() {
                    @Override
                    public DecodePcmResult apply(Object s) {
                        boolean drawCenterLine = false;
                        if (audio.exists()) {
                            File temp = new File(StoragePaths.getWaveDir() + File.separator + AudioUtil.hashPath(audio.getAbsolutePath())
                                    + File.separator + AudioUtil.hashPath(audio.getAbsolutePath()) + ".wave");
                            if (temp.exists()) {
                                loadWaveData(SpeechResultPresenter.this, temp.getAbsolutePath());
                            } else if (new File(getWavePath()).exists()) {
                                loadWaveData(SpeechResultPresenter.this, getWavePath());
                            } else if (new File(StoragePaths.getWaveDir() + File.separator + "temp"
                                    + File.separator + audio.getName() + ".wave").exists()) {
                                loadWaveData(SpeechResultPresenter.this, StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + audio.getName() + ".wave");
                            } else {
                                playbackDuration = AudioUtil.getAudioDuration(audio.getAbsolutePath());
                                playbackDuration = playbackDuration <= 0 ? duration : playbackDuration;
                                drawCenterLine = true;
                            }
                        } else {
                            playbackDuration = AudioUtil.getAudioDuration(audio.getAbsolutePath());
                            playbackDuration = playbackDuration <= 0 ? duration : playbackDuration;
                        }
                        // Width is playbackDuration divided by 25, e.g. 50000 gives 2000; when a
                        // wave file was found, playbackDuration keeps its previous value.
                        return new DecodePcmResult((int) (playbackDuration / 25L), drawCenterLine);
                    }
                }), result -> drawCenterLine(result), null);

    }

    /**
     * Chooses a parser by the content of the record's wave path, not by path: a JSON array is
     * parsed by ParseWaveFunction from getWavePath() and shown by ShowWaveConsumer; anything else
     * decodes the given path and delivers it to WaveObserver, which is registered with
     * addDisposable.
     */
    public static void loadWaveData(SpeechResultPresenter speechResultPresenter, String path) {

        if (speechResultPresenter.isIosWaveFile()) {
            Observable.just("")
                    .map(new ParseWaveFunction(speechResultPresenter))
                    .compose(RxSchedulers.getComputationTransformer())
                    .subscribe(new ShowWaveConsumer(speechResultPresenter));
        } else {
            WaveObserver waveObserver = new WaveObserver(speechResultPresenter);
            Observable.just(path)
                    .map(new DecodeStringFunction(speechResultPresenter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(waveObserver);
            speechResultPresenter.addDisposable(waveObserver);
        }
    }

    /**
     * Reads at most the first 1024 bytes, decodes them with the platform charset and checks for a
     * leading "["; a missing file, an empty file or a read failure gives false.
     */
    public final boolean isIosWaveFile() {
        File file = new File(getWavePath());
        if (!file.exists()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int size = fileInputStream.read(buffer);
            fileInputStream.close();
            if (size != -1) {
                String data = new String(buffer);
                new StringBuilder("ios wave data --->").append(data);
                // 以 "[" 开头的波形文件按 JSON 数组解析
                if (data.startsWith("[")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Uploads the audio and, if present, its wave file, then submits the dispatch with the
     * returned file ids. A missing audio file reports an error and sends nothing.
     */
    public final void uploadAndDispatch(String taskNumber, String path, DispatchRequest dispatchBean, SuccessCallback<List<DispatchTaskBean>> success, ErrorCallback error) {
        new StringBuilder("upload filePath:").append(path);
        final File temp;
        final File audio = new File(path);
        if (audio.exists()) {
            // The wave file is looked for under a hashed-path name first, then under a temp name
            // built from the audio file name.
            mWaveFile = new File(StoragePaths.getWaveDir() + File.separator + AudioUtil.hashPath(audio.getAbsolutePath())
                    + File.separator + AudioUtil.hashPath(audio.getAbsolutePath()) + ".wave");
            if (!mWaveFile.exists()) {
                mWaveFile = new File(StoragePaths.getWaveDir() + File.separator + "temp"
                        + File.separator + audio.getName() + ".wave");
            }
        } else {
            error.onError("音频文件不存在");
            return;
        }
        int requests;
        // Two uploads when a wave file exists, otherwise only the audio.
        if (mWaveFile.exists()) {
            requests = 2;
        } else {
            requests = 1;
        }
        // Unique temp name in the ast dir, millisecond time plus appFileId; the wave is moved here
        // so its upload can be told apart by file name.
        temp = new File(StoragePaths.getAstDir() + System.currentTimeMillis() + "_" + appFileId);

        Observable<UploadFileEntity>[] tasks = new Observable[requests];

        for (int i = 0; i < requests; i++) {
            File uploadFile;
            if (i == 0) {
                uploadFile = audio;
            } else {
                // The move happens while the tasks are built, before any subscription; the
                // dispatch step and the error path move it back.
                mWaveFile.renameTo(temp);
                uploadFile = temp;
            }

            final MediaType contentType = MediaType.parse("application/otcet-stream");
            final RequestBody requestFile = RequestBody.create(contentType, uploadFile);
            final MultipartBody.Part body = MultipartBody.Part.createFormData("file", uploadFile.getName(), requestFile);
            final Observable<UploadFileEntity> uploadTask = ApiUtil.getService().uploadPart(taskNumber, body).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.io())
                    .map(new Function<HttpResultEntity<UploadFileEntity>, UploadFileEntity>() {
                        @Override
                        public UploadFileEntity apply(@NonNull HttpResultEntity<UploadFileEntity> uploadFileEntityHttpResultEntity) throws Exception {
                            String code = uploadFileEntityHttpResultEntity.getCode();
                            // A code other than "200" turns the upload into an error carrying the
                            // server message.
                            if (!"200".equals(code)) {
                                throw new Exception(uploadFileEntityHttpResultEntity.getMessage());
                            }
                            return uploadFileEntityHttpResultEntity.getResult();
                        }
                    });
            tasks[i] = uploadTask;
        }

        // zipArray waits for one result from every upload, delays errors until all finish, and
        // collects the entities in task order, audio first.
        Observable<ArrayList<UploadFileEntity>> zipped = Observable.zipArray(os -> toUploadFileList(os), true, 1, tasks);
        Observable<?> observable = zipped.flatMap(new Function<ArrayList<UploadFileEntity>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull ArrayList<UploadFileEntity> uploadFileEntities) {
                // Each uploaded file id is written into every paragraph of every receiver: the
                // entity whose original name equals temp's name goes to waveFileId, the others to
                // mdcId.
                for (UploadFileEntity entity : uploadFileEntities) {
                    for (ReceivePeople item : dispatchBean.getDetals()) {
                        for (ParagraphBean paragraph : item.getParagraph()) {
                            // 波形文件的 fileId 写入 waveFileId，其余写入 mdcId
                            if (TextUtils.equals(entity.getOriginalFileName(), temp.getName())) {
                                paragraph.setWaveFileId(entity.getFileId());
                            } else {
                                paragraph.setMdcId(entity.getFileId());
                            }
                        }
                    }
                }
                // Moves the wave file back before submitting the dispatch request.
                temp.renameTo(mWaveFile);
                new StringBuilder("分派request:").append(JsonCodec.toJson(dispatchBean));
                return ApiUtil.getService().submitDispatch(dispatchBean);
            }
        });
        execute(observable, success, s -> renameWaveFile(temp, error, s));

    }

    /**
     * Errors are shown as a bottom toast.
     */
    public final void fetchContactList(SuccessCallback<List<ContactUserEntity>> success) {
        execute(ApiUtil.getService().getContactList(), success, ToastUtil::showBottomToast);
    }

    /**
     * Empty string when the view is gone.
     */
    public final String getActivityText() {
        AstResultActivity2 astActivity = this.view;
        String text = "";
        return astActivity != null ? ((AstResultActivity2) astActivity).getFullText() : text;
    }

    public final void shareWithEmail(ShareWithEmail shareBody,
                                SuccessCallback<List<ShareWithEmail.SharewithDto>> success, ErrorCallback error) {
        execute(ApiUtil.getService().shareByEmail(shareBody), success, error);
    }

    /**
     * Reassigns the task to staffCode.
     */
    public final void dispatchToStaff(String taskNumber, String token, String staffCode, SuccessCallback<Object> success, ErrorCallback error) {
        execute(ApiUtil.getService().reassignDispatch(new DispatchTaskRequest(taskNumber, token).setStaffCode2(staffCode)), success, error);
    }

    /**
     * Loading stays visible until one of the callbacks runs; both paths dismiss it.
     */
    public final void dispatchTask(String taskNumber, String token, SuccessCallback<Object> success, ErrorCallback error) {
        view.showLoadingIfAttached();
        execute(ApiUtil.getService().dispatchTask(new DispatchTaskRequest(taskNumber, token)),
                data -> hideLoadingAndSucceed(success, data), msg -> failAndHide(error, msg));
    }

    /**
     * Sends a rejection for currentRecord with the given reason. On code "200" each var of
     * currentVoice is updated, reason "1" setting reject 1 and "2" setting reject 2 with status 0,
     * other reasons changing nothing, and the voice is stored; the entity is passed on whatever
     * its code.
     */
    public final void rejectDispatch(String taskNumber, String reason, SuccessCallback<Object> success) {
        view.showDefaultLoading();
        DispatchRejectRequest request = new DispatchRejectRequest(currentRecord.getId(), taskNumber, reason, "1");
        execute(ApiUtil.getService().rejectDispatch(request).map(new Function<HttpResultEntity, Object>() {
            @Override
            public Object apply(@NonNull HttpResultEntity entity) {
                if (TextUtils.equals(entity.getCode(), "200")) {
                    for (VoiceSectionVar item : currentVoice.getVar()) {
                        if (reason.equals("1")) {
                            item.setReject(1);
                        } else if (reason.equals("2")) {
                            item.setReject(2);
                            item.setStatus(0);
                        }
                    }
                    AudioRecordStore.saveResultVoice(currentVoice);
                }

                return entity;
            }
        }), o -> succeedAndHide(success, o), s -> showErrorAndHide(s));
    }

    /**
     * Shows loading and sends currentRecord's id with taskNumber; this method does not dismiss
     * loading itself.
     */
    public final void updateDispatchDoneTime(String taskNumber, SuccessCallback<Object> success, ErrorCallback error) {
        view.showDefaultLoading();
        execute(ApiUtil.getService().updateDispatchDoneTime(new UpdateDispatchDoneTimeRequest(currentRecord.getId(), "1", taskNumber)), success, error);
    }

    /**
     * Serializes the edit request to a JSON body for editVoice.
     */
    public final void updateVoice(EditorUpdateVoiceRequest request, SuccessCallback<String> success, ErrorCallback error){
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), json);

        execute(ApiUtil.getService().editVoice(requestBody), success, error);
    }

    /**
     * Renames the cached entry for appFileId and saves it when it exists, then returns result
     * unchanged.
     */
    public static String renameAndReturn(SpeechResultPresenter speechResultPresenter,String name, String result) {
        AudioRecordCache cache = AudioRecordStore.getCache(speechResultPresenter.appFileId);
        if (cache != null) {
            cache.setVoiceName(name);
            AudioRecordStore.saveCache(cache);
        }
        return result;
    }

    /**
     * An empty id sends nothing. On success it toasts, dismisses loading, posts a RenameEvent,
     * retitles the view and renames every cached entry for appFileId in AudioCacheHolder.caches
     * without saving them; on failure it toasts and dismisses loading.
     */
    public final void renameVoiceRemote(String voiceId, String name) {
        if (TextUtils.isEmpty(voiceId)) {
            return;
        }
        ApiUtil.renameVoice(voiceId, name, new BaseObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(Object json) {
                ToastUtil.showBottomToast("改名成功");
                view.dismissLoadingIfAttached();
                RenameEvent event = new RenameEvent(appFileId);
                event.name = name;
                EventBus.getDefault().post(event);
                view.setTitle(name);
                for (AudioRecordCache cache : AudioCacheHolder.caches) {
                    if (TextUtils.equals(cache.getAppFileId(), appFileId)) {
                        cache.setVoiceName(name);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showBottomToast("改名失败 请检查网络");
                view.dismissLoadingIfAttached();
            }
        });
    }

    /**
     * Results pass through ContactListFilter, so a code other than "200" becomes a stream error.
     */
    public final void searchContacts(String name, SuccessCallback<List<ContactUserEntity>> success, ErrorCallback error) {
        execute(ApiUtil.getService().searchContacts(name, null).map(new ContactListFilter(this)), success, error);
    }

    /**
     * Clears both person name lists and replaces the item list through update() before storing
     * currentVoice; currentVoice must be non-null.
     */
    public static void saveResultList(SpeechResultPresenter speechResultPresenter, List list) {
        speechResultPresenter.currentVoice.setPersonNameList(new ArrayList<PersonNameEntity>());
        speechResultPresenter.currentVoice.setFilterPersonNameList(new ArrayList<PersonNameEntity>());
        speechResultPresenter.currentVoice.update().setResultDtoList(list);
        AudioRecordStore.saveResultVoice(speechResultPresenter.currentVoice);
    }

    /**
     * Marks the first role whose version equals position: type 2 sets status 6, any other type
     * status 4; no match changes nothing.
     */
    public final void setRoleStatus(int type, int position) {
        UserInfo2 found = null;
        for (UserInfo2 userInfo : roleItems) {
            if (userInfo.version == position) {
                found = userInfo;
                break;
            }
        }

        if (found != null) {
            if (type == 2) {
                found.status = 6;
            } else {
                found.status = 4;
            }
        }
    }

    public final void fetchContactsAll(SuccessCallback<List<ContactUserEntity>> success) {
        execute(ApiUtil.getService().fetchStaffList(), success, ToastUtil::showBottomToast);
    }

    /**
     * Zipper for uploadAndDispatch; each element must be an UploadFileEntity or the cast throws.
     */
    public static ArrayList toUploadFileList(Object[] objArray) {
        ArrayList list = new ArrayList();

        for (int i = 0; i < objArray.length; ++i) {
            Object e = objArray[i];
            list.add((UploadFileEntity) e);
        }

        return list;
    }

    // 取出起始位置落在 [start, start + length] 内的人名，并改为相对段落的位置
    public static List<PersonNameEntity> shiftPersonNames(int start, int length, List<PersonNameEntity> names) {
        // Null or empty names give a new empty list. The window is inclusive at both ends, e.g.
        // start 11 and length 8 keep names starting at 11 to 19, 15 becoming 4; the start is
        // changed on the copy from copy().
        if (names != null && !names.isEmpty()) {
            List<PersonNameEntity> shifted = new ArrayList<>();
            int end = length + start;
            for (PersonNameEntity name : names) {
                if (start <= name.getStartIndex() && name.getStartIndex() <= end) {
                    PersonNameEntity copy = name.copy();
                    copy.setStartIndex(copy.getStartIndex() - start);
                    shifted.add(copy);
                }
            }
            return shifted;
        }
        return new ArrayList<>();
    }

}
