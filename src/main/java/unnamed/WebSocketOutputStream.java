/*
 * Buffers written bytes and, on each flush, sends everything buffered so far as one final binary
 * WebSocket frame, then flushes the connection's output stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketNetworkModule;

public class WebSocketOutputStream extends ByteArrayOutputStream {

    public final WebSocketNetworkModule connection;

    public WebSocketOutputStream(WebSocketNetworkModule cnt) {
        connection = cnt;
    }

    @Override
    public void flush() throws IOException {
        byte[] payload = null;
        // The copy and reset hold the stream's own lock, so a concurrent write lands wholly in
        // this frame or the next; an empty buffer still sends an empty frame.
        synchronized (this) {
            payload = ByteBuffer.wrap(toByteArray()).array();
            reset();
        }
        WebSocketFrame frame = new WebSocketFrame((byte) 2, true, payload);
        // write data and flush connection output stream
        WebSocketNetworkModule.getOutput(connection).write(frame.toBytes());
        WebSocketNetworkModule.getOutput(connection).flush();
    }
}
