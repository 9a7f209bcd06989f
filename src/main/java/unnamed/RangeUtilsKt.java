/*
 * Clamps ints and longs to bounds, and builds Kotlin integer progressions and ranges.
 */
package unnamed;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public class RangeUtilsKt {
    public static final int coerceAtLeast(int i, int minimumValue) {
        return i < minimumValue ? minimumValue : i;
    }

    public static final int coerceAtMost(int i, int maximumValue) {
        return i > maximumValue ? maximumValue : i;
    }

    public static final long coerceAtMost(long j, long maximumValue) {
        return j > maximumValue ? maximumValue : j;
    }

    /**
     * Clamps into [min, max]: coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10) gives 0. A
     * minimum above the maximum throws.
     */
    public static final int coerceIn(int i, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            StringBuilder message = new StringBuilder().append("Cannot coerce value to an empty range: maximum ").append(maximumValue).append(" is less than minimum ").append(minimumValue).append('.');
            throw new IllegalArgumentException(message.toString());
        }
        if (i < minimumValue) {
            return minimumValue;
        }
        return i > maximumValue ? maximumValue : i;
    }

    public static final IntProgression downTo(int i, int i2) {
        // A descending closed progression with step -1, so downTo(5, 2) yields 5, 4, 3 and 2.
        return IntProgression.Companion.fromClosedRange(i, i2, -1);
    }

    public static final IntProgression step(IntProgression intProgression, int i) {
        // The step must be positive, and the sign of the original step is kept, so step(downTo(10,
        // 1), 3) yields 10, 7, 4 and 1.
        RangesKt.checkStepIsPositive(i > 0, i);
        return IntProgression.Companion.fromClosedRange(intProgression.getFirst(), intProgression.getLast(), intProgression.getStep() > 0 ? i : -i);
    }

    public static final IntRange2 until(int i, int i2) {
        // A half-open range, so until(0, 3) is 0..2. i2 - 1 would overflow for Integer.MIN_VALUE,
        // so that case returns the empty range.
        return i2 <= Integer.MIN_VALUE ? IntRange2.Companion.getEmpty() : new IntRange2(i, i2 - 1);
    }
}
