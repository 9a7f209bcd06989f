/*
 * Hands parsed VolumeData to the activity's setWaveData and leaves the wave view alone for null;
 * loadWaveData subscribes it for wave files that hold a JSON array.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

public final class ShowWaveConsumer implements Consumer {
    public final SpeechResultPresenter presenter;

    public ShowWaveConsumer(SpeechResultPresenter speechResultPresenter) {
        this.presenter = speechResultPresenter;
    }

    @Override
    public final void accept(Object obj) {
        VolumeData data = (VolumeData) obj;
        if (data != null) {
            AstResultActivity2 view = (AstResultActivity2) presenter.view;
            view.setWaveData(data);
        }
    }
}
