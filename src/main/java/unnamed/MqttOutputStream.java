/*
 * Sits between the MQTT client and an output stream. Every write goes into a BufferedOutputStream,
 * and each array write reports its length to the shared ClientState. writeMessage sends a packet
 * as its header and then its payload. Bytes reach the wrapped stream only when the buffer fills,
 * or on flush or close.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ClientState;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

/**
 * Output stream that buffers writes and passes each array write's byte count to
 * connection.notifySentBytes. The single-byte write(int) passes nothing.
 */
public class MqttOutputStream extends OutputStream {
    public static Class logClass;
    public static final String className;
    public static final Logger log;
    /**
     * Must be set before any array write, because each one calls notifySentBytes on it.
     */
    public ClientState connection = null;
    public BufferedOutputStream out;

    static {
        // resolve and cache the class object used as the logger name
        Class cls = MqttOutputStream.logClass;
        // If logClass is already set it is reused. Otherwise this class is resolved by name and
        // cached, and its name becomes the log source.
        if (cls == null) {
            try {
                cls = Class.forName(MqttOutputStream.class.getName());
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            MqttOutputStream.logClass = cls;
        }
        className = cls.getName();
        log = LoggerFactory.getLogger("org.eclipse.paho.client.mqttv3.internal.nls.logcat", className);
    }

    public MqttOutputStream(ClientState comms, OutputStream outputStream) {
        this.connection = comms;
        // Because of the buffer, notifySentBytes counts bytes taken into the buffer, not bytes
        // already written to the wrapped stream.
        this.out = new BufferedOutputStream(outputStream);
    }

    @Override
    public void close() throws IOException {
        // Closing the buffer flushes what it holds, then closes the wrapped stream.
        this.out.close();
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        this.out.write(bArr);
        this.connection.notifySentBytes(bArr.length);
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        this.out.write(bArr, i, i2);
        this.connection.notifySentBytes(i2);
    }

    @Override
    public void write(int i) throws IOException {
        this.out.write(i);
    }

    /**
     * Writes the header, then the payload in slices of at most 1024 bytes, reporting each slice's
     * length. A 2500-byte payload gives 1024, 1024, 452. An empty payload writes only the header.
     * Nothing is flushed here.
     */
    public void writeMessage(MqttWireMessage controlPacket) throws IOException, MqttException {
        byte[] header = controlPacket.getHeader();
        byte[] payload = controlPacket.getPayload();
        this.out.write(header, 0, header.length);
        this.connection.notifySentBytes(header.length);
        int i = 0;
        while (i < payload.length) {
            // The last slice is whatever remains. i still advances by a full 1024 after a short
            // slice, which ends the loop.
            int min = Math.min(1024, payload.length - i);
            this.out.write(payload, i, min);
            i += 1024;
            this.connection.notifySentBytes(min);
        }
        // Logged only after every slice has been buffered, so an IOException in the middle skips
        // the log entry.
        log.finest(className, "write", "500", new Object[]{controlPacket});
    }
}
