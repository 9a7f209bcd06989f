/*
 * MQTT acknowledgement built from a raw payload. The superclass gets the fixed type 11, the
 * message id comes from the first two payload bytes read as an unsigned big-endian short, and the
 * variable header is empty.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttAck;

public class ShortValueMessage extends MqttAck
{
    public ShortValueMessage(byte type, byte[] data) throws IOException
    {
        super((byte) 11);
        // A payload shorter than two bytes makes readUnsignedShort throw EOFException.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        this.msgId = dis.readUnsignedShort();
        dis.close();
    }

    @Override
    public byte[] getVariableHeader() throws MqttException
    {
        return new byte[0];
    }

}
