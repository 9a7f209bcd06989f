/*
 * Drives the main record page: the constructor loads recent records from the local store, and
 * loadMainPageInfo replaces that store with the server's recent list before showing recent and
 * ongoing records. Chosen record ids go to AsrRecordManager with this presenter as callback, so
 * their results reach onResult until startAsr removes it. tipText is filled by loadTipText and
 * reused by showTipText. The other load methods parse server config values into static
 * StringConstants fields.
 */
package unnamed;

import ixbevio.AsrRecordManager;

import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.ast.AstMainRecordInfo;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;

import io.reactivex.Observable;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AstMainPresenter extends BaseMvpPresenter implements PendingCallback {
    public String tipText;

    public AstMainPresenter(PresenterView view) {
        super(view);
        loadRecentRecords();
        // Starts empty so the first showTipText call asks the server instead of showing a cached
        // tip.
        tipText = "";
    }

    public final void loadRecentRecords() {
        // The single dummy item only drives the map step, so the store read and merge run inside
        // the stream; the merged list goes to onRecordsLoaded and an error message to
        // onRecordsError.
        execute(
                Observable.just("")
                        .map(it -> {
                            List<ConvertRecordEntity> list = AudioRecordStore.getRecentConvertRecordEntity();
                            mergeLocalRecords(list);
                            // The same list is returned after mergeLocalRecords, so any merging
                            // reaches the caller only by changing this list in place.
                            return list;
                        }),
                this::onRecordsLoaded,
                this::onRecordsError
        );
    }

    private void onRecordsLoaded(List<ConvertRecordEntity> recentRecordList) {
        // A mutable copy goes to the record manager with this presenter as callback; results for
        // those records arrive later in onResult.
        AsrRecordManager.INSTANCE.submitEntities(CollectionsKt.toMutableList(recentRecordList), this);
        view.showRecentRecords(recentRecordList);
        view.dismissLoading();
        view.finishRefresh();
    }

    private void onRecordsError(String message) {
        view.showError("内容加载失败" + message);
        view.dismissLoading();
        view.finishRefresh();
    }

    @Override
    public final void loadMainPageInfo() {
        Observable observable = ApiUtil.getService().getAstMainPageInfo();
        HttpRequestKt.subscribeMapped(
                this,
                observable,
                (AstMainRecordInfo info) -> {
                    Exception exception = null;
                    // Replacing the stored records is guarded, so a store failure is only saved
                    // through CrashHandler and the server data is still shown.
                    try {
                        // Delete runs before insert so the store ends up holding just the server's
                        // list; if the insert throws after the delete, the store keeps no recent
                        // records until the next successful load.
                        AudioRecordStore.deleteRecentRecords();
                        AudioRecordStore.insertRecords(info.getRecentRecordList());
                    } catch (Exception e) {
                        exception = e;
                    }
                    if (exception != null) {
                        Intrinsics.stringPlus("更新最近七天的记录出错：", exception);
                        CrashHandler.getInstance().saveError(exception);
                    }

                    List<ConvertRecordEntity> recentRecordList = info.getRecentRecordList();
                    mergeLocalRecords(recentRecordList);
                    // The merged list is written back so onMainInfoReceived shows it rather than
                    // the raw server list.
                    info.setRecentRecordList(recentRecordList);
                    return info;
                },
                (AstMainRecordInfo info) -> {
                    onMainInfoReceived(info);
                    return Unit.INSTANCE;
                },
                (String message) -> {
                    ToastUtil.showBottomToast(message);
                    // After a failed request the page falls back to the records already in the
                    // local store.
                    loadRecentRecords();
                    return Unit.INSTANCE;
                });
    }

    private void onMainInfoReceived(AstMainRecordInfo info) {
        List<String> ids = AsrRecordManager.INSTANCE.getStatusTwoIds(info.getRecentRecordList());
        // Ids from the recent and ongoing lists are joined, which needs the first returned list to
        // be mutable for addAll, and are submitted in one call.
        ids.addAll(AsrRecordManager.INSTANCE.getStatusTwoIds(info.getGoingList()));
        AsrRecordManager.INSTANCE.submit(ids, this);
        view.showRecentRecords(info.getRecentRecordList());
        view.showGoingRecords(info.getGoingList());
        view.dismissLoading();
        view.finishRefresh();

        AudioCacheHolder.reset();
    }

    @Override
    public final void onResult(
            List<? extends ConvertRecordEntity> translateCompleteAudioList,
            List<? extends ConvertRecordEntity> translateFailAudioList) {
        // The view is checked for null before each forward, so with no view both lists are
        // dropped.
        if (view != null) {
            view.onTranslateComplete(translateCompleteAudioList);
        }
        if (view != null) {
            view.onTranslateFail(translateFailAudioList);
        }
    }

    @Override
    public final void requestPopup(PopupInfoRequest request) {
        ApiUtil.reportPopupInfo(
                request,
                new BaseObserver() {
                    @Override
                    public final void onResult(Object o) {
                        PopupInfoEntity popupInfo = (PopupInfoEntity) o;
                        view.showPopup(popupInfo, request.getEvent());
                    }
                });
    }

    @Override
    public final void reportPopupRecord(
            ReportPopupRecordRequest request,
            PopupInfoEntity popupInfo) {
        ApiUtil.reportPopupRecord(
                request,
                new BaseObserver() {

                    @Override
                    public final void onResult(Object o) {
                        ((Number) o).intValue();
                        view.onPopupReported(popupInfo, request.getEvent());
                    }
                });
    }

    @Override
    public final void showTipText() {
        // A non-empty cached tip is shown without a request; a null or empty one triggers a fetch,
        // and a null result is shown as an empty string.
        if (tipText == null || tipText.length() == 0) {
            request(
                    ApiUtil.getService().getConfigValue("AsrSdkTip", "AsrSdkTipText"),
                    tip -> {
                        tipText = tip;
                        view.showTip(tipText == null ? "" : tipText, false);
                        view.dismissLoading();
                    },
                    t -> view.dismissLoading());
        } else {
            view.showTip(tipText, false);
        }
    }

    @Override
    public final void startAsr() {
        // Only unregisters this presenter from the record manager, so later results for submitted
        // records no longer reach onResult.
        AsrRecordManager.INSTANCE.removeCallback(this);
    }

    @Override
    public final void loadTipText() {
        request(
                ApiUtil.getService()
                        .getConfigValue("AsrSdkTip", "AsrSdkTipText")
                        .flatMap(
                                it -> {
                                    // A response code other than "200" becomes an exception, which
                                    // reaches the error handler and hides the tip.
                                    if (!Intrinsics.areEqual(it.getCode(), "200")) {
                                        throw new Exception(it.getMessage());
                                    }

                                    // tipText is set before the alert config request, so it is
                                    // filled by the time the alert decides visibility.
                                    tipText = (String) it.getResult();

                                    return ApiUtil.getService().getAlertConfig("1");
                                }),
                alert -> {
                    AlertConfig.put4SP(alert);
                    // The alert config is saved first, and its isShow flag alone decides whether
                    // the tip is shown or hidden.
                    if (alert.isShow()) {
                        view.showTip(tipText == null ? "" : tipText, true);
                    } else {
                        view.hideTip();
                    }
                    view.dismissLoading();
                },
                t -> {
                    view.hideTip();
                    view.dismissLoading();
                });
    }

    @Override
    public final void loadVoiceWordCount() {
        // Failures are ignored here and in the loaders below, so the previous static value stays
        // in place.
        request(
                ApiUtil.getService().getConfigValue("VOICE", "evaluateVoiceWords"),
                it -> StringConstants.voiceWordCount = Integer.parseInt(it),
                t -> {});
    }

    @Override
    public final void loadIntervalTime() {
        request(
                ApiUtil.getService().getConfigValue("VOICE", "evaluateIntervalTime"),
                it -> StringConstants.intervalTimeMillis = Long.parseLong(it) * 1000L,
                t -> {});
    }

    @Override
    public final void loadVoiceDuration() {
        request(
                ApiUtil.getService().getConfigValue("VOICE", "evaluateVoiceDuration"),
                it -> StringConstants.voiceDurationMillis = Long.parseLong(it) * 1000L,
                t -> {});
    }

    @Override
    public final void loadStopDurationMultiplier() {
        // Parsed as a decimal, so a value such as "1.5" is kept as a fractional multiplier.
        request(
                ApiUtil.getService()
                        .getConfigValue("VOICE", "evaluateStopDurationMultiplyingPower"),
                it -> StringConstants.stopDurationMultiplier = Double.parseDouble(it),
                t -> {});
    }
}
