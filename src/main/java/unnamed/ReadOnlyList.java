/*
 * A read-only Collection view over an array. Membership, size, iteration and toArray all read the
 * array. add, addAll, clear, remove, removeAll and retainAll throw UnsupportedOperationException,
 * while removeIf falls to the Collection default. The array is held rather than copied, so later
 * writes to it show through.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ReadOnlyList<T> implements Collection<T>, KMappedMarker {
    /**
     * Passed to copyToArrayOfAny when toArray copies the items into an Object array.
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
        // ArraysKt.contains compares with equals and also matches null elements.
        return ArraysKt.contains(this.items, obj);
    }

    @Override
    public boolean containsAll(Collection<? extends Object> elements) {
        // An empty argument is contained vacuously, even when this collection is empty.
        if (elements.isEmpty()) {
            return true;
        }
        Iterator<? extends Object> it = elements.iterator();
        while (it.hasNext()) {
            // This stops at the first missing element. Each check is a linear scan of the array,
            // so the cost grows with both sizes.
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
        return CollectionsKt.copyToArrayOfAny(this.items, this.isAsList);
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
        // forEach, the stream methods and spliterator all use the Collection default implementations over
        // this collection.
        Collection.super.forEach(consumer);
    }

    @Override
    public Stream parallelStream() {
        return Collection.super.parallelStream();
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
        // This does not throw up front. With no matching element it returns false without touching
        // anything; on a match it calls the iterator's remove.
        return Collection.super.removeIf(predicate);
    }

    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Spliterator spliterator() {
        return Collection.super.spliterator();
    }

    @Override
    public Stream stream() {
        return Collection.super.stream();
    }

    @Override
    public Object[] toArray(Object[] array) {
        // Copying into a typed array is left to CollectionArrays.toArrayInto.
        return CollectionArrays.INSTANCE.toArrayInto(this, array);
    }
}
