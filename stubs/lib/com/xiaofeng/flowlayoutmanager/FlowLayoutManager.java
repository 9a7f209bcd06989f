/*
 * Stand-in for FlowLayoutManager (not served by any registry): a RecyclerView LayoutManager that places the items
 * side by side in rows, starts a new row when the next item would not fit, and scrolls vertically.
 */
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private Alignment alignment = Alignment.LEFT;
    private int scrollOffset;
    private int contentHeight;

    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment;
        requestLayout();
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int x = left;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // Every item is bound and attached on each layout pass, in view or not, and scrolling only
        // shifts the attached views without recycling them; the library lays out just the rows in
        // view.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (x + width > right && !row.isEmpty()) {
                placeRow(row, top, x - left);
                top += rowHeight;
                x = left;
                rowHeight = 0;
                row.clear();
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        placeRow(row, top, x - left);
        contentHeight = top + rowHeight + getPaddingBottom();
        int clamped = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(scrollOffset - clamped);
        scrollOffset = clamped;
    }

    private void placeRow(List<View> row, int top, int rowWidth) {
        int x = alignment == Alignment.RIGHT ? getWidth() - getPaddingRight() - rowWidth : getPaddingLeft();
        for (View child : row) {
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top - scrollOffset, x + width, top - scrollOffset + outerHeight(child));
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = Math.max(-scrollOffset, Math.min(dy, contentHeight - getHeight() - scrollOffset));
        if (consumed == 0) {
            return 0;
        }
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
