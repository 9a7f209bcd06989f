package unnamed;

/** The controller an event handed to a Dispatcher belongs to. */
public interface InfoController {
}
