/*
 * Turns the path string from upstream into the result of FileTypeUtils.decode, which loadWaveData
 * hands to WaveObserver as VolumeData.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class DecodeStringFunction implements Function {
    public DecodeStringFunction(SpeechResultPresenter speechResultPresenter) {
    }

    @Override
    public final Object apply(Object data) {
        return FileTypeUtils.decode((String) data);
    }
}
