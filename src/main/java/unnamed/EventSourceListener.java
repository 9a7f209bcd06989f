/*
 * Base SSE listener that overrides the OkHttp callbacks with bodies that only null-check their
 * arguments, so subclasses override just the events they need. onEvent requires data but accepts a
 * null id and type, and onFailure checks only the event source, leaving the throwable and response
 * nullable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;
import okhttp3.sse.EventSource;

public abstract class EventSourceListener extends okhttp3.sse.EventSourceListener {

    public void onOpen(EventSource eventSource, Response response){
        Intrinsics.checkNotNullParameter(eventSource,"eventSource");
        Intrinsics.checkNotNullParameter(response,"response");
    }

    public void onEvent(EventSource eventSource, String id, String type, String data){
        Intrinsics.checkNotNullParameter(eventSource,"eventSource");
        Intrinsics.checkNotNullParameter(data,"data");
    }

    public void onClosed(EventSource eventSource){
        Intrinsics.checkNotNullParameter(eventSource,"eventSource");
    }

    public void onFailure(EventSource eventSource, Throwable t, Response response){
        Intrinsics.checkNotNullParameter(eventSource,"eventSource");
    }

}
