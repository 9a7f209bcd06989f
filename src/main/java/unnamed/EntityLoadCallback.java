/*
 * Receives a loaded record entity and adjusts its voice status. It then closes the loading
 * indicator, asks the fragment to export the record and posts a RecordEvent carrying it. On
 * failure it closes loading and shows the message as a toast.
 */
package unnamed;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

public final class EntityLoadCallback extends BaseObserver {
    public final ConvertRecordPresenter3 presenter;
    public final String recordId;

    public EntityLoadCallback(ConvertRecordPresenter3 convertRecordPresenter3, String recordId) {
        this.presenter = convertRecordPresenter3;
        this.recordId = recordId;
    }

    @Override
    public final void onSubscribed(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) obj;
        // Status 4 becomes 5 only when UploadManager.canUpload allows it for this record id,
        // matching the rule used when loading the list.
        if (convertRecordEntity.getVoiceStatus() == 4 && UploadManager.canUpload(this.recordId)) {
            convertRecordEntity.setVoiceStatus(5);
        }
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ((AstListFragment2) this.presenter.view).exportRecord(convertRecordEntity);
        EventBus2.post(new RecordEvent(convertRecordEntity));
    }

    @Override
    public final void onFailure(String message) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ToastUtil.showBottomToast(message);
    }
}
