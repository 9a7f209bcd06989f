/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library IExpandable, not served by any registry; the
 * tree names it unnamed.ExpandableItem): an item whose sub items follow it in the list while it is expanded.
 */
package unnamed;

import java.util.List;

public interface ExpandableItem<T> {
    boolean isExpanded();

    List<T> getSubItems();
}
