/*
 * T is the result type, and AstManager uses it with Aiist.
 */
package unnamed;

/** Told by a recognition session about its connection and each result. */
public interface AsrCallback<T> {
    void onConnected();

    void onDisconnected(String reason);

    void onResult(T result);
}
