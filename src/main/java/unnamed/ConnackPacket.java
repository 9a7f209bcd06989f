/*
 * Decodes the two-byte body of an MQTT CONNACK acknowledgement into a session-present flag and a
 * return code, on top of paho's MqttAck with message type 2. The constructor reads both bytes at
 * once, so data needs at least two bytes or DataInputStream throws EOFException. toString adds
 * both decoded values to the base description, and the overridden packet methods report no
 * variable header, a fixed key and no message id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttAck;

public class ConnackPacket extends MqttAck {
    public int returnCode;
    public boolean sessionPresent;

    public ConnackPacket(byte type, byte[] data) throws IOException {
        super((byte) 2);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        // Only bit 0 of the flags byte counts: 0x01 and 0x03 give true, 0x00 and 0x02 give false.
        this.sessionPresent = (dataInputStream.readUnsignedByte() & 1) == 1;
        // Read unsigned, so the code is always in the range 0 to 255 and never negative.
        this.returnCode = dataInputStream.readUnsignedByte();
        dataInputStream.close();
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(super.toString());
        stringBuffer.append(" session present:");
        stringBuffer.append(this.sessionPresent);
        stringBuffer.append(" return code: ");
        stringBuffer.append(this.returnCode);
        return stringBuffer.toString();
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public boolean isSessionPresent() {
        return this.sessionPresent;
    }

    @Override // unnamed.AckPacket
    public byte[] getVariableHeader() throws MqttException {
        return new byte[0];
    }

    @Override // unnamed.AckPacket
    public String getKey() {
        return "Con";
    }

    @Override // unnamed.AckPacket
    public boolean isMessageIdRequired() {
        return false;
    }
}
