package unnamed;

import org.slf4j.event.LoggingEvent;

/**
 * Every callback has an empty body. The only state kept is the request and the args set through
 * the setters.
 */
public class NoOpEventListener implements LoggingEvent {

    public DelegatingLogger request;
    public Object[] args;

    public DelegatingLogger getRequest() {
        return this.request;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setRequest(DelegatingLogger request) {
        this.request = request;
    }

    public void onResponse(AstManager astResponse) {}

    public void onName(String name){}

    public void onEvent(HistoryOperation event) {

    }

    public void onMessage(String message) {

    }

    public void onTag(String tag) {

    }

    public void onFailure(Throwable t) {

    }

    public void onProgress(long total) {

    }
}
