/*
 * An slf4j LoggingEvent that stores only a request object and an argument array. Every callback
 * method ignores its input. getArgumentArray returns the stored array, which is null until setArgs
 * is called.
 */
package unnamed;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.event.LoggingEvent;

public class NoOpEventListener implements LoggingEvent {

    /**
     * Kept only for getRequest; no other method here reads it.
     */
    public DelegatingLogger request;
    /**
     * getArgumentArray returns this same array reference, so later changes to the array show
     * there.
     */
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

    public void onResponse(Marker astResponse) {}

    public void onName(String name){}

    public void onEvent(Level event) {

    }

    public void onMessage(String message) {

    }

    public void onTag(String tag) {

    }

    public void onFailure(Throwable t) {

    }

    public void onProgress(long total) {

    }

    @Override
    public Object[] getArgumentArray() {
        return args;
    }

    // Nothing else is kept (see above), so the other fields of the event read as unset.
    @Override
    public Level getLevel() {
        return null;
    }

    @Override
    public Marker getMarker() {
        return null;
    }

    @Override
    public String getLoggerName() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getThreadName() {
        return null;
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }
}
