/*
 * Receives VolumeData, such as each poll tick's snapshot, and passes it to the activity only when
 * volume is positive. WaveTickFunction sets a positive volume only once samples exist.
 */
package unnamed;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

public final class WaveConsumer implements Consumer {

    public final ImportAudioPresenter presenter;

    public WaveConsumer(ImportAudioPresenter importAudioPresenter) {
        presenter = importAudioPresenter;
    }

    @Override
    public void accept(Object o) {
        VolumeData datas = (VolumeData) o;
        if (datas.volume > 0) {
            ((ImportAudioDetailActivity) presenter.view).setWaveData(datas);
        }
    }
}
