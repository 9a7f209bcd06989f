/*
 * A command preset to the WebSocket binary opcode through BaseCommand's constructor.
 */
package unnamed;

import org.java_websocket.enums.Opcode;

public class BinaryFormatDefault extends BaseCommand {
    public BinaryFormatDefault() {
        super(Opcode.BINARY);
    }
}
