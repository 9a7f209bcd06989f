/*
 * Squares each sample in double precision, averages the squares, takes the root and scales the
 * result.
 */
package unnamed;

/** Level of a frame of samples: its root mean square, scaled to 0..127 of the full range. */
public final class LevelCalculator {

    public double calculate(short[] samples, int sampleRate) {
        double sum = 0;
        for (short sample : samples) {
            sum += (double) sample * sample;
        }
        // An empty frame gives 0 without dividing. Example: samples that are all ±32767 have an
        // RMS of 32767, which gives 127.
        return samples.length == 0 ? 0 : Math.sqrt(sum / samples.length) * 127.0 / Short.MAX_VALUE;
    }
}
