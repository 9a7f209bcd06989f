/*
 * Supplies default behavior for a websocket event listener: most callbacks do nothing, one
 * PingRequest is created lazily and then reused, each request gets a new NamedStringItem, and a
 * sent ping frame is answered by passing a matching PongFrame to the listener. Subclasses override
 * only the callbacks they need.
 */
package unnamed;

import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.framing.PongFrame;
import org.java_websocket.handshake.ServerHandshake;

public abstract class AbstractHandler implements SocketEventListener {
    /**
     * Null until createExtension first runs; after that, every call returns this same instance.
     */
    public PingRequest cache;

    @Override
    public PingRequest createExtension(ResultListener listener) {
        if (this.cache == null) {
            this.cache = new PingRequest();
        }
        return this.cache;
    }

    @Override
    public void handleUpgrade(ResultListener listener, LabelProvider provider, ServerHandshake handshake) throws ErrorCodeException {
    }

    @Override
    public void onHandshakeRequest(ResultListener listener, LabelProvider callback) throws ErrorCodeException {
    }

    @Override
    public ValueSink handleRequest(ResultListener listener, Draft request, LabelProvider callback) throws ErrorCodeException {
        return new NamedStringItem();
    }

    @Override
    public void onFrameSent(ResultListener listener, Framedata extra) {
        // The sent frame must be a PingFrame; any other Frame throws ClassCastException here.
        listener.onResult(new PongFrame((PingFrame) extra));
    }

    @Override
    public void onFrameReceived(ResultListener listener, Framedata extra) {
    }
}
