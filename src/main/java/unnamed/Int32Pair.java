/*
 * Reads one pair of 32-bit ints from an ELF file into a TimeRange's start and end. Entry idx
 * starts at off + idx * 8, so idx 3 at off 100 reads at 124 and 128. The byte order is big-endian
 * when rec.dirty is set and little-endian otherwise.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.getkeepsafe.relinker.elf.ElfParser;

public
class Int32Pair extends TimeRange {
    public Int32Pair(ElfParser chan, RecordSource rec, long off, int idx) throws IOException {
        ByteBuffer tmp = ByteBuffer.allocate(4);
        tmp.order(rec.dirty ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        off += idx * 8;
        super.startMillis = chan.readInt(tmp, off);
        super.endMillis = chan.readInt(tmp, off + 4L);
    }
}
