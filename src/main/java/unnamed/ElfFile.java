/*
 * Reads a 32-bit ELF file header through an ElfParser, using big-endian order when Mine is true
 * and little-endian otherwise, and stores the header fields on RecordSource. The open methods
 * build 32-bit section and program header readers bound to this header.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.getkeepsafe.relinker.elf.Elf;
import com.getkeepsafe.relinker.elf.ElfParser;
import com.getkeepsafe.relinker.elf.Program32Header;
import com.getkeepsafe.relinker.elf.Section32Header;

/**
 * A top-level ELF header reader.
 */
public class ElfFile extends RecordSource
{
	public final ElfParser reader;

    public ElfFile(boolean Mine, ElfParser reader) throws IOException
    {
        this.dirty = Mine;
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(Mine ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        this.reader.readUnsignedShort(buffer, 16);
        // In the ELF32 header layout, offset 28 holds the program header table offset and 32 the
        // section header table offset. Offsets 42, 44 and 46 hold the program header entry size,
        // the program header count and the section header entry size.
        this.offset = reader.readUnsignedInt(buffer, 28);
        this.size = reader.readUnsignedInt(buffer, 32);
        this.blockCount = reader.readUnsignedShort(buffer, 42);
        this.segmentCount = reader.readUnsignedShort(buffer, 44);
        this.indexCount = reader.readUnsignedShort(buffer, 46);
        reader.readUnsignedShort(buffer, 48);
        reader.readUnsignedShort(buffer, 50);
    }

    @Override
    public TimeRange openBlock(long offset, int size) throws IOException {
        return new Int32Pair(reader, this, offset, size);
    }

    @Override
    public Elf.SectionHeader openIndex(long i) throws IOException {
        return new Section32Header(reader, this, i);
    }

    @Override
    public Elf.ProgramHeader openSegment(int segmentIndex) throws IOException {
        return new Program32Header(reader, this, segmentIndex);
    }
}
