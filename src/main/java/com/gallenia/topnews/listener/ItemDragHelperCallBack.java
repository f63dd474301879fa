/*
 * The ItemTouchHelper callback that drives channel reordering. It allows dragging on both axes
 * with no swipe, and refuses any move between rows of different view types. Accepted moves go to
 * OnChannelDragListener.onItemMove, which must move the data itself.
 */
package com.gallenia.topnews.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道拖动排序：拖动由 OnChannelDragListener.onStarDrag 手动开始，只在同类条目之间移动，不支持滑动删除。
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    private OnChannelDragListener mOnChannelDragListener;

    public ItemDragHelperCallBack(OnChannelDragListener onChannelDragListener) {
        mOnChannelDragListener = onChannelDragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed, so an item can reach neighbours on either axis.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags of 0 mean onSwiped is never triggered.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects the move, so an item never swaps with a row of another view
        // type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // ItemTouchHelper does not reorder anything itself. The listener has to move the item in
        // the data and notify the adapter, and returning true reports that it did.
        mOnChannelDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
