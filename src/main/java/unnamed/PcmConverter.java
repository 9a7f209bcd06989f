/*
 * Pairs bytes low first: 0x34 then 0x12 gives 0x1234. The sign comes from the high byte, and an
 * odd trailing byte is ignored.
 */
package unnamed;

/** 16-bit little-endian PCM bytes to samples. */
public final class PcmConverter {

    public static short[] toShorts(byte[] bytes) {
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }
}
