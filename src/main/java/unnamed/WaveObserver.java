/*
 * Receives decoded VolumeData on the main thread from loadWaveData and hands it to the activity's
 * setWaveData; errors are only printed. Being a DisposableObserver, it is registered with the
 * presenter through addDisposable after subscribing.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.observers.DisposableObserver;

public final class WaveObserver extends DisposableObserver {
    public final SpeechResultPresenter presenter;

    public WaveObserver(SpeechResultPresenter speechResultPresenter) {
        this.presenter = speechResultPresenter;
    }

    @Override
    public final void onNext(Object item) {
        VolumeData data = (VolumeData) item;
        AstResultActivity2 view = (AstResultActivity2) presenter.view;
        view.setWaveData(data);
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {

    }
}
