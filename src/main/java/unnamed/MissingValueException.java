/*
 * A NullPointerException subtype, so handlers for NullPointerException also catch it.
 */
package unnamed;

public class MissingValueException extends NullPointerException {
    public MissingValueException() {
    }

    public MissingValueException(String msg) {
        super(msg);
    }
}
