package unnamed;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T>, MutableIteratorMarker, j$.util.Iterator {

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
		try {
			return array[index++];
		} catch(ArrayIndexOutOfBoundsException e) {
			index--;
			throw new NoSuchElementException(e.getMessage());
		}
	}

	@Override
	public void forEachRemaining(Consumer consumer) {
		Iterator$_CC.$default$forEachRemaining(this, consumer);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

}
