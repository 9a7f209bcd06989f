/*
 * Has one abstract method, so a lambda can serve as the callback.
 */
package unnamed;

/** Told that a save has succeeded. */
public interface SuccessCallback {
    void onSuccess();
}
