/*
 * Consumes a record entity loaded from local storage. When one is present, it goes to the wrapped
 * observer, and finishRecordDetail is still called with a new BaseObserver. When the entity is
 * null or the stream fails, finishRecordDetail is called with the wrapped observer instead, always
 * with "0".
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class EntityFetchObserver extends ErrorHandlingObserver {
    public final BaseObserver observer;
    public final String recordId;

    public EntityFetchObserver(ConvertRecordPresenter3 convertRecordPresenter3, String recordId, BaseObserver baseObserver) {
        this.recordId = recordId;
        this.observer = baseObserver;
    }

    @Override
    public final void handleError(Throwable throwable) {
        ApiUtil.finishRecordDetail(this.recordId, "0", this.observer);
    }

    @Override
    public final void onNext(Object obj) {
        ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) obj;
        if (convertRecordEntity != null) {
            this.observer.onSuccess(convertRecordEntity);
            ApiUtil.finishRecordDetail(this.recordId, "0", new BaseObserver<>());
            return;
        }
        ApiUtil.finishRecordDetail(this.recordId, "0", this.observer);
    }
}
