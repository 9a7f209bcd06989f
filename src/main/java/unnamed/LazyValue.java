package unnamed;

import java.io.Serializable;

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
    this.value = UninitializedValue.INSTANCE;
  }

  @Override
  public T getValue() {
    if ((value == UninitializedValue.INSTANCE)) {
      Function0<? extends T> initializer = this.initializer;
      Intrinsics.checkNotNull(initializer);
      value = initializer.invoke();
      this.initializer = null;
    }
    return (T) value;
  }

  public boolean isInitialized() {
    return value != UninitializedValue.INSTANCE;
  }

  @Override
  public String toString() {
    return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
  }

  private final Object writeReplace() {
    return new SerializedValue<>(getValue());
  }
}
