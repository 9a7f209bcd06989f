package unnamed;

import java.io.IOException;

/**
 * Segments are opened by number, indexes and blocks by byte offset; blocks also take a length.
 */
public abstract class RecordSource {
    public boolean dirty;
    public long offset;
    public long size;
    public int segmentCount;
    public int blockCount;
    public int indexCount;

    public abstract RecordSegment openSegment(int segment) throws IOException;

    public abstract RecordIndex openIndex(long offset) throws IOException;

    public abstract RecordBlock openBlock(long offset, int length) throws IOException;
}
