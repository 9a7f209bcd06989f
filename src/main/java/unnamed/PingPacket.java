package unnamed;

import java.io.IOException;

/**
 * Control packet built with type byte 12.
 */
public class PingPacket extends ControlPacket {
   public PingPacket() {
      super((byte)12);
   }

   /**
    * The info byte and data are ignored.
    */
   public PingPacket(byte info, byte[] data) throws IOException {
      super((byte)12);
   }

   @Override
   public String getName() {
      return "Ping";
   }

   @Override
   public byte getType() {
      return 0;
   }

   @Override
   public byte[] getPayload() throws MqttException {
      // Carries no payload and needs no acknowledgement.
      return new byte[0];
   }

   @Override
   public boolean requiresAck() {
      return false;
   }
}
