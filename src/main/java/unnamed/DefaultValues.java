/*
 * Holds NULL_VALUE, a shared string constant that is always null.
 */
package unnamed;

public final class DefaultValues {
    public static final String NULL_VALUE = null;
}
