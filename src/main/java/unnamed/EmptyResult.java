/*
 * Singleton marker value for a step that produces nothing, with a private constructor so INSTANCE
 * is the only one.
 */
package unnamed;

/** The value of a step that produces nothing. */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
