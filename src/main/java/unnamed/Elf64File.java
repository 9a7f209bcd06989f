/*
 * Reads a fixed set of header fields from a 64-bit binary through an ElfParser, and serves as the
 * RecordSource that opens block, section and program-header readers over that same parser. The
 * constructor fixes the byte order once from the flag and stores each field it reads. The open
 * methods pass the parser and this object to the readers they create.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.getkeepsafe.relinker.elf.Elf;
import com.getkeepsafe.relinker.elf.ElfParser;
import com.getkeepsafe.relinker.elf.Program64Header;
import com.getkeepsafe.relinker.elf.Section64Header;

/**
 * 64-bit header whose fields are read at fixed offsets.
 */
public class Elf64File extends RecordSource {

    public final ElfParser reader;

    public Elf64File(boolean bigEndian, ElfParser channel) throws IOException {
        dirty = bigEndian;
        reader = channel;
        // One 8-byte buffer is reused for every read, so its byte order must be set before the
        // first read; each field is taken from a fixed byte offset.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        channel.readUnsignedShort(buffer, 0x10);

        offset = channel.readLong(buffer, 0x20);
        size = channel.readLong(buffer, 0x28);
        blockCount = channel.readUnsignedShort(buffer, 0x36);
        segmentCount = channel.readUnsignedShort(buffer, 0x38);
        indexCount = channel.readUnsignedShort(buffer, 0x3A);

        channel.readUnsignedShort(buffer, 0x3C);
        channel.readUnsignedShort(buffer, 0x3E);
    }

    @Override
    public TimeRange openBlock(long offset, int length) throws IOException {
        return new OffsetPairReader(reader, this, offset, length);
    }

    @Override
    public Elf.SectionHeader openIndex(long offset) throws IOException {
        return new Section64Header(reader, this, offset);
    }

    @Override
    public Elf.ProgramHeader openSegment(int index) throws IOException {
        return new Program64Header(reader, this, index);
    }
}
