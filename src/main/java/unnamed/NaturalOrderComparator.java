/*
 * Orders objects by their own compareTo, as one shared singleton. compare(Object, Object) casts
 * both sides and delegates to the typed overload, and reversed hands back ReverseComparator's
 * singleton.
 */
package unnamed;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    public int compare(Comparable<Object> a, Comparable<Object> b) {
        // The sign follows a.compareTo(b): it is negative when a sorts before b.
        return a.compareTo(b);
    }

    @Override
    public int compare(Object first, Object second) {
        // A value that is not Comparable throws ClassCastException, and a null first argument
        // throws NullPointerException.
        return compare((Comparable) first, (Comparable) second);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // This returns the shared reverse singleton rather than wrapping this one, so repeated
        // calls give the same object.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseComparator.INSTANCE;
    }

    @Override
    public Comparator thenComparing(Function function) {
        // The thenComparing variants all use the Comparator defaults, with this as the primary order.
        return Comparator.super.thenComparing(function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator.super.thenComparingLong(toLongFunction);
    }
}
