/*
 * Base for WebSocket control frames, which must arrive unfragmented and without extension bits.
 * isValid checks the FIN flag first and then RSV1 to RSV3, throwing ErrorCodeException2 on the
 * first rule broken, so a frame with several faults reports only the earliest.
 */
package unnamed;

import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.FramedataImpl1;

public abstract class ControlFrame extends FramedataImpl1 {
    public ControlFrame(Opcode opcode) {
        super(opcode);
    }

    @Override // unnamed.FramedataImpl1
    public void isValid() throws ErrorCodeException {
        if (!isFin()) {
            throw new ErrorCodeException2("Control frame can't have fin==false set");
        } else if (isRSV1()) {
            throw new ErrorCodeException2("Control frame can't have rsv1==true set");
        } else if (isRSV2()) {
            throw new ErrorCodeException2("Control frame can't have rsv2==true set");
        } else if (isRSV3()) {
            throw new ErrorCodeException2("Control frame can't have rsv3==true set");
        }
    }
}
