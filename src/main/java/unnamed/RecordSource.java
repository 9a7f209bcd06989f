/*
 * Abstract reader that keeps a dirty flag, an offset, a size and counts of segments, blocks and
 * indexes, and leaves opening ELF headers and dynamic structures to subclasses.
 */
package unnamed;

import java.io.IOException;
import com.getkeepsafe.relinker.elf.Elf;

public abstract class RecordSource {
    public boolean dirty;
    public long offset;
    public long size;
    public int segmentCount;
    public int blockCount;
    public int indexCount;

    public abstract Elf.ProgramHeader openSegment(int segment) throws IOException;

    public abstract Elf.SectionHeader openIndex(long offset) throws IOException;

    public abstract Elf.DynamicStructure openBlock(long offset, int length) throws IOException;
}
