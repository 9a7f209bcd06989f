package unnamed;

/**
 * Callback for a message received on a topic. Implementations may throw.
 */
public interface MessageListener {
    void messageArrived(String topic, ReceivedMessage message) throws Exception;
}
