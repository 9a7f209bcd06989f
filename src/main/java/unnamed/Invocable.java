/*
 * Declares a generic call that takes any number of arguments and returns an R.
 */
package unnamed;

public interface Invocable<R> {
    R call(Object... args);
}
