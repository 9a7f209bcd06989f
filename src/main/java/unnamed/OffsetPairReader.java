/*
 * Reads one pair of 64-bit start and end values from a table of 16-byte entries.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.getkeepsafe.relinker.elf.ElfParser;

public class OffsetPairReader extends TimeRange {

	public OffsetPairReader(ElfParser channelSource, RecordSource recordSource, long pairOffset, int pairIndex) throws IOException {
		final ByteBuffer tmpBuf = ByteBuffer.allocate(8);
		// A dirty record source selects big-endian byte order; otherwise little-endian is used.
		tmpBuf.order(recordSource.dirty ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

		// Example: pairOffset 100 and pairIndex 3 give base 148, with the end value read at 156.
		final long baseOffset = pairOffset + pairIndex * 16;
		this.startMillis = channelSource.readLong(tmpBuf, baseOffset);
		this.endMillis = channelSource.readLong(tmpBuf, baseOffset + 8L);
	}

}
