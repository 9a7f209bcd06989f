/*
 * Wraps EventBus's default bus with idempotent register and unregister, so screens can call them
 * on every lifecycle pass without checking state themselves.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's event bus (EventBus's default bus); register skips subscribers already registered and
 * classes without @Subscribe methods.
 */
public final class EventBus2 {

    public static void register(Object subscriber) {
        try {
            // Registering only unregistered subscribers avoids EventBus's exception on a second
            // registration of the same object.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        } catch (RuntimeException e) {
            // no @Subscribe method in the subscriber's class
        }
    }

    public static void unregister(Object subscriber) {
        // Only registered subscribers are unregistered, so a second call does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
