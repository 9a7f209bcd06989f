package unnamed;

/**
 * All callbacks do nothing beyond the Intrinsics.f calls, so subclasses override only the events
 * they handle.
 */
public abstract class EventSourceListener {

    public void onOpen(EventSource eventSource, Response response){
        Intrinsics.f(eventSource,"eventSource");
        Intrinsics.f(response,"response");
    }

    public void onEvent(EventSource eventSource, String id, String type, String data){
        Intrinsics.f(eventSource,"eventSource");
        Intrinsics.f(data,"data");
    }

    public void onClosed(EventSource eventSource){
        Intrinsics.f(eventSource,"eventSource");
    }

    public void onFailure(EventSource eventSource, Throwable t, Response response){
        Intrinsics.f(eventSource,"eventSource");
    }

}
