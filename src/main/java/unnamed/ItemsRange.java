/*
 * Immutable pair from which the last index is derived.
 */
package unnamed;

/**
 * A run of wheel item indexes: first and the count after it.
 */
public final class ItemsRange {
    public final int first;
    public final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * Inclusive end: first 3 with count 4 gives 6. A count of 0 gives first - 1.
     */
    public int getLast() {
        return first + count - 1;
    }
}
