/*
 * Observer that takes a LinkNativeRecordEntity. It puts the entity's id into
 * ConvertRecordPresenter3's shared hidden set, then asks the server to delete that record's cache.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

public final class RecordIdObserver2 extends ErrorHandlingObserver {
    public final AudioRecordManager manager;

    public RecordIdObserver2(AudioRecordManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNext(Object o) {
        // Any other item type in the stream throws ClassCastException here.
        LinkNativeRecordEntity entity = (LinkNativeRecordEntity) o;

        // 隐藏录音
        ConvertRecordPresenter3.hiddenIds.add(entity.getId());

        // Progress of the delete request is reported through SyncCallback.
        ApiUtil.deleteRecordCache(entity.getId(), new SyncCallback(manager));
    }
}
