package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy<T> implements qy<T>, Serializable {

    public j10<? extends T> initializer;
    /**
     * volatile, so the unlocked read in getValue sees a fully published result.
     */
    public volatile Object value;
    public final Object lock;

    /**
     * Serialising stores the computed value, which forces initialisation first.
     */
    private final Object writeReplace() {
        return new SerializedValue<>(this.getValue());
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        Object result = this.value;
        if (result != UninitializedValue.INSTANCE) {
            return (T) result;
        } else {
            Object lockObject = this.lock;
            synchronized (lockObject) {
                // Checked again under the lock, so only one thread runs the initializer.
                if (this.value == UninitializedValue.INSTANCE) {
                    j10<? extends T> init = this.initializer;
                    p20.c(init);
                    // If this throws, value stays uninitialised and the next call tries again.
                    result = init.invoke();
                    this.value = result;
                    // Dropped after use so the initializer and what it holds can be collected.
                    this.initializer = null;
                } else {
                    result = this.value;
                }

                return (T) result;
            }
        }
    }

    @Override
    public String toString() {
        // Does not force initialisation.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(j10<? extends T> initializer, Object lock) {
        super();
        p20.e(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // With no lock given, the instance itself is the monitor.
        this.lock = (lock == null ? this : lock);
    }

    // default-argument constructor: bit 2 of the mask means the lock was omitted
    public SynchronizedLazy(j10 initializer, Object lock, int mask, m20 marker) {
        // When bit 2 of mask is set, the given lock is ignored and the instance is used instead.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

}
