package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;

// 缓存数据管理类
public final class DiskCache implements Closeable, Flushable {
    public final Response getResponse(Request request) {
        throw null;
    }

    public final CacheRequest openEditor(Response response) {
        throw null;
    }

    public final void removeEntry(Request request) throws IOException {
        throw null;
    }

    public final void evictAll() {
        throw null;
    }

    public final void recordStats(CacheStrategy cacheStrategy) {
        throw null;
    }

    // Holds no file or stream of its own, so there is nothing to close or flush.
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
