package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.getkeepsafe.relinker.elf.Elf;
import com.getkeepsafe.relinker.elf.ElfParser;

/**
 * Reads a 4-byte value of the entry at the given index, in the byte order given by the header.
 */
public class EntryOffsetReader extends Elf.DynamicStructure {

    public EntryOffsetReader(ElfParser channel, RecordSource chunk, int position) throws IOException {
        // Exactly four bytes are read.
        ByteBuffer buf = ByteBuffer.allocate(0x4);
        // dirty selects the byte order: true means big-endian.
        boolean isBigEndian = chunk.dirty;
        buf.order(isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // For example, size 100, position 3 and indexCount 8 give an offset of 100 + 24 + 28 =
        // 152.
        long offset = chunk.size + (position * chunk.indexCount) + 28L;
        long read = channel.readWord(buf, offset);
        value = read;
    }
}
