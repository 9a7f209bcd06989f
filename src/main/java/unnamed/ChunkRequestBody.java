/*
 * Wraps one upload chunk, already in memory, as an OkHttp request body. It reports the array's
 * exact length as the content length and writes the whole array on every writeTo call, so the same
 * body can be written again.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Request body of one upload chunk. */
public final class ChunkRequestBody extends RequestBody {
    private final MediaType contentType;
    /**
     * Held as given, not copied, so changing the array after construction changes what is sent.
     */
    private final byte[] bytes;

    public ChunkRequestBody(MediaType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }
}
