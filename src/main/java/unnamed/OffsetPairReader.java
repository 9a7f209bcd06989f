package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetPairReader extends TimeRange {

	public OffsetPairReader(ChannelSource channelSource, RecordSource recordSource, long pairOffset, int pairIndex) throws IOException {
		final ByteBuffer tmpBuf = ByteBuffer.allocate(8);
		tmpBuf.order(recordSource.dirty ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

		final long baseOffset = pairOffset + pairIndex * 16;
		this.startMillis = channelSource.readLong(tmpBuf, baseOffset);
		this.endMillis = channelSource.readLong(tmpBuf, baseOffset + 8L);
	}

}
