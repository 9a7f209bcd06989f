/*
 * Stand-in for ProgressManager (not served by any registry): addDiffRequestListenerOnSameUrl gives back the URL
 * with a marker of its own in the fragment (which OkHttp never sends); an OkHttp client set up through
 * with(builder) wraps the body of each request to a marked URL and reports the bytes written to that marker's
 * listener, on the main thread.
 */
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private static final String MARK = "progress-listener=";
    private static final long REFRESH_MILLIS = 150;

    private final Map<Long, ProgressListener> listeners = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only request bodies sent to a marked URL are wrapped, and responses pass through unchanged,
     * unlike ProgressManager, which also wraps response bodies to report download progress.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            String fragment = url.fragment();
            if (request.body() == null || fragment == null || !fragment.startsWith(MARK)) {
                return chain.proceed(request);
            }
            long id = Long.parseLong(fragment.substring(MARK.length()));
            ProgressListener listener = listeners.get(id);
            if (listener == null) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder()
                    .url(url.newBuilder().fragment(null).build())
                    .method(request.method(), new ProgressRequestBody(request.body(), id, listener))
                    .build());
        });
    }

    public String addDiffRequestListenerOnSameUrl(String url, ProgressListener listener) {
        long id = nextId.incrementAndGet();
        listeners.put(id, listener);
        return url + "#" + MARK + id;
    }

    private final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final long id;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, long id, ProgressListener listener) {
            this.delegate = delegate;
            this.id = id;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= REFRESH_MILLIS || written == total) {
                        lastReport = now;
                        ProgressInfo info = new ProgressInfo(written, total);
                        mainHandler.post(() -> listener.onProgress(info));
                    }
                }
            });
            try {
                delegate.writeTo(counting);
                counting.flush();
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> listener.onError(id, e));
                throw e;
            }
        }
    }
}
