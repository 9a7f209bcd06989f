/*
 * Keeps views removed from a WheelView's item layout in two lists so they can be taken back later.
 * recycleItems walks the layout's children together with the item index each one stands for. It
 * moves any child outside the given range into a cache. On a non-cyclic wheel, children whose
 * index falls outside the adapter's items go to endCache; all other removed children go to
 * startCache.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView;

import java.util.LinkedList;
import java.util.List;

public final class WheelRecycler {
    /**
     * Both caches are created lazily by addToCache and stay null until a view is first recycled
     * into them.
     */
    public List<View> startCache;
    public List<View> endCache;
    public WheelView wheelView;

    public WheelRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public final void clearCaches() {
        List<View> list = this.startCache;
        if (list != null) {
            list.clear();
        }
        List<View> list2 = this.endCache;
        if (list2 != null) {
            list2.clear();
        }
    }

    /**
     * Creates a LinkedList when list is null, so callers must store the returned list because it
     * may be new.
     */
    public static List<View> addToCache(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<>();
        }
        list.add(view);
        return list;
    }

    /**
     * Returns null for a null or empty list; otherwise it removes and returns the oldest cached
     * view.
     */
    public static View pollFirstView(List<View> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        View view = list.get(0);
        list.remove(0);
        return view;
    }

    // removes the children outside the range into the caches and returns the updated first item index
    public final int recycleItems(LinearLayout linearLayout, int firstItem, ItemsRange range) {
        int itemIndex = firstItem;
        // childIndex advances only when a child stays, because removeViewAt shifts the next child
        // into the same slot; itemIndex advances on every pass. firstItem 3 with range 5 to 7 and
        // five children removes items 3 and 4 and returns 5.
        for (int childIndex = 0; childIndex < linearLayout.getChildCount(); ) {
            if (!(itemIndex >= range.first && itemIndex <= range.getLast())) {
                View childAt = linearLayout.getChildAt(childIndex);
                int itemsCount = this.wheelView.getViewAdapter().getCount();
                if ((itemIndex < 0 || itemIndex >= itemsCount) && !this.wheelView.isCyclic) {
                    this.endCache = addToCache(childAt, this.endCache);
                } else {
                    this.startCache = addToCache(childAt, this.startCache);
                }
                linearLayout.removeViewAt(childIndex);
                if (childIndex == 0) {
                    firstItem++;
                }
            } else {
                childIndex++;
            }
            itemIndex++;
        }
        return firstItem;
    }
}
