/*
 * Presents the conversion-record list for an AstListFragment by syncing records page by page from
 * the server, saving them through AudioRecordStore and rebuilding the on-screen list from that
 * store merged with audio caches. loadRecords sends a query whose mapper runs on each response
 * before the observer sees it; without a keyword, pages pile up in allRecords and are saved only
 * once an empty page arrives. Each successful page rebuilds the list and calls loadNextPage, so
 * the sync continues until a page comes back empty or the fragment is detached. The remaining
 * methods wrap service calls for contacts, email sharing and Word export, and each registers its
 * disposable with the presenter.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import ixbevio.AstListFragment;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ConvertRecordPresenter extends PagedLoader<AstListFragment> {
    /**
     * Shared by every presenter instance: refreshRecordList drops any record whose id equals a
     * non-empty entry here.
     */
    public static List<String> excludedIds = new ArrayList<>();
    /**
     * The filtered, newest-first list the fragment shows; refreshRecordList clears and refills
     * this same list object rather than replacing it.
     */
    public List<ConvertRecordEntity> records;
    /**
     * Collects the pages of a sync without a keyword until the empty page that ends it.
     */
    public List<ConvertRecordEntity> allRecords;
    /**
     * Remembered by loadRecords so that loadPage and refresh repeat the last query and toast
     * setting.
     */
    public String keyword;
    public boolean notifySuccess;

    public ConvertRecordPresenter(AstListFragment view) {
        super(view);
        this.records = new ArrayList<>();
        this.allRecords = new ArrayList<>();
        // Shows what is already stored before any network sync has run.
        refreshRecordList();
    }

    /**
     * Reruns the last query for the requested page with the last success-toast setting.
     */
    @Override
    public final void loadPage(int page) {
        loadRecords(keyword, page, notifySuccess);
    }

    /**
     * Errors are shown as a bottom toast rather than passed to the caller.
     */
    public final void loadContacts(SuccessCallback<List<ContactUserEntity>> callback) {
        request(ApiUtil.getService().fetchContacts(), callback, ToastUtil::showBottomToast);
    }

    /**
     * Asks the server for the record's Word export, then either hands the file to ShareHelper
     * (shareMode) or to the fragment's shareFile; failures dismiss loading and toast the message.
     */
    public final void exportWord(final ConvertRecordEntity entity, final boolean shareMode) {
        BaseObserver callback = new BaseObserver<Object>() {
            @Override
            public final void onDisposableReady(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public final void onSuccess(Object response) {
                view.dismissLoading();
                if (shareMode) {
                    Fragment fragment = view;
                    entity.getWordFilePath();
                    fragment.getActivity();
                    ShareHelper.onShareRequested(fragment.getActivity(), entity.getWordFilePath());
                } else {
                    AstListFragment fragment = view;
                    entity.getId();
                    fragment.shareFile(entity.getWordFilePath());
                }
            }

            @Override
            public final void onFailure(String message) {
                view.dismissLoading();
                ToastUtil.showBottomToast(message);
            }
        };
        // The per-file word-filter flag is stored under wordFilterPrefix plus appFileID and
        // defaults to false; true sends "0" and false sends "1".
        boolean checkState = (Boolean) PrefsUtils.get(String.format("%s%s",
                AstResultActivity.wordFilterPrefix, entity.getAppFileID()), Boolean.FALSE);
        ApiUtil.fetchDetail(entity.getId(), entity.getWordFilePath(), checkState ? "0" : "1", callback);
    }

    public final void shareByEmail(ShareWithEmail share,
                                   SuccessCallback<List<ShareWithEmail.SharewithDto>> callback, ErrorCallback errorCallback) {
        request(ApiUtil.getService().fetchShareList(share), callback, errorCallback);
    }

    public final void loadRecords(String keyword, final int page, final boolean showSuccessToast) {
        this.keyword = keyword;
        this.notifySuccess = showSuccessToast;
        // Without a keyword, pages are collected until an empty page arrives; then the whole list is stored
        Function responseMapper = new Function<HttpResultEntity, HttpResultEntity>() {
            @Override
            public final HttpResultEntity apply(HttpResultEntity response) {
                List<ConvertRecordEntity> records;
                if (TextUtils.isEmpty(keyword)) {
                    // Page 1 or lower starts a fresh collection, so a refresh never appends to
                    // pages left from an earlier sync.
                    if (page <= 1) {
                        allRecords.clear();
                    }
                    // An empty or missing page ends the sync: every collected record gets type 0,
                    // stored type-0 records are cleared, and the whole collection is saved at
                    // once. Example: pages 1 and 2 bring 20 and 5 records, page 3 is empty, so 25
                    // records replace the stored ones.
                    if (response.getResult() == null
                            || AppUtils.isListEmpty(((ListResultEntity) response.getResult()).getList())) {
                        for (ConvertRecordEntity record : allRecords) {
                            record.setType(0);
                        }
                        AudioRecordStore.clearByType(0);
                        records = allRecords;
                    } else {
                        // A non-empty page is only collected; nothing is saved until the empty
                        // page arrives.
                        allRecords.addAll(((ListResultEntity) response.getResult()).getList());
                        return response;
                    }
                } else {
                    // With a keyword, each page is saved as it arrives without clearing the store;
                    // a null result or list passes through unsaved.
                    if (response.getResult() == null) {
                        return response;
                    }
                    records = ((ListResultEntity) response.getResult()).getList();
                    if (records == null) {
                        return response;
                    }
                    for (ConvertRecordEntity record : records) {
                        record.setType(0);
                    }
                }
                AudioRecordStore.saveRecords(records);
                return response;
            }
        };
        BaseObserver callback = new BaseObserver<ListResultEntity>() {
            @Override
            public final void onDisposableReady(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public final void onSuccess(ListResultEntity response) {
                // hasNext turns false at the first empty or missing page.
                pageControl.page = page;
                pageControl.hasNext = response != null && !AppUtils.isListEmpty(response.getList());
                // Once the fragment is detached, no view is touched and loadNextPage is not
                // called, so paging stops.
                if (!isSyncDone()) {
                    // Only an unfiltered sync hides the tip view (8 is View.GONE), shows the
                    // optional success toast and refreshes the type-0 audio cache.
                    if (TextUtils.isEmpty(keyword)) {
                        view.tipView.setVisibility(8);
                        view.dismissLoading();
                        if (showSuccessToast) {
                            view.showToastIfVisible("\u540c\u6b65\u6210\u529f");
                        }
                        AudioCacheHolder.refreshCache(0);
                    }
                    refreshRecordList();
                    // The sync goes on page by page until the empty page stores what it collected.
                    loadNextPage();
                }
            }

            // A failed page still rebuilds the list from local storage so stored records stay
            // visible; loadNextPage is not called, which ends the sync.
            @Override
            public final void onFailure(String message) {
                view.showToastIfVisible("\u540c\u6b65\u5931\u8d25 \u8bf7\u68c0\u67e5\u7f51\u7edc");
                view.dismissLoading();
                refreshRecordList();
                AudioCacheHolder.refreshCache(0);
            }
        };
        // The page number goes out as a string; responseMapper runs on the raw response before
        // callback receives its result.
        ApiUtil.queryConvertRecords(keyword, String.valueOf(page), responseMapper, callback);
    }

    public final void searchContacts(String keyword, SuccessCallback<List<ContactUserEntity>> callback,
                                     ErrorCallback errorCallback) {
        request(ApiUtil.getService().searchContacts(keyword, null), callback, errorCallback);
    }

    /**
     * Restarts at page 1 with the last keyword, which also clears allRecords for an unfiltered
     * sync.
     */
    public final void refresh(boolean showSuccessToast) {
        loadRecords(keyword, 1, showSuccessToast);
    }

    /**
     * Rebuilds records from local storage: the map step merges stored records with caches and
     * sorts them, then onNext filters excluded ids and updates the fragment.
     */
    public final void refreshRecordList() {
        ErrorHandlingObserver<List<ConvertRecordEntity>> observer=new ErrorHandlingObserver<List<ConvertRecordEntity>>(){
            @Override
            public final void onStart(){
                // Registering this observer lets the presenter dispose it together with its other
                // requests.
                ConvertRecordPresenter.this.addDisposable(this);
            }
            @Override
            public final void onNext(List<ConvertRecordEntity> list){
                // Each record is checked against every excluded id, so the cost grows with both
                // list sizes.
                records.clear();
                for(ConvertRecordEntity recordEntity:list){
                    boolean excluded=false;
                    for(String excludedId:ConvertRecordPresenter.excludedIds){
                        if(!TextUtils.isEmpty(excludedId) && excludedId.equals(recordEntity.getId())){
                            excluded=true;
                            break;
                        }
                    }
                    if(!excluded) {
                        records.add(recordEntity);
                    }
                }
                AstListFragment fragment=ConvertRecordPresenter.this.view;
                List temRecords = records;
                // Reapplies the fragment's own search filter, then shows the recycler (0 is
                // View.VISIBLE) only when records is non-empty.
                fragment.filterByName(fragment.searchKeyword);
                fragment.recyclerView.setVisibility(temRecords.isEmpty()?8:0);
                fragment.adapter.notifyDataChanged();
            }
            @Override
            public final void handleError(Throwable throwable){
                // A read failure only toasts and dismisses loading; records keeps its previous
                // contents.
                ToastUtil.showBottomToast("读取列表失败");
                view.dismissLoading();
                throwable.printStackTrace();
            }
        };
        // The emitted value is ignored; it only starts the map step that reads the store.
        Observable.just("")
                .map(new Function<Object, List<ConvertRecordEntity>>() {
                    @Override
                    public final List<ConvertRecordEntity> apply(Object any) {
                        List<ConvertRecordEntity> recordList = AudioRecordStore.loadConvertRecords(0);
                        List<AudioRecordCache> cacheList = AudioRecordStore.loadAudioCaches(0);
                        // Add in-memory caches of the current user that are not stored yet
                        for (AudioRecordCache cache :AudioCacheHolder.caches) {
                            // matched stays true only when no stored cache has the same appFileId;
                            // such a cache is added only if it has type 0 and its userId equals
                            // the current access token.
                            boolean matched = true;
                            for (AudioRecordCache existing :cacheList) {
                                if (TextUtils.equals(cache.getAppFileId(), existing.getAppFileId())) {
                                    matched = false;
                                    break;
                                }
                            }
                            if (matched
                                    && cache.getType() == 0
                                    && TextUtils.equals(AppUtils.getAccessToken(), cache.getUserId())) {
                                cacheList.add(cache);
                            }
                        }
                        // A cache that matches a record by appFileId copies that record's id as
                        // its voiceId and updates it; the loop does not stop at the first match,
                        // so every matching record is updated. A cache with no record becomes a
                        // new entity, so unconverted recordings still appear.
                        for (AudioRecordCache cache :cacheList) {
                            boolean hasConverted = false;
                            for (ConvertRecordEntity convertRecord : recordList) {
                                if (TextUtils.equals(cache.getAppFileId(), convertRecord.getAppFileID())) {
                                    cache.setVoiceId(convertRecord.getId());
                                    cache.updataConvertRecordEntity(convertRecord);
                                    hasConverted = true;
                                }
                            }
                            if (!hasConverted) {
                                recordList.add(AudioRecordCache.createConvertRecordEntity(cache));
                            }
                        }
                        // Newest first
                        Collections.sort(recordList, new Comparator<ConvertRecordEntity>() {
                            @Override
                            public final int compare(ConvertRecordEntity o1, ConvertRecordEntity o2) {
                                // Returns only the sign of the long difference, so large gaps
                                // cannot overflow an int. Example: o1 at 1000 and o2 at 2000 give
                                // diff 1000, so 1, placing o2 first.
                                long diff = o2.getCreateTimeLong() - o1.getCreateTimeLong();
                                if (diff > 0) {
                                    return 1;
                                } else {
                                    return diff < 0 ? -1 : 0;
                                }
                            }
                        });
                        // The merged, sorted list passes through
                        // ContactUtils.INSTANCE.filterUnflagged before it reaches onNext.
                        return ContactUtils.INSTANCE.filterUnflagged(recordList);
                    }
                })
                .compose(RxSchedulers.getIoTransformer())
                .subscribe(observer);
    }

    /**
     * Server-delete callback: on success the fragment removes the entry named fileName and a toast
     * confirms; on failure only a toast is shown. Both paths dismiss loading.
     */
    public static final class DeleteCallback extends BaseObserver<Object> {

        public final String fileName;
        public final ConvertRecordPresenter presenter;

        public DeleteCallback(ConvertRecordPresenter presenterView, String fileName) {
            this.fileName = fileName;
            this.presenter = presenterView;
        }

        @Override
        public final void onDisposableReady(Disposable disposable) {
            presenter.addDisposable(disposable);
        }

        @Override
        public final void onSuccess(Object obj) {
            presenter.view.dismissLoading();
            presenter.view.removeEntity(fileName);
            ToastUtil.showBottomToast("删除成功");
        }

        @Override
        public final void onFailure(String errMesage) {
            presenter.view.dismissLoading();
            ToastUtil.showBottomToast("删除失败 请检查网络");
        }
    }

    /**
     * Server-rename callback: on success the fragment renames the entry matching the entity's
     * appFileID to newName; on failure a toast is shown and nothing changes.
     */
    public static final class RenameCallback extends BaseObserver<Object> {

        public final ConvertRecordEntity entity;
        public final String newName;
        public final ConvertRecordPresenter presenter;

        public RenameCallback(ConvertRecordPresenter presenterView, ConvertRecordEntity entity, String newName) {
            this.entity = entity;
            this.newName = newName;
            this.presenter = presenterView;
        }

        @Override
        public final void onDisposableReady(Disposable disposable) {
            presenter.addDisposable(disposable);
        }

        @Override
        public final void onSuccess(Object obj) {
            ToastUtil.showBottomToast("改名成功");
            presenter.view.dismissLoading();
            presenter.view.updateVoiceName(entity.getAppFileID(), newName);
        }

        @Override
        public final void onFailure(String message) {
            presenter.view.dismissLoading();
            ToastUtil.showBottomToast("改名失败 请检查网络");
        }
    }

    /**
     * Gives the same rename result as RenameCallback for an Rx stream: onNext updates the name
     * shown in the fragment, while any error goes to handleError and only toasts.
     */
    public static final class RenameObserver extends ErrorHandlingObserver<Object> {

        public final ConvertRecordEntity entity;
        public final String newName;
        public final ConvertRecordPresenter presenter;

        public RenameObserver(ConvertRecordPresenter presenterView, ConvertRecordEntity entity, String newName) {
            this.entity = entity;
            this.newName = newName;
            this.presenter = presenterView;
        }

        @Override
        public final void handleError(Throwable throwable) {
            presenter.view.dismissLoading();
            ToastUtil.showBottomToast("改名失败");
        }

        @Override
        public final void onNext(Object obj) {
            ToastUtil.showBottomToast("改名成功");
            presenter.view.dismissLoading();
            presenter.view.updateVoiceName(entity.getAppFileID(), newName);
        }
    }

    /**
     * True once the list screen is gone: a reply that comes later has no view to update.
     */
    public final boolean isSyncDone() {
        return view == null || !view.isAdded();
    }
}
