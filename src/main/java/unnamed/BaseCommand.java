/*
 * Frame base class fixed to a given opcode, whose isValid accepts any content because it never
 * throws.
 */
package unnamed;

import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.FramedataImpl1;

public abstract class BaseCommand extends FramedataImpl1 {
    public BaseCommand(Opcode byteCode) {
        super(byteCode);
    }

    @Override
    public void isValid() throws ErrorCodeException {
    }
}
