/*
 * Computes a value on first access and caches it, with UNINITIALIZED_VALUE as the sentinel, so a
 * null result still counts as initialized.
 */
package unnamed;

import java.io.Serializable;
import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * @param <T> the type of lazy value.
 */
@SuppressWarnings("serial")
public final class LazyValue<T> implements Lazy<T>, Serializable {
  public Function0<? extends T> initializer;

  public Object value;

  public LazyValue(Function0<? extends T> initializer) {
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    this.initializer = initializer;
    this.value = UNINITIALIZED_VALUE.INSTANCE;
  }

  @Override
  public T getValue() {
    // The first call runs the initializer and then drops it so its captured state can be
    // collected; later calls return the cached value.
    if ((value == UNINITIALIZED_VALUE.INSTANCE)) {
      Function0<? extends T> initializer = this.initializer;
      Intrinsics.checkNotNull(initializer);
      value = initializer.invoke();
      this.initializer = null;
    }
    return (T) value;
  }

  public boolean isInitialized() {
    return value != UNINITIALIZED_VALUE.INSTANCE;
  }

  @Override
  public String toString() {
    // Printing never forces initialization.
    return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
  }

  /**
   * Serialization writes an already-initialized lazy holding the value, so serializing forces the
   * initializer to run first.
   */
  private final Object writeReplace() {
    return new InitializedLazyImpl<>(getValue());
  }
}
