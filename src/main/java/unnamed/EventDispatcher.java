/*
 * Both methods return the same EventBus default instance that EventBus2 uses, so events posted
 * through either class reach the same subscribers.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/** The event bus shared by the app and the SDK (EventBus's default bus). */
public final class EventDispatcher {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
