/*
 * Wraps an array in an ArrayIterator so callers get a plain Iterator.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterators {
    public static final <T> Iterator<T> arrayIterator(T[] array) {
        return new ArrayIterator<>(array);
    }
}
