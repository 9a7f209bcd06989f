/*
 * Drives the recording list screen. Stored records are merged with local audio caches through an
 * IO transformer, hidden ids are dropped, the current keyword is applied and the result is pushed
 * into the fragment's adapter. syncRecords refreshes from the server and then reloads locally.
 * Exports, uploads, contact searches and email sharing go through ApiUtil, UploadManager or the
 * base request helper. Every subscription's disposable is registered with the base presenter.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import ixbevio.AstListFragment2;
import ixbevio.RecordAudioFragment;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConvertRecordPresenter3 extends BasePresenter<AstListFragment2> {
    // Ids of records that are left out of the list
    public static List<String> hiddenIds = new ArrayList();
    /**
     * Holds the last filter passed to filterRecords. It stays null until the first call, and null
     * shows every record.
     */
    public String keyword;
    /**
     * Holds the full list after hidden ids are removed but before keyword filtering.
     * SyncStatusCallback updates statuses in it.
     */
    public List<ConvertRecordEntity> records = new ArrayList();

    public ConvertRecordPresenter3(AstListFragment2 astListFragment2) {
        super(astListFragment2);
        // Calls loadCaches with argument 1 before the first list load. The merge step reads
        // AudioCacheHolder.caches and keeps only type 1 entries.
        AudioCacheHolder.loadCaches(1);
        loadRecords();
    }

    public final void loadRecords() {
        // Starts from a dummy empty string only so that MergeRecordsFunction can run through the
        // IO transformer. The merged list, sorted newest first, arrives in onNext.
        Observable.just("").map(new MergeRecordsFunction(this)).compose(RxSchedulers.getIoTransformer()).subscribe(new ErrorHandlingObserver() {
            @Override
            public final void handleError(Throwable throwable) {
                ToastUtil.showBottomToast("读取列表失败");
                ConvertRecordPresenter3.this.view.dismissLoading();
                throwable.printStackTrace();
            }

            @Override
            public final void onNext(Object obj) {
                List<ConvertRecordEntity> list = (List) obj;
                if (list != null) {
                    // Records still marked as uploading get status 5 when the upload manager allows it
                    for (ConvertRecordEntity record : list) {
                        if (record.getVoiceStatus() == 4 && UploadManager.canUpload(record.getId())) {
                            record.setVoiceStatus(5);
                        }
                    }
                }
                // Rebuilds records from scratch so that removed or newly hidden entries do not
                // linger.
                ConvertRecordPresenter3.this.records.clear();
                for (ConvertRecordEntity convertRecordEntity : list) {
                    boolean isHidden = false;
                    // A record is hidden when any non-empty id in hiddenIds equals its id. The
                    // flag only turns on, so later matches change nothing.
                    for (String s : ConvertRecordPresenter3.hiddenIds) {
                        if (!(TextUtils.isEmpty(s) || !s.equals(convertRecordEntity.getId()) || isHidden)) {
                            isHidden = true;
                        }
                    }
                    if (!isHidden) {
                        ConvertRecordPresenter3.this.records.add(convertRecordEntity);
                    }
                }
                // Re-applies the last keyword so that a reload keeps the current search.
                ConvertRecordPresenter3.this.filterRecords(ConvertRecordPresenter3.this.keyword);
            }

            @Override
            public final void onStart() {
                ConvertRecordPresenter3.this.addDisposable(this);
            }
        });
    }

    public final void loadContacts(BasePresenter.SuccessCallback<List<ContactUserEntity>> successCallback) {
        request(ApiUtil.getService().getContacts(), successCallback, ToastUtil::showBottomToast);
    }

    public final void exportRecord(final ConvertRecordEntity convertRecordEntity, final boolean shareDirectly) {
        // shareDirectly picks the success path. True opens the share flow for the Word file path.
        // False asks the fragment to share that file only if it exists.
        final BaseObserver<Object> observer = new BaseObserver<Object>() {
            @Override
            public final void onSubscribed(Disposable disposable) {
                ConvertRecordPresenter3.this.addDisposable(disposable);
            }

            @Override
            public final void onSuccess(Object obj) {
                ConvertRecordPresenter3.this.view.dismissLoading();
                if (shareDirectly) {
                    Fragment fragment = (AstListFragment2) ConvertRecordPresenter3.this.view;
                    ShareHelper.onShareRequested(fragment.getActivity(), convertRecordEntity.getWordFilePath());
                    return;
                }
                AstListFragment2 listFragment = (AstListFragment2) ConvertRecordPresenter3.this.view;
                convertRecordEntity.getId();
                listFragment.shareFileIfExists(convertRecordEntity.getWordFilePath());
            }

            @Override
            public final void onFailure(String message) {
                ConvertRecordPresenter3.this.view.dismissLoading();
                ToastUtil.showBottomToast(message);
            }
        };
        // Passes the record id, its Word file path and the value "1" to fetchRecordByKey. The
        // observer above handles the outcome.
        ApiUtil.fetchRecordByKey(convertRecordEntity.getId(), convertRecordEntity.getWordFilePath(), "1", observer);
    }

    public final void shareByEmail(ShareWithEmail shareWithEmail, BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>> successCallback, BasePresenter.ErrorCallback errorCallback) {
        request(ApiUtil.getService().shareWithEmail(shareWithEmail), successCallback, errorCallback);
    }

    /**
     * Keeps records whose voice name contains the filter, with case-sensitive matching. A null or
     * empty filter keeps everything. With the filter "mee", a record named "Team meeting" is kept
     * but "Meeting" is not, and unnamed records are dropped.
     */
    public final void filterRecords(String filter) {
        this.keyword = filter;
        ArrayList arrayList = new ArrayList();
        for (ConvertRecordEntity next : this.records) {
            if (TextUtils.isEmpty(filter) || (next.getVoiceName() != null && next.getVoiceName().contains(filter))) {
                arrayList.add(next);
            }
        }
        AstListFragment2 astListFragment2 = (AstListFragment2) this.view;
        astListFragment2.dismissLoading();
        // 8 and 0 are View.GONE and View.VISIBLE, so the list hides when nothing matches.
        astListFragment2.recyclerView.setVisibility(arrayList.isEmpty() ? 8 : 0);
        // The record being recorded right now is shown in the header instead of the list
        if (!arrayList.isEmpty() && TextUtils.equals(RecordAudioFragment.Companion.getCurrentRecordId(), ((ConvertRecordEntity) arrayList.get(0)).getAppFileID())) {
            ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) arrayList.get(0);
            astListFragment2.timeView.setText(convertRecordEntity.getCreateTime());
            astListFragment2.nameView.setText(convertRecordEntity.getVoiceName());
            astListFragment2.timerRunning = true;
            // Clearing the headers first means repeated filtering never stacks more than one
            // real-time header.
            astListFragment2.adapter.clearHeaders();
            astListFragment2.adapter.addHeader(astListFragment2.realTimeItemView);
            // The record is removed only from the adapter's copy, so it is not shown twice. The
            // records field still holds it.
            arrayList.remove(0);
        }
        astListFragment2.adapter.setItems((List<ConvertRecordEntity>) arrayList);
    }

    public final void searchContacts(String query, BasePresenter.SuccessCallback<List<ContactUserEntity>> successCallback, BasePresenter.ErrorCallback errorCallback) {
        request(ApiUtil.getService().searchContacts(query, null), successCallback, errorCallback);
    }

    public final void syncRecords(final boolean showResult) {
        ApiUtil.fetchRecords(new BaseObserver() {
            @Override
            public final void onSubscribed(Disposable disposable) {
                ConvertRecordPresenter3.this.addDisposable(disposable);
            }

            @Override
            public final void onSuccess(Object obj) {
                // When no keyword is set, this branch hides the tip, shows the optional toast and
                // dismisses loading. With a keyword, filterRecords dismisses loading after the
                // reload.
                if (TextUtils.isEmpty(ConvertRecordPresenter3.this.keyword)) {
                    ((AstListFragment2) ConvertRecordPresenter3.this.view).tipView.setVisibility(8);
                    if (showResult) {
                        ConvertRecordPresenter3.this.view.showToastIfVisible("同步成功");
                    }
                    ConvertRecordPresenter3.this.view.dismissLoading();
                }
                // Reloads from local storage in both cases so that the list reflects the sync.
                ConvertRecordPresenter3.this.loadRecords();
            }

            @Override
            public final void onFailure(String message) {
                ConvertRecordPresenter3.this.view.dismissLoading();
                ConvertRecordPresenter3.this.view.showToastIfVisible("同步失败 请检查网络");
            }
        });
    }

    public final boolean uploadAudio(ConvertRecordEntity convertRecordEntity, String language) {
        // Returns false and changes nothing when the audio file is missing. Otherwise the record
        // is marked status 4 in memory before the upload starts.
        File file = new File(convertRecordEntity.getVoiceFilePath());
        if (!file.exists()) {
            ToastUtil.showResText(R.string.audio_file_not_exist);
            return false;
        }
        convertRecordEntity.setVoiceStatus(4);
        // The timestamp query parameter makes each upload URL different.
        String uploadUrl = ApiConfig.baseUrl + "cmmo-mdc/file/upload?time=" + System.currentTimeMillis();
        try {
            final String id = convertRecordEntity.getId();
            int targetLanguage = 1;
            // "en" maps to 2, and anything else, including null, maps to 1. targetLanguage below
            // repeats this mapping for the status request.
            int requestLanguage = "en".equals(language) ? 2 : 1;
            long voiceTime = AudioUtil.getDuration(file.getAbsolutePath());
            final RecordAudioRequest recordAudioRequest = new RecordAudioRequest();
            recordAudioRequest.setId(id);
            recordAudioRequest.setaIVersion("1");
            recordAudioRequest.setFileSize(file.length() + "");
            // The app file id sent is the file's name only, not its path.
            recordAudioRequest.setAppFileID(file.getName());
            recordAudioRequest.setTargeLan(requestLanguage);
            recordAudioRequest.setVoiceTime(voiceTime);
            // UploadCallback receives this same request object and fills in its status and upload
            // result later.
            UploadManager.uploadFile(id, uploadUrl, file, new UploadCallback(this, id, recordAudioRequest));
            RecordAudioRequest statusRequest = new RecordAudioRequest();
            statusRequest.setId(convertRecordEntity.getId());
            statusRequest.setVoiceStatus(4);
            if ("en".equals(language)) {
                targetLanguage = 2;
            }
            statusRequest.setTargeLan(targetLanguage);
            // The status-4 request goes out right after the upload starts, without waiting for the
            // upload to finish.
            ApiUtil.recordAudio(statusRequest);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
