/*
 * Lazy value computed at most once, using double-checked locking. value holds the
 * UNINITIALIZED_VALUE sentinel until the first getValue runs the initializer inside the lock,
 * stores the result and drops the initializer. Later reads return the volatile value without
 * locking. For serialization, writeReplace turns it into an InitializedLazyImpl, computing the
 * value first if needed.
 */
package unnamed;

import java.io.Serializable;
import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {

    public Function0<? extends T> initializer;
    /**
     * volatile so a result written inside the lock is visible to threads reading outside it.
     */
    public volatile Object value;
    public final Object lock;

    /**
     * Java serialization calls this, so the stream holds the computed value, not the initializer.
     */
    private final Object writeReplace() {
        return new InitializedLazyImpl<>(this.getValue());
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        Object result = this.value;
        // Fast path: once initialized, no lock is taken.
        if (result != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) result;
        } else {
            Object lockObject = this.lock;
            synchronized (lockObject) {
                // Checked again inside the lock because another thread may have finished
                // initializing while this one waited.
                if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
                    Function0<? extends T> init = this.initializer;
                    Intrinsics.checkNotNull(init);
                    // If invoke throws, value stays the sentinel and the initializer is kept, so a
                    // later getValue tries again.
                    result = init.invoke();
                    this.value = result;
                    // Cleared only after value is set, so the initializer cannot run twice and its
                    // reference is released.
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
        // Reports the value only once initialized, so toString never starts the computation.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(Function0<? extends T> initializer, Object lock) {
        super();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // With a null lock, the instance itself is the monitor.
        this.lock = (lock == null ? this : lock);
    }

    // default-argument constructor: bit 2 of the mask means the lock was omitted
    public SynchronizedLazy(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

}
