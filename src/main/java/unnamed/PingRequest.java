package unnamed;

import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.ControlFrame;

/**
 * Request carrying only the Opcode.PING type, passed up to ControlFrame.
 */
public class PingRequest extends ControlFrame {
    public PingRequest() {
        super(Opcode.PING);
    }
}
