package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue2<T> implements Lazy<T>, Serializable {

    // looks the value field up by its name "b"
    public static final AtomicReferenceFieldUpdater<LazyValue2, Object> VALUE_UPDATER =
        AtomicReferenceFieldUpdater.newUpdater(
            LazyValue2.class, Object.class, "b"
        );

    public volatile Function0<? extends T> initializer;
    private volatile Object b;

    public LazyValue2(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.b = UNINITIALIZED_VALUE.INSTANCE;
    }

    /**
     * Serialization stores the computed value, which forces initialization.
     */
    private final Object writeReplace() {
        return new InitializedLazyImpl<>(getValue());
    }

    @Override
    public boolean isInitialized() {
        return b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        T v = (T) b;
        if (v != UNINITIALIZED_VALUE.INSTANCE)
            return v;

        // value was not initiated, lookup initializer.
        Function0<? extends T> i = (Function0<? extends T>) initializer;
        if(i != null) {
            // Under contention the initializer may run on several threads. Only the first
            // compareAndSet wins, and the other results are thrown away.
            T newValue = i.invoke();
            if (VALUE_UPDATER.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                // update initializer to null. Other threads will see that new value immediately.
                this.initializer = null;
                return newValue;
            }
        }

        // part of CAS. Needed to return correct value when several threads were calculating
        // initial value but only one was successful in updating.
        return (T) b;
    }

    @Override
    public String toString() {
        // Does not trigger initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
