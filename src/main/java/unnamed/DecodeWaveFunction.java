/*
 * Maps a wave file path to whatever FileTypeUtils.readWave reads from it; the presenter is not
 * kept.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class DecodeWaveFunction implements Function {

    public DecodeWaveFunction(ImportAudioPresenter importAudioPresenter) {
    }

    @Override
    public Object apply(Object o) {
        return FileTypeUtils.readWave((String) o);
    }
}
