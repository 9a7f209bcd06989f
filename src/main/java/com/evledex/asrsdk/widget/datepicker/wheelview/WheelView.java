/*
 * Keeps an off-screen vertical LinearLayout, itemsLayout, that holds the adapter rows from one
 * above to one below the visible window, and draws it translated so the current row is centred,
 * shifted by scrollingOffset. A drag calls doScroll directly. A fling drives a Scroller that
 * computeScroll feeds to doScroll frame by frame, and justify then snaps the leftover offset to a
 * row. doScroll folds whole rows of offset into currentItem through changeCurrent, which rebinds
 * the rows, requests layout and notifies listeners. Measure and layout both rebuild itemsLayout.
 */
package com.evledex.asrsdk.widget.datepicker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemTextAdapter;
import unnamed.ItemsRange;
import unnamed.SpinnerAdapterBridge;
import unnamed.WheelChangeListener;
import unnamed.WheelRecycler;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter around the current item, which
 * sits in the middle. Dragging or flinging turns it; it always comes to rest on a row, and every
 * change of the current item goes to changingListeners.
 */
public class WheelView extends View {
    /**
     * When true, indices wrap around the adapter count in scrolling, in setCurrentItem and when
     * building rows; when false, they clamp to the ends.
     */
    public boolean isCyclic = false;
    public final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private SpinnerAdapterBridge viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    /**
     * Pixels the rows are shifted from the centred position. doScroll keeps it within one
     * itemHeight by folding whole rows into currentItem.
     */
    private int scrollingOffset;
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child. In cyclic mode it can be negative or past the
     * count, and it is wrapped only when a row is bound.
     */
    private int firstItem;
    private final WheelRecycler recycler = new WheelRecycler(this);
    private int backgroundRes;
    private int foregroundRes;
    private Drawable wheelBackground;
    private Drawable wheelForeground;
    private boolean centerSelected;
    private boolean isLeft;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The last Scroller position handed to doScroll, so each frame passes only the change since
     * the previous one.
     */
    private int lastScrollY;
    /**
     * Set by onFling and cleared by computeScroll when the fling ends, which then snaps. While it
     * is set, lifting the finger does not snap.
     */
    private boolean flinging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps currentItem inside a shrunk data set (an empty one gives 0), then drops the
            // rows so the next layout rebuilds them.
            if (currentItem >= getItemsCount()) currentItem = Math.max(0, getItemsCount() - 1);
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap as soon as the finger lands, so the drag starts
                // from where the wheel is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so it is negated:
                // dragging down gives a positive delta, which lowers currentItem.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                flinging = true;
                // The fling starts at 0 with very wide bounds; the end limits are applied by
                // doScroll instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x3fffffff, 0x3fffffff);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setWheelBackground(int resId) {
        backgroundRes = resId;
    }

    public void setWheelForeground(int resId) {
        foregroundRes = resId;
    }

    /** With true the foreground marks only the middle row, else it covers the whole wheel. */
    public void setCenterSelectedBitmap(boolean centerSelected) {
        this.centerSelected = centerSelected;
    }

    /** Loads the background and foreground set before. */
    public void build() {
        // A resource id of 0 means none, and that layer is not drawn.
        wheelBackground = backgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), backgroundRes);
        wheelForeground = foregroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), foregroundRes);
        invalidate();
    }

    /** A left wheel aligns its rows towards the wheel on its right. */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        // The rows are rebuilt so that itemView applies the new gravity to them.
        resetItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        resetItems();
    }

    public SpinnerAdapterBridge getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(SpinnerAdapterBridge adapter) {
        // The observer moves from the old adapter to the new one, so data changes in a replaced
        // adapter no longer reach this wheel.
        if (viewAdapter != null) viewAdapter.unregisterObserver(observer);
        viewAdapter = adapter;
        if (adapter != null) adapter.registerObserver(observer);
        if (currentItem >= getItemsCount()) currentItem = Math.max(0, getItemsCount() - 1);
        resetItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves straight to index, clamped (or wrapped when cyclic) to the adapter's rows. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // The cyclic wrap handles negatives: with 12 rows, -1 becomes 11 and 25 becomes 1.
        // Otherwise -1 clamps to 0.
        index = isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        // Any fling or snap is stopped and the offset dropped, so the new row lands exactly
        // centred.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getCount();
    }

    private void changeCurrent(int index) {
        // The same index does nothing, so listeners hear only real changes.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        bindItems();
        requestLayout();
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // notified.
        for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
            listener.onWheelChanged(this, old, index);
        }
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) return;
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows move currentItem and the rest
        // stays in the offset. With 40 px rows, an offset of 95 lowers currentItem by 2 and leaves
        // 15.
        int shift = scrollingOffset / itemHeight;
        int position = currentItem - shift;
        scrollingOffset -= shift * itemHeight;
        if (isCyclic) {
            position = ((position % count) + count) % count;
        } else if (position <= 0) {
            position = 0;
            scrollingOffset = Math.min(scrollingOffset, 0);
        } else if (position >= count - 1) {
            position = count - 1;
            scrollingOffset = Math.max(scrollingOffset, 0);
        }
        changeCurrent(position);
        invalidate();
    }

    /** Turns the wheel to the nearest row. */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) return;
        // Snaps to the nearer row. With 40 px rows, an offset of 25 goes on to 40, which doScroll
        // turns into one more row; an offset of 15 goes back to 0.
        int target = Math.abs(scrollingOffset) > itemHeight / 2 ? Integer.signum(scrollingOffset) * itemHeight : 0;
        // The Scroller's position starts at 0, so lastScrollY is reset first and computeScroll
        // then hands on the change per frame.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target - scrollingOffset, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its movement since the last frame is applied and another frame
        // is requested.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            justify();
        } else if (Math.abs(scrollingOffset) < 2) {
            scrollingOffset = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels ignore touches and return false, leaving them to the parent.
        if (!isEnabled() || getItemsCount() == 0) return false;
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A released drag snaps at once; after a fling, the snap waits for computeScroll to see
        // the fling end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            justify();
        }
        return handled;
    }

    private void resetItems() {
        // With no children left, buildItems creates the whole window again on the next measure or
        // layout.
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        requestLayout();
        invalidate();
    }

    /** Fills itemsLayout with the rows from one above to one below the visible ones. */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        int count = getItemsCount();
        // The window reaches one row past each visible edge: with 5 visible rows and current 10,
        // it covers rows 7 to 13.
        int first = currentItem - visibleItems / 2 - 1;
        int last = first + visibleItems + 1;
        // Without wrap, the window is cut to the adapter's rows: current 0 gives rows 0 to 3.
        if (!isCyclic) {
            first = Math.max(first, 0);
            last = Math.min(last, count - 1);
        }
        if (count == 0 || last < first) {
            itemsLayout.removeAllViews();
            return;
        }
        ItemsRange range = new ItemsRange(first, last - first + 1);
        // When rows are already present, recycleItems decides which of them stay and returns the
        // new first index; if it leaves none, the next line restarts at the range.
        firstItem = itemsLayout.getChildCount() == 0 ? range.first : recycler.recycleItems(itemsLayout, firstItem, range);
        if (itemsLayout.getChildCount() == 0) firstItem = range.first;
        // Rows missing above the kept ones are inserted at the top, then rows missing below are
        // appended, so the children stay in index order from firstItem.
        while (firstItem > range.first) {
            itemsLayout.addView(itemView(--firstItem), 0);
        }
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
            itemsLayout.addView(itemView(i));
        }
    }

    private View itemView(int index) {
        int count = getItemsCount();
        // The index is wrapped into the adapter's range before binding, which lets cyclic windows
        // hold negative or too-large indices. A view from the recycler's startCache is offered for
        // reuse.
        View view = viewAdapter.getDropDownView(((index % count) + count) % count,
                WheelRecycler.pollFirstView(recycler.startCache), itemsLayout);
        // Only LinearLayout rows get the alignment: end for a left wheel, centred otherwise.
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity((isLeft ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        }
        return view;
    }

    /** Binds the shown rows again so the current one gets the selected style. */
    private void bindItems() {
        // The adapter learns the current index before the rows are bound again, so its
        // getDropDownView can tell which row is current.
        if (viewAdapter instanceof ItemTextAdapter) {
            ((ItemTextAdapter) viewAdapter).selectedIndex = currentItem;
        }
        if (itemsLayout == null) return;
        int count = getItemsCount();
        for (int i = 0; i < itemsLayout.getChildCount() && count > 0; i++) {
            int index = firstItem + i;
            // Each child is passed back as the convert view, so it is bound again in place.
            viewAdapter.getDropDownView(((index % count) + count) % count, itemsLayout.getChildAt(i), itemsLayout);
        }
    }

    private void layoutItems(int width) {
        // Binding comes before building, so the rows already shown are refreshed and the rows that
        // buildItems adds are bound with the new current index.
        bindItems();
        buildItems();
        // An unspecified height lets the rows take their natural size; the wheel shows only part
        // of them.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // Every row is taken to be as tall as the first. With no rows, the old height is kept.
        if (itemsLayout.getChildCount() > 0) itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutItems(width);
        // With 40 px rows and 5 visible, the wheel asks for 200 px; before any row exists, it
        // falls back to the minimum height.
        int height = itemHeight > 0 ? itemHeight * visibleItems : getSuggestedMinimumHeight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds on every layout, so a new width or current item reaches the rows.
        layoutItems(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, getWidth(), getHeight());
            wheelBackground.draw(canvas);
        }
        int index = currentItem - firstItem;
        // If the current row is not among the built ones, as after resetItems, the rows are built
        // before drawing.
        if (itemsLayout == null || index < 0 || index >= itemsLayout.getChildCount()) {
            layoutItems(getWidth());
            index = currentItem - firstItem;
        }
        // Top of the middle slot: in a 200 px view with 40 px rows, it is 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        if (index >= 0 && index < itemsLayout.getChildCount()) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            // Moves the current row's top to the middle slot plus the scroll offset: a row at 80
            // in itemsLayout with offset 15 is translated by 80 - 80 + 15 = 15.
            canvas.translate(0, centerTop - itemsLayout.getChildAt(index).getTop() + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        if (wheelForeground != null) {
            if (centerSelected) {
                // With centerSelected set, the foreground covers only the middle slot and is drawn
                // over the rows.
                wheelForeground.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            } else {
                wheelForeground.setBounds(0, 0, getWidth(), getHeight());
            }
            wheelForeground.draw(canvas);
        }
    }
}
