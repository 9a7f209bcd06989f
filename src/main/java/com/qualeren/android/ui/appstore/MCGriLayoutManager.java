package com.qualeren.android.ui.appstore;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for the app-centre lists, which sit one above the other in the page: the lists show all
 * their rows and the page scrolls, not the lists.
 */
public class MCGriLayoutManager extends GridLayoutManager {

    public MCGriLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
