package unnamed;

public class AudioConversions {
	/**
	 * Always returns 256 bytes, so data needs at least 256 elements. Values above 127 are clamped
	 * to 127, and the cast drops fractions.
	 */
	public static byte[] toByteArray(double[] data) {
		byte[] rawData = new byte[256];
		for (int i = 0; i < rawData.length; i++) {
			double maxValue = data[i] > 127 ? 127 : data[i];
			rawData[i] = (byte) maxValue;
		}
		return rawData;
	}

	public static byte[] normalizeToBytes(double[] data) {
		double max = 0;
		for (int i = 0; i < 256; i++) {
			if (data[i] > max) {
				max = data[i];
			}
		}
		// If the peak is above 127, every value is divided by peak/128. A peak of 1024 gives a
		// divisor of 8: 1024 becomes 128 and is clamped to 127, and 512 becomes 64. A peak of 127
		// or less leaves values unchanged.
		if (max > 127) {
			max = max / 128D;
		} else {
			max = 1.0;
		}
		byte[] rawData = new byte[256];
		for (int i = 0; i < rawData.length; i++) {
			double maxValue = (data[i] / max) > 127 ? 127 : (data[i] / max);
			rawData[i] = (byte) maxValue;
		}
		return rawData;
	}

	public static double[] shortsToDoubles(short[] data) {
		// Fixed length of 512, so data needs at least 512 elements.
		double[] doubles = new double[512];
		for (int i = 0; i < doubles.length; i++) {
			doubles[i] = data[i];
		}
		return doubles;
	}

    /**
     * <p>
     * Converts the elements of the provided byte array to shorts.
     * </p>
     * <p>
     * Each pair of bytes are, in turn, converted to a single <code>short</code> value such that
     * the first byte provides the least significant byte and the second byte provides the most
     * significant byte of the 16-bit result.
     * </p>
     *
     * @param byteArray the byte array with an even number of elements
     */
    public static short[] bytesToShorts(byte[] byteArray) {
        // With an odd length, the last byte is ignored.
        int numShorts = byteArray.length >> 1;
        short[] shortArray = new short[numShorts];
        for (int i = 0; i < numShorts; i++) {
            // The 0xff mask stops the low byte's sign from spreading into the high bits. Bytes
            // 0x34, 0x12 give 0x1234.
            short lowestByte = (short)(0xff & byteArray[2 * i]);
            short highestByte = (short)(0xff & byteArray[2*i + 1]);
            shortArray[i] = (short)(highestByte << 8 | lowestByte);
        }
        return shortArray;
    }
}
