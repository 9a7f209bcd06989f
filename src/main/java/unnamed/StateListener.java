package unnamed;

/**
 * Callback pair for show and dismiss events.
 */
public interface StateListener {

    void show2();

    void dismiss2();
}
