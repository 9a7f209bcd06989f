/*
 * Single shared instance of the DispatchDialog.ReservedListener the result screen passes; the
 * class declares no members of its own.
 */
package unnamed;

/**
 * The back listener the result screen hands to DispatchDialog.
 */
public final class DispatchCallbacks implements DispatchDialog.ReservedListener {
    public static final DispatchCallbacks instance = new DispatchCallbacks();
}
