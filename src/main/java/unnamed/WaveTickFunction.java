/*
 * Runs on each poll tick and ignores the tick value. It wraps the presenter's shared waveData in a
 * new VolumeData with index waveCount, setting volume to 127 only once waveData holds samples.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class WaveTickFunction implements Function {

    private final ImportAudioPresenter ImportAudioPresenter;

    public WaveTickFunction(ImportAudioPresenter ImportAudioPresenter) {
        this.ImportAudioPresenter = ImportAudioPresenter;
    }

    @Override
    public Object apply(Object o) {
        VolumeData volumeData = new VolumeData(0, ImportAudioPresenter.waveData);
        volumeData.index = ImportAudioPresenter.waveCount;
        if (!ImportAudioPresenter.waveData.isEmpty()) volumeData.volume = 127;
        return volumeData;
    }
}
