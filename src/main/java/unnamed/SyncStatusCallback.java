/*
 * Applies fresh voice statuses from a server list. Each entry first gets the same 4-to-5
 * adjustment used when the list loads. Matching ids then update the presenter's unfiltered records
 * and the adapter's rows, and each changed row is redrawn.
 */
package unnamed;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public final class SyncStatusCallback extends BaseObserver {
    public final ConvertRecordPresenter3 presenter;

    public SyncStatusCallback(ConvertRecordPresenter3 convertRecordPresenter3) {
        this.presenter = convertRecordPresenter3;
    }

    @Override
    public final void onSubscribed(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        List<ConvertRecordEntity> list = (List) obj;
        for (ConvertRecordEntity next : list) {
            if (next.getVoiceStatus() == 4 && UploadManager.canUpload(next.getId())) {
                next.setVoiceStatus(5);
            }
        }
        // Matches by id and changes records in place, so a later filterRecords call keeps the new
        // statuses.
        for (ConvertRecordEntity record : this.presenter.records) {
            for (ConvertRecordEntity updated : list) {
                if (record.getId().equals(updated.getId())) {
                    record.setVoiceStatus(updated.getVoiceStatus());
                }
            }
        }
        Object view = this.presenter.view;
        // Skipped when the presenter has no view or the fragment has no adapter. Row positions are
        // offset by the header count.
        if (view != null && list != null) {
            AstListFragment2 astListFragment2 = (AstListFragment2) view;
            if (astListFragment2.adapter != null) {
                for (int i = 0; i < astListFragment2.adapter.getItems().size(); i++) {
                    ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) astListFragment2.adapter.getItems().get(i);
                    for (ConvertRecordEntity updated : list) {
                        if (convertRecordEntity.getId().equals(updated.getId())) {
                            convertRecordEntity.setVoiceStatus(updated.getVoiceStatus());
                            // Notifies once per matching entry, so duplicate ids in the list
                            // redraw a row more than once.
                            astListFragment2.adapter.notifyItemChanged(i + astListFragment2.adapter.getHeaderCount());
                        }
                    }
                }
            }
        }
    }
}
