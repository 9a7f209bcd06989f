package ixbevio;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import java.util.List;

import unnamed.ExpandableItem;
import unnamed.ListItem;

/**
 * Base adapter for several item view types. Items implement {@link ListItem}
 * and report their view type through {@link ListItem#getItemType()};
 * the layout of each type is registered with {@link #addItemType(int, int)}.
 */

public abstract class MultiItemExpandAdapter<T extends ListItem, K extends BaseViewHolder>
        extends AstItemAdapter<T, K> {
    /**
     * Maps each view type to its layout resource. It is created on the first addItemType call.
     */
    private SparseIntArray itemLayouts;

    public MultiItemExpandAdapter(List<T> data) {
        super(data);
    }

    @Override
    public final int getDefItemViewType(int position) {
        ListItem reuseItem = mData.get(position);
        if (reuseItem != null) {
            return reuseItem.getItemType();
        }
        // A null item gets view type -255.
        return -255;
    }

    @Override
    public final K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // -404 when no layout was registered for the type
        return createBaseViewHolder(parent, itemLayouts.get(viewType, -404));
    }

    /**
     * Registers the layout resource used for the given view type.
     */
    public final void addItemType(int type, @LayoutRes int layoutResId) {
        if (itemLayouts == null) {
            itemLayouts = new SparseIntArray();
        }
        itemLayouts.put(type, layoutResId);
    }

    @Override
    public final void remove(@IntRange(from = 0) int position) {
        // With no data, or a position out of range, the call does nothing.
        if (mData == null || position < 0 || position >= mData.size()) return;
        ListItem item = mData.get(position);

        // remove the sub items of an expanded item first
        if (item instanceof ExpandableItem) {
            ExpandableItem expandable = (ExpandableItem) item;
            if (expandable.isExpanded()) {
                List subItemList = expandable.getSubItems();
                if (subItemList != null && subItemList.size() != 0) {
                    int count = subItemList.size();
                    for (int i = 0; i < count; i++) {
                        // Each removal shifts the next visible sub item into position + 1.
                        // Example: an item at 2 with three sub items at 3, 4 and 5 gets remove(3)
                        // three times. The recursion also removes the children of nested expanded
                        // sub items.
                        remove(position + 1);
                    }
                }
            }
        }

        // find its parent and remove
        int parentPos = getParentPosition((T) item);
        if (parentPos >= 0) {
            ExpandableItem parent = (ExpandableItem) mData.get(parentPos);
            if (parent != item) {
                parent.getSubItems().remove(item);
            }
        }

        // The item itself is removed last, once its sub items are gone, so position still points
        // at it.
        super.remove(position);
    }
}
