/*
 * A span with start, end and size, comparable through the raw Comparable type.
 */
package unnamed;

public interface Segment extends Comparable {
    public abstract int getStart();

    public abstract int getEnd();

    public abstract int size();
}
