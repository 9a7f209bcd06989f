/*
 * An abstract holder for a start and an end time in milliseconds, with no check that start
 * precedes end.
 */
package unnamed;

public abstract class TimeRange {
    public long endMillis;
    public long startMillis;
}
