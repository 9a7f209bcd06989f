/*
 * Builds an EventSource.Factory bound to one OkHttpClient: each newEventSource call checks its
 * arguments are non-null, creates a RealEventSource for the request and listener, and starts its
 * connection on the captured client before returning it, so callers get a source that is already
 * connecting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public final class WebSocketFactories {

    public static final EventSource.Factory newWebSocketFactory(OkHttpClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        return new EventSource.Factory() {

            @Override
            public EventSource newEventSource(Request request, EventSourceListener listener) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(listener, "listener");
                RealEventSource webSocket = new RealEventSource(request, listener);
                webSocket.connect(client);
                return webSocket;
            }
        };

    }

}
