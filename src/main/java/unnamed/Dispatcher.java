package unnamed;

/**
 * Receives an event object together with its controller.
 */
public interface Dispatcher {
    /**
     * @param controller the controller the event belongs to
     * @param v is the event object
     */
    void dispatch(InfoController controller, Object v);
}
