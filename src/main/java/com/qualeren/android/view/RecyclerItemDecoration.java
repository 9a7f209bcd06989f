/*
 * Every item gets the same inset on all sides, with no special case for edge items, so the grid's
 * outer border keeps a single 4 dp gap.
 */
package com.qualeren.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves 4 dp round every item of the home app grid (8 dp between neighbours).
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, gap, gap, gap);
    }
}
