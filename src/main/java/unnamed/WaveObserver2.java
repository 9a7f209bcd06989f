/*
 * Receives decoded waves and passes each one to the import detail screen's setWaveData.
 */
package unnamed;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.observers.DisposableObserver;

/**
 * Draws each decoded wave. Errors are only printed, and completion does nothing.
 */
public final class WaveObserver2 extends DisposableObserver {

    private final ImportAudioPresenter presenter;

    public WaveObserver2(ImportAudioPresenter importAudioPresenter) {
        presenter = importAudioPresenter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        // Both casts are fixed: each item must be a VolumeData and the presenter's view must be an
        // ImportAudioDetailActivity, or a ClassCastException is thrown.
        VolumeData datas = (VolumeData) o;
        ((ImportAudioDetailActivity) presenter.view).setWaveData(datas);
    }
}
