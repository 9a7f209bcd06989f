/*
 * Callback interface for a WebSocket endpoint that uses the Java-WebSocket Draft, Framedata and
 * ServerHandshake types. Implementations answer the handshake request and upgrade steps, and any
 * of the three handshake-related calls may throw ErrorCodeException. They are also notified of
 * connection, text, binary, frame, ping, close and error events, always receiving the connection
 * as the first argument.
 */
package unnamed;

import java.nio.ByteBuffer;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public interface SocketEventListener {
    ValueSink handleRequest(ResultListener connection, Draft protocol, LabelProvider request) throws ErrorCodeException;

    void handleUpgrade(ResultListener connection, LabelProvider request, ServerHandshake response) throws ErrorCodeException;

    void onBinaryMessage(ResultListener connection, ByteBuffer byteBuffer);

    void onClosed(ResultListener connection, int code, String reason, boolean flag);

    void onCloseFrame(ResultListener connection, int code, String reason);

    void onConnected(ResultListener connection, KeyValueStore data);

    PingRequest createExtension(ResultListener connection);

    void onDisconnect(ResultListener connection, int code, String reason, boolean flag);

    void onError(ResultListener connection, Exception exc);

    void onFrameReceived(ResultListener connection, Framedata frame);

    void onFrameSent(ResultListener connection, Framedata frame);

    void onHandshakeRequest(ResultListener connection, LabelProvider request) throws ErrorCodeException;

    void onPing(ResultListener connection);

    void onTextMessage(ResultListener connection, String message);
}
