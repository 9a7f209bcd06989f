/*
 * Lets the user reorder store apps by long-press dragging in edit mode. Dragging is allowed in all
 * four directions, and swiping is turned off. onMove shifts entries one step at a time in
 * StoreCommonAdapter's list, then reports the move. It refuses any drop onto the last position.
 * onSelectedChanged turns the dragged item gray, and clearView resets the background when the item
 * is released.
 */
package com.qualeren.android.adapter.app;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * 应用商店item拖动时监听
 */
public class StoreItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "StoreItemTouchHelperCal";
    /**
     * Must be a StoreCommonAdapter, because onMove casts it to read and reorder its list.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * False by default, so dragging is off until setEdit(true) is called.
     */
    private boolean mIsEdit;


    public StoreItemTouchHelperCallback(RecyclerView.Adapter targetAdapter) {
        this.mAdapter = targetAdapter;
    }

    //修改之后恢复
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Color 0 is transparent, which removes the gray set while dragging.
        viewHolder.itemView.setBackgroundColor(0);

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mIsEdit;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 不支持滑动删除
        return false;
    }

    /**
     * @param viewHolder   目标窗口
     * @return movementFlags 可向上、下、左、右拖动，不可滑动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int count = recyclerView.getAdapter().getItemCount();
        int itemPosition = viewHolder.getAdapterPosition();
        int dragFlags;
        int swipeFlags;
        // All four directions are allowed so items can move across grid rows and columns. A swipe
        // value of 0 turns swiping off.
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * @param viewHolder   源窗口
     * @param target       目标窗口
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
            , RecyclerView.ViewHolder target) {
        // get current item index
        int fromPosition = viewHolder.getAdapterPosition();

        // get target item index
        int targetPosition = target.getAdapterPosition();

        // Refuses any move whose target is the last index, so no dragged item can land there.
        // Returning false moves nothing for this step.
        if (targetPosition == ((StoreCommonAdapter) mAdapter).getDataList().size() - 1) {
            return false;
        }

        // Swapping neighbours one at a time moves the item and shifts the ones in between by one.
        // For example, moving index 1 to 4 in A,B,C,D,E,F gives A,C,D,E,B,F.
        if (fromPosition < targetPosition) {
            //从上向下拖动
            for (int i = fromPosition; i < targetPosition; i++) {
                Collections.swap(((StoreCommonAdapter) mAdapter).getDataList(), i, i + 1);
            }
        } else {
            //从下向上拖动
            for (int i = fromPosition; i > targetPosition; i--) {
                Collections.swap(((StoreCommonAdapter) mAdapter).getDataList(), i, i - 1);
            }
        }
        // The list change matches a single move from fromPosition to targetPosition, so a move
        // notification animates it without binding every item again.
        mAdapter.notifyItemMoved(fromPosition, targetPosition);
        return true;
    }

    //调动之中的样式
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any active state counts, but with swiping off that can only be a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //取出正在拖拽或滑出的Item
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        // Calls the default handling for the selection change after the background is set.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * 设置item是否可以移动
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Any drop target is accepted here. The last-position rule is applied in onMove instead.
        return true;
    }

    public void setEdit(boolean edit) {
        // Also sets the store adapters' edit flag, so dragging and edit icons turn on together.
        this.mIsEdit = edit;
    }
}
