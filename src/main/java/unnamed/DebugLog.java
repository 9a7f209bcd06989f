/*
 * Holds a global on/off switch and three logging entry points that return at once while it is off;
 * when on, they only call toString on the message.
 */
package unnamed;

public final class DebugLog {
    public static String TAG = LogSource.class.getSimpleName();
    /**
     * Starts as false, so every call is a no-op until setEnabled(true).
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void verbose( Object message ) {
        if ( !enabled || message == null ) {
            return;
        }
        // the message is only evaluated, nothing is printed
        message.toString();
    }

    public static void debug( Object message ) {
        if ( !enabled ) {
            return;
        }
        message.toString();
    }

    public static void error( Object message, Throwable throwable ) {
        if ( !enabled || message == null ) {
            return;
        }
        message.toString();
    }
}
