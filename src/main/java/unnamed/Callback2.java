/*
 * Completion callback: either success or the Throwable that failed.
 */
package unnamed;

public interface Callback2 {
    void onComplete();

    void onError(Throwable e);
}
