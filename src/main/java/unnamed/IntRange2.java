/*
 * A closed int range with step 1, built on Kotlin's IntProgression. A start greater than its end
 * means the range is empty, as with the shared EMPTY range 1..0. Equality and hashing treat all
 * empty ranges as one value; otherwise they compare both bounds.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange2 extends IntProgression {
    public static final IntRange2 EMPTY = new IntRange2(1, 0);
    public static final IntRange2.Companion Companion = new IntRange2.Companion((DefaultConstructorMarker)null);

    public IntRange2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange2 getEmptyRange() {
        return EMPTY;
    }

    public Integer getEndInclusive() {
        return super.getLast();
    }

    public Integer getStart() {
        return super.getFirst();
    }

    @Override
    public boolean equals(Object other) {
        // Any two empty ranges are equal whatever their bounds, so 5..2 equals 1..0; non-empty
        // ranges need the same first and last.
        return other instanceof IntRange2 && (isEmpty() && ((IntRange2)other).isEmpty() || super.getFirst() == ((IntRange2)other).getFirst() && super.getLast() == ((IntRange2)other).getLast());
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1 to match equals; otherwise 2..5 gives 2 * 31 + 5 = 67.
        return isEmpty() ? -1 : super.getFirst() * 31 + super.getLast();
    }

    @Override
    public boolean isEmpty() {
        return Integer.valueOf(super.getFirst()).intValue() > Integer.valueOf(super.getLast()).intValue();
    }

    @Override
    public String toString() {
        // Bounds are printed even for an empty range, so EMPTY prints as 1..0.
        return super.getFirst() + ".." + super.getLast();
    }

    public static final class Companion {
        public final IntRange2 getEmpty() {
            return IntRange2.getEmptyRange();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
