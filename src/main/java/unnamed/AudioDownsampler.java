/*
 * Turns PCM bytes into one level byte per 256-sample frame, computing each level with
 * LevelCalculator at 16000 Hz.
 */
package unnamed;

public final class AudioDownsampler {
    public LevelCalculator filter = new LevelCalculator();

    public final byte[] downsample(byte[] byteArray) {
        short[] sampleShorts = PcmConverter.toShorts(byteArray);
        return resampleShorts(sampleShorts, 256, 16000);
    }

    // 每 frameSize 个采样计算一个值，上限 127
    public final byte[] resampleShorts(short[] sampleShorts, int frameSize, int sampleRate) {
        // Only whole frames count: 1000 samples give 3 outputs and the last 232 are dropped.
        byte[] samples = new byte[sampleShorts.length / frameSize];
        int index = 0;
        short[] data = new short[frameSize];

        for (int i = 0; i < sampleShorts.length; i += frameSize) {
            if (i + frameSize > sampleShorts.length) {
                break;
            }
            for (int j = i; j < i + frameSize; j++) {
                // data is reused for every frame; j % frameSize maps the slice onto
                // 0..frameSize-1.
                data[j % frameSize] = sampleShorts[j];
            }

            double rms = filter.calculate(data, sampleRate);
            // Caps the level at 127 so it fits in a signed byte.
            samples[index] = (byte) Math.min(rms, 127);
            index += 1;
        }

        return samples;
    }
}
