/*
 * Syncs conversion records from a paged remote list into local storage and the view, and filters
 * the shown records by a case-insensitive name keyword. Construction loads the stored records.
 * updateStatus restarts paging at page 1, loadPage fetches one page, and onPageLoaded gathers
 * pages in pagedRecords and calls loadPage again while more pages exist. For category 0 the
 * gathered list is saved to AudioRecordStore and then reloaded through loadLocalRecords; for other
 * categories it is shown directly.
 */
package unnamed;

import ixbevio.AsrRecordManager;

import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConvertRecordPresenter2 extends BaseAstPresenter implements PendingCallback {
    /**
     * Gathers every page of the current sync; it is cleared when page 1 arrives.
     */
    public final List<ConvertRecordEntity> pagedRecords;
    /**
     * The list that keyword filtering searches; it is replaced wholesale after a local load or a
     * sync of a non-zero category.
     */
    public final List<ConvertRecordEntity> records;
    public final ApiService service;

    public String searchKeyword;
    /**
     * Next page to request, counted from 1; updateStatus resets it and onPageLoaded advances it.
     */
    public int pageNum = 1;
    public final int pageSize = 1000;

    /**
     * Receives results from AsrRecordManager after onPageLoaded submits a page with this presenter
     * as the callback. Completed entries are appended to the view and failed ones update existing
     * entries; each step is skipped when the view is null.
     */
    @Override
    public final void onResult(List<? extends ConvertRecordEntity> translateCompleteAudioList, List<? extends ConvertRecordEntity> translateFailAudioList) {
        Intrinsics.checkNotNullParameter(translateCompleteAudioList, "translateCompleteAudioList");
        Intrinsics.checkNotNullParameter(translateFailAudioList, "translateFailAudioList");
        if (this.view != null) {
            this.view.appendRecords(translateCompleteAudioList);
        }
        if (this.view != null) {
            this.view.updateRecords(translateFailAudioList);
        }
    }

    /**
     * Handles one fetched page. Example with three pages: page 1 clears pagedRecords and adds its
     * items, and hasNextPage raises pageNum to 2 and fetches again. Page 2 adds its items and
     * pageNum becomes 3. Page 3 has no next page, so it ends the loop and takes the category
     * branch with all three pages gathered.
     */
    public static final void onPageLoaded(ConvertRecordPresenter2 presenter, boolean backup, int recordCategory, ListResultEntity listResultEntity) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AsrRecordManager manager = AsrRecordManager.INSTANCE;
        List list = listResultEntity.getList();
        if (list == null) list = new ArrayList();
        manager.submitEntities(list, presenter);
        // Clearing only on page 1 keeps the earlier pages of this sync while dropping the items of
        // a previous sync.
        if (presenter.pageNum == 1) {
            presenter.pagedRecords.clear();
        }
        
        Collection collection = listResultEntity.getList();
        
        if (!(collection == null || collection.isEmpty())) {
            List pagedRecords = presenter.pagedRecords;
            List records = listResultEntity.getList();
            Intrinsics.checkNotNullExpressionValue(records, "it.list");
            pagedRecords.addAll(records);
        }

        if (listResultEntity.isHasNextPage()) {
            presenter.pageNum++;
            presenter.loadPage(backup, recordCategory);
        } else if (recordCategory == 0) {
            // Replace the stored records with the freshly synced ones
            Observable<Unit> observable = Observable.just(presenter.pagedRecords).map(list1 -> normalizeRecordTypes(list1));
            // On success, onSyncResult reloads from storage, so the view and records show what was
            // saved; a save failure goes to onSaveError.
            presenter.<Unit>execute(observable, unit -> onSyncResult(backup, presenter, unit), errorMessage -> onSaveError(presenter, errorMessage));
        } else {
            if (backup) {
                presenter.view.showText("同步成功");
            }
            // records is refilled before showText runs, because the filter searches records.
            presenter.records.clear();
            presenter.records.addAll(presenter.pagedRecords);

            presenter.view.showRecords(presenter.pagedRecords);
            // Reapplies filtering with the view's file path as the keyword; a null or empty value
            // shows all records.
            presenter.showText(presenter.view.getFilePath());
        }
    }

    /**
     * Sets each record's type to its recordType minus one, so recordType 2 gives type 1. It then
     * clears every stored conversion record and saves this list in their place.
     */
    public static final Unit normalizeRecordTypes(List list) {
        Intrinsics.checkNotNullParameter(list, "it");

        for (Object obj : list) {
            ((ConvertRecordEntity)obj).setType(((ConvertRecordEntity)obj).getRecordType() - 1);
        }

        AudioRecordStore.clearConvertRecords();
        AudioRecordStore.saveConvertRecords(list);
        return Unit.INSTANCE;
    }

    public final void loadLocalRecords() {
        Observable<List> observable = Observable.just("").map(obj -> queryRecords(this, obj));
        this.<List>execute(observable, list -> showRecords(this, list), errorMessage -> onLocalLoadError(this, errorMessage));
    }

    /**
     * Clears AudioCacheHolder before each request, then fetches page pageNum of the given category
     * with a page size of 1000.
     */
    public final void loadPage(final boolean backup, final int recordCategory) {
        AudioCacheHolder.clear();
        subscribe(this.service.fetchRecordList(this.pageNum, this.pageSize, recordCategory),
                entity -> onPageLoaded(this, backup, recordCategory, entity),
                errorMessage -> onSyncError(recordCategory, this, errorMessage));
    }

    /**
     * For category 0, a failed sync falls back to showing the stored records; other categories
     * show a bottom toast and pass the error to the view.
     */
    public static final void onSyncError(int recordCategory, ConvertRecordPresenter2 presenter, String errorMessage) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (recordCategory == 0) {
            presenter.loadLocalRecords();
        } else {
            ToastUtil.showBottomToast("同步失败:" + errorMessage);
            presenter.view.showError(errorMessage);
        }
    }

    public static final void onSyncResult(boolean backup, ConvertRecordPresenter2 presenter, Unit unit) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (backup) {
            presenter.view.showText("同步成功");
        }
        presenter.loadLocalRecords();
    }

    /**
     * Loads all stored records, passes them to mergeLocalRecords and makes them the new records
     * list. It returns all of them when no keyword is set; otherwise it returns only those whose
     * voiceName contains the keyword, ignoring case, and drops null names.
     */
    public static final List queryRecords(ConvertRecordPresenter2 presenter, String obj) {
        List<ConvertRecordEntity> allRecords = AudioRecordStore.getAllConvertRecord();
        Intrinsics.checkNotNullExpressionValue(allRecords, "getAllConvertRecord()");
        presenter.mergeLocalRecords(allRecords);
        presenter.records.clear();
        presenter.records.addAll(allRecords);
        CharSequence keyword = presenter.searchKeyword;
        if (keyword == null || keyword.length() == 0) {
            return allRecords;
        }
        ArrayList destination = new ArrayList();

        for (ConvertRecordEntity entity : allRecords) {
            if (entity.getVoiceName() != null && StringsKt.contains(entity.getVoiceName(), presenter.searchKeyword, true)) {
                destination.add(entity);
            }
        }
        return CollectionsKt.toMutableList(destination);
    }

    public static final void showFilteredRecords(ConvertRecordPresenter2 presenter, List list) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AstView astview = presenter.view;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        astview.showAllRecords(list);
    }

    public static final void onSaveError(ConvertRecordPresenter2 presenter, String errorMessage) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.view.showError(errorMessage);
        Intrinsics.stringPlus("数据保存失败：", errorMessage);
    }

    public static final void onLocalLoadError(ConvertRecordPresenter2 presenter, String errorMessage) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.stringPlus("本地数据获取失败:", errorMessage);
        presenter.view.showError(errorMessage);
    }

    public static final void showError(String errorMessage) {
    }

    /**
     * Filters records rather than storage, so it sees only what the last load or sync put there.
     * Example: keyword "ab" keeps "Abc" and drops "xyz", null names and empty names.
     */
    public static final List filterLocalRecords(ConvertRecordPresenter2 presenter, String keyword, String obj) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(obj, "it");

        Iterable iterable = presenter.records;
        Collection destination = new ArrayList();

        for (Object element : iterable) {
            String voiceName = ((ConvertRecordEntity)element).getVoiceName();
            if (voiceName != null && voiceName.length() != 0 && StringsKt.contains(voiceName, keyword, true)) {
                destination.add(element);
            }
        }
        return (List)destination;
    }

    public static final void showRecords(ConvertRecordPresenter2 presenter, List list) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ConvertRecordView view = presenter.view;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        view.showRecords(list);
    }

    @Override
    public final void updateStatus(boolean backup, int recordCategory) {
        // Restarting at page 1 makes onPageLoaded clear the previously gathered list.
        this.pageNum = 1;
        loadPage(backup, recordCategory);
    }

    @Override
    public final void refresh() {
        // Detaches this presenter from AsrRecordManager, so later results no longer reach
        // onResult.
        AsrRecordManager.INSTANCE.removeCallback(this);
    }

    @Override
    public final void showText(String keyword) {
        // The keyword is stored first so that later local loads filter with it too; an empty
        // keyword shows records at once, without the async step.
        this.searchKeyword = keyword;
        CharSequence searchKeyword = this.searchKeyword;
        if (searchKeyword == null || searchKeyword.length() == 0) {
            this.view.showAllRecords(this.records);
            return;
        }
        Observable<List> map = Observable.just("").map(obj -> filterLocalRecords(this, keyword, obj));
        this.<List>execute(map, list -> showFilteredRecords(this, list), errorMessage -> showError(errorMessage));
    }

    public ConvertRecordPresenter2(ConvertRecordView convertRecordView) {
        super(convertRecordView);
        Intrinsics.checkNotNullParameter(convertRecordView, "view");
        // Both lists must exist before loadLocalRecords, whose query refills records.
        this.pagedRecords = new ArrayList();
        this.records = new ArrayList();
        this.service = ApiUtil.getService();
        loadLocalRecords();
    }
}
