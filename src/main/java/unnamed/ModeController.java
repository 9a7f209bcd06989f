/*
 * Holds an integer mode that starts at STATE_ONE. Mode lists four values, 1 through 4, and
 * values() returns a clone so that a caller's changes never reach VALUES.
 */
package unnamed;

public class ModeController {

    public static final String TAG = "cl";

    public static final class Mode {
        public static final int STATE_ONE = 0x01;
        public static final int STATE_FOUR = 0x04;
        public static final int[] VALUES = {STATE_ONE, 0x02, 0x03, STATE_FOUR};

        public static int[] values() {
            return VALUES.clone();
        }
    }

    public int mode;

    public ModeController() {
        mode = Mode.STATE_ONE;
    }

}
