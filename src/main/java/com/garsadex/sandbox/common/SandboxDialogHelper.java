/*
 * Static guard that returns its argument unchanged and fails fast with a message-less
 * NullPointerException on null.
 */
package com.garsadex.sandbox.common;

public class SandboxDialogHelper {

    /**
     * Returns the value; a null one throws NullPointerException at once.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
