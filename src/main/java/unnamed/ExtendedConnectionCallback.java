package unnamed;

public interface ExtendedConnectionCallback extends ConnectionCallback {
    /**
     * Adds a completion callback telling whether it was a reconnect.
     */
    void connectComplete(boolean reconnect, String serverUri);
}
