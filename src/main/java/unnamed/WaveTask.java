/*
 * Works out the file paths of a build from its key alone; every getter makes a new File and
 * touches no disk. processedSeconds and waveConverter carry the build's running state, and
 * Companion.create only calls the constructor.
 */
package unnamed;

import java.io.File;

/**
 * One waveform build of WaveCacheManager for an audio file under a key. Its work folder holds the
 * clip being cut, the waveform built so far and a "total,processed" seconds progress file; the
 * finished waveform is <key>.wave next to it.
 */
public final class WaveTask {
    public static final Companion COMPANION = new Companion();
    public final AudioFile audioFile;
    public final String key;
    public final String workDir;
    public long processedSeconds;
    public AudioDownsampler waveConverter;

    public WaveTask(AudioFile audioFile, String key) {
        this.audioFile = audioFile;
        this.key = key;
        // The key is appended to the wave folder path as it is. A key of "k1" gives a work folder
        // holding k1.wave.temp, progress and clip.pcm, while the finished k1.wave lies in the wave
        // folder itself.
        this.workDir = StoragePaths.getWaveDir() + key;
    }

    public final File getWaveFile() {
        return new File(StoragePaths.getWaveDir(), key + ".wave");
    }

    public final File getWaveTempFile() {
        return new File(workDir, key + ".wave.temp");
    }

    public final File getProgressFile() {
        return new File(workDir, "progress");
    }

    public final File getClipFile() {
        return new File(workDir, "clip.pcm");
    }

    public static final class Companion {
        public static WaveTask create(AudioFile audioFile, String key) {
            return new WaveTask(audioFile, key);
        }
    }
}
