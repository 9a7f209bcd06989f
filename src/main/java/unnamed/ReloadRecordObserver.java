/*
 * Forwards the server detail result to the callback held by a LoadRecordObserver, so a cached
 * entity and then the server entity reach the same callback.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

/**
 * 服务端录音详情返回后，转交给 LoadRecordObserver 的原回调。
 */
public final class ReloadRecordObserver extends BaseObserver {

    private final LoadRecordObserver loadObserver;

    public ReloadRecordObserver(LoadRecordObserver loadObserver) {
        this.loadObserver = loadObserver;
    }

    @Override
    public void onNext(Object value) {
        ConvertRecordEntity entity = (ConvertRecordEntity) value;
        loadObserver.callback.onNext(entity);
    }
}
