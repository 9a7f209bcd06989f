/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library MultiItemEntity, not served by any registry;
 * the tree names it unnamed.ListItem): an item that tells a multi-type adapter which row layout it takes.
 */
package unnamed;

public interface ListItem {
    int getItemType();
}
