/*
 * Models an MQTT SUBSCRIBE packet as a paho wire message. One constructor decodes a received body
 * into a message id and topic/QoS pairs; the other builds the packet from arrays and checks them.
 * The variable header carries the two-byte message id. The payload carries the pairs, each topic
 * length-prefixed in UTF-8 and followed by one QoS byte.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

/**
 * An on-the-wire representation of a Subscribe operation.
 */
public class SubscribePacket extends MqttWireMessage {

	public String[] names;
	public int[] qos;
	public int count;
	
	public SubscribePacket(byte info, byte[] data) throws IOException {
		// message type 8: subscribe
		super((byte) 8);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
	
		msgId = dis.readUnsignedShort();

		count = 0;
		names = new String[10];
		qos = new int[10];

		// read topic/qos pairs until the stream ends or the arrays are full
		boolean end = false;
		// The loop ends on the first exception: either the data runs out, or an
		// ArrayIndexOutOfBoundsException is thrown once ten pairs are stored. So count is at most
		// 10. A topic with no QoS byte after it is not counted.
		while (!end) {
			try {
				names[count] = decodeUTF8(dis);
				qos[count++] = dis.readByte();
			} catch (Exception e) {
				end = true;
			}
		}
		dis.close();
	}

	@Override
	public byte getMessageInfo() {
		// The low nibble 2 is the fixed flag value for SUBSCRIBE; a duplicate adds 8, giving 10.
		return (byte) ((duplicate ? 8 : 0) | 2);
	}

	@Override
	public byte[] getPayload() throws MqttException {
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteStream);
			for (int i = 0; i < count; i++) {
				encodeUTF8(dos, names[i]);
				dos.writeByte(qos[i]);
			}
			dos.flush();

			return byteStream.toByteArray();
		} catch (IOException ex) {
			throw new MqttException(ex);
		}
	}

	@Override
	public byte[] getVariableHeader() throws MqttException {
		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			dos.writeShort(msgId);
			dos.flush();
			return bas.toByteArray();
		} catch (IOException ex) {
			throw new MqttException(ex);
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString()).append(" names:[");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append("\"").append(names[i]).append("\"");
		}
		buffer.append("] qos:[");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(qos[i]);
		}
		buffer.append("]");
		return buffer.toString();
	}

	public SubscribePacket(String[] names, int[] qos) {
		super((byte) 8);
		this.names = names;
		this.qos = qos;
		this.count = names.length;

		if (names.length != qos.length) {
			throw new IllegalArgumentException();
		}
		// validateQos rejects any level outside 0 to 2 with an IllegalArgumentException.
		for (int i = 0; i < qos.length; i++) {
			MqttMessage.validateQos(qos[i]);
		}
	}
}
