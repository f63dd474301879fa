package com.gallenia.topnews.listener;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Callbacks a channel list raises when an item is picked up for dragging and when it moves to a
 * new position.
 */
public interface OnChannelDragListener {
    /**
     * 当某个Item被Drag
     * @param holder RecyclerView.ViewHolder
     */
    void onStarDrag(BaseViewHolder holder);

    /**
     * 当某个Item被移动
     * @param starPos the position of item which has been moved
     * @param endPos the position the item was moved to
     */
    void onItemMove(int starPos, int endPos);
}
