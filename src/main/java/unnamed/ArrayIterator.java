/*
 * Iterates over an array from index 0 upward, exposing the array and the cursor as public fields;
 * remove always throws because iteration is read-only.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterator<T> implements Iterator<T>, KMappedMarker {

	public int index;
	public final T[] array;

	public ArrayIterator(T[] array) {
		Intrinsics.checkNotNullParameter(array, "array");
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return index < array.length;
	}

	@Override
	public T next() {
		// On overrun the post-increment is undone, so index stays at array.length, and the bounds
		// error is rethrown as NoSuchElementException.
		try {
			return array[index++];
		} catch(ArrayIndexOutOfBoundsException e) {
			index--;
			throw new NoSuchElementException(e.getMessage());
		}
	}

	@Override
	public void forEachRemaining(Consumer consumer) {
		Iterator.super.forEachRemaining(consumer);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

}
