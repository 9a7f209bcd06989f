package unnamed;

import j$.lang.Iterable$_CC;
import j$.util.Collection$_CC;
import j$.util.Spliterator;
import j$.util.function.Consumer;
import j$.util.function.Predicate;
import j$.util.stream.Stream;

import java.util.Collection;
import java.util.Iterator;

/**
 * Fixed-size view over the given array, which it wraps as is. Every mutator throws
 * UnsupportedOperationException.
 */
public final class ReadOnlyList<T> implements Collection<T>, MutableIteratorMarker, j$.util.Collection {
    /**
     * Read only by toArray(), which forwards it to ArrayCopies.copy.
     */
    public final boolean isAsList;
    public final T[] items;

    public ReadOnlyList(T[] values, boolean isAsList) {
        this.items = values;
        this.isAsList = isAsList;
    }

    public int arrayLength() {
        return this.items.length;
    }

    @Override
    public boolean contains(Object obj) {
        return ArrayUtils2.contains(this.items, obj);
    }

    @Override
    public boolean containsAll(Collection<? extends Object> elements) {
        // An empty argument is always contained, even when this list is empty.
        if (elements.isEmpty()) {
            return true;
        }
        Iterator<? extends Object> it = elements.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return this.items.length == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return ArrayIterators.arrayIterator(this.items);
    }

    @Override
    public final int size() {
        return arrayLength();
    }

    @Override
    public final Object[] toArray() {
        // The result comes from ArrayCopies.copy, not the backing array directly.
        return ArrayCopies.copy(this.items, this.isAsList);
    }

    @Override
    public boolean add(T t) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void forEach(Consumer consumer) {
        // forEach, the stream methods and spliterator all use the j$ default implementations over
        // this collection.
        Iterable$_CC.$default$forEach(this, consumer);
    }

    @Override
    public Stream parallelStream_2() {
        return Collection$_CC.$default$parallelStream(this);
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeIf(Predicate predicate) {
        // Not blocked directly. The default removes through the iterator only on a match, so a
        // predicate matching nothing returns false without error.
        return Collection$_CC.$default$removeIf(this, predicate);
    }

    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Spliterator spliterator_2() {
        return Collection$_CC.$default$spliterator(this);
    }

    @Override
    public Stream stream_2() {
        return Collection$_CC.$default$stream(this);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return CollectionArrays.INSTANCE.toArrayInto(this, array);
    }
}
