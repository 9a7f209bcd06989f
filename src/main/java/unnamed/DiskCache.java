package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

// 缓存数据管理类
public final class DiskCache implements Closeable, Flushable {
    public final HttpResponse getResponse(HttpRequest request) {
        throw null;
    }

    public final CacheWriter openEditor(HttpResponse response) {
        throw null;
    }

    public final void removeEntry(HttpRequest request) throws IOException {
        throw null;
    }

    public final void evictAll() {
        throw null;
    }

    public final void recordStats(CacheDecision cacheStrategy) {
        throw null;
    }
}
