/*
 * Reads a finished wave file from the stored path and stamps it with the presenter's waveCount as
 * index and volume 127. onWaveUpdate's positive-volume check therefore always lets it through.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class WaveLoadFunction implements Function {
    private final ImportAudioPresenter presenter;
    private final String path;

    public WaveLoadFunction(ImportAudioPresenter importAudioPresenter, String path) {
        this.presenter = importAudioPresenter;
        this.path = path;
    }

    @Override
    public Object apply(Object o) {
        VolumeData datas = FileTypeUtils.readWave(path);
        datas.index = presenter.waveCount;
        datas.volume = 127;
        return datas;
    }
}
