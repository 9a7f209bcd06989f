/*
 * Receives a cached audio record from an Rx stream and hands it, with the wrapped observer, to
 * AudioCacheHolder.loadRecordEntity. Any stream error becomes a success with null instead.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

public final class CacheLoadObserver extends ErrorHandlingObserver {
    public final BaseObserver observer;

    public CacheLoadObserver(ConvertRecordPresenter3 convertRecordPresenter3, BaseObserver baseObserver) {
        this.observer = baseObserver;
    }

    @Override
    public final void handleError(Throwable throwable) {
        this.observer.onSuccess((Object) null);
    }

    @Override
    public final void onNext(Object obj) {
        AudioCacheHolder.loadRecordEntity((AudioRecordCache) obj, this.observer);
    }
}
