package unnamed;

import java.io.IOException;
import java.util.List;

import okio.BufferedSource;

public final class NoOpListener implements Http2Listener {

    @Override
    public boolean onRequestHeaders(int streamId, List<c80> requestHeaders) {
        p20.f(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished)
            throws IOException {
        p20.f(source, "source");
        // The ignored payload is consumed, so it is not left unread in source.
        source.skip((long) byteCount);
        return true;
    }

    @Override
    public void onRstStream(int streamId, b80 errorCode) {
        p20.f(errorCode, "errorCode");
    }

    @Override
    public boolean onResponseHeaders(int streamId, List<c80> responseHeaders, boolean inFinished) {
        p20.f(responseHeaders, "responseHeaders");
        // Every callback returns true, and the error code is only checked and otherwise ignored.
        return true;
    }

}
