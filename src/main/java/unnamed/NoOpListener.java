/*
 * Accepts every HTTP/2 stream event and does nothing with it: each method checks its object
 * argument through Kotlin's Intrinsics, which throws on null, and every boolean method returns
 * true.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

public final class NoOpListener implements Http2Listener {

    @Override
    public boolean onRequestHeaders(int streamId, List<Header> requestHeaders) {
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished)
            throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // The data is consumed rather than left in the source, so the reader moves past these
        // byteCount bytes; skip throws EOFException if fewer are available.
        source.skip((long) byteCount);
        return true;
    }

    @Override
    public void onRstStream(int streamId, ErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
    }

    @Override
    public boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        return true;
    }

}
