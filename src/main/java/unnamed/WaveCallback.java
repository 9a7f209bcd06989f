/*
 * onWaveFileReady gives a finished file's path, and onPcmData gives the level bytes directly.
 */
package unnamed;

/** Told when an audio file's waveform is ready (WaveCacheManager). */
public interface WaveCallback {
    void onWaveFileReady(String path);

    void onPcmData(byte[] levels);
}
