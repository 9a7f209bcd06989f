package unnamed;

/**
 * Request carrying only the ff0.PING type, passed up to vf0.
 */
public class PingRequest extends vf0 {
    public PingRequest() {
        super(ff0.PING);
    }
}
