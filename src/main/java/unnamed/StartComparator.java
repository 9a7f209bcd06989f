/*
 * Orders segments by ascending start value, comparing them by subtraction.
 */
package unnamed;

import java.util.Comparator;

public class StartComparator implements Comparator<Segment> {

    @Override
    public int compare(Segment o1, Segment o2) {
        return o1.getStart() - o2.getStart();
    }
}
