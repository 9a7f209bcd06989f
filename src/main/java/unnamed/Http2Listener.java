package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

public interface Http2Listener {

    /**
     * Interface fields are implicitly public static final. This single shared instance accepts all
     * headers and discards data.
     */
    static Http2Listener NO_OP = new NoOpListener();

    /**
     * Invoked with request headers.
     */
    boolean onRequestHeaders(int streamId, List<Header> requestHeaders);

    /**
     * Invoked with response headers.
     */
    boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished);

    /**
     * Invoked with an error code.
     */
    void onRstStream(int streamId, ErrorCode errorCode);

    /**
     * Invoked with {@code byteCount} bytes that may be read from {@code source}.
     */
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException;

}
