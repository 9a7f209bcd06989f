/*
 * MQTT control packet of type 12, the PINGREQ type in the MQTT standard, with an empty variable
 * header and no message id.
 */
package unnamed;

import java.io.IOException;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

public class PingPacket extends MqttWireMessage {
   public PingPacket() {
      super((byte)12);
   }

   public PingPacket(byte info, byte[] data) throws IOException {
      // The flag byte and data are ignored, since this packet has no header fields or payload to
      // decode.
      super((byte)12);
   }

   @Override
   public String getKey() {
      return "Ping";
   }

   @Override
   public byte getMessageInfo() {
      return 0;
   }

   @Override
   public byte[] getVariableHeader() throws MqttException {
      return new byte[0];
   }

   @Override
   public boolean isMessageIdRequired() {
      return false;
   }
}
