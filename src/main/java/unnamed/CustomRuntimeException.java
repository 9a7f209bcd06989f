/*
 * An unchecked exception with an optional message and nothing added to RuntimeException.
 */
package unnamed;

public final class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException() {
    }

    public CustomRuntimeException(String str) {
        super(str);
    }
}
