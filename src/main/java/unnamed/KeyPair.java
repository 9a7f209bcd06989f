/*
 * Pairs a key with a SubscriberMethod; two pairs are equal only when they hold the very same key
 * object and equal targets.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * Pairs a key object with the handler method registered for it.
 */
public final class KeyPair {

    public final Object key;

    public final SubscriberMethod target;

    /**
     * Starts true; volatile makes a change written by one thread visible to other threads reading
     * it.
     */
    public volatile boolean active;

    public KeyPair(Object key, SubscriberMethod target) {
        this.key = key;
        this.target = target;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KeyPair) {
            KeyPair keyPair = (KeyPair) obj;
            return (this.key == keyPair.key) && (this.target.equals(keyPair.target));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums both hashes, so pairs that are equal always hash alike.
        return key.hashCode() + target.hashCode();
    }
}
