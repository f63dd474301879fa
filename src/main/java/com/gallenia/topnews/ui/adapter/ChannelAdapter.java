/*
 * Renders one flat Channel list in which the single type-2 title row splits the user section from
 * the recommended section. A click moves a channel across that row by changing its type and
 * re-inserting it. A long press passes the holder to OnChannelDragListener. The two getters read
 * the resulting order back as ChannelItem lists.
 */
package com.gallenia.topnews.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.bean.ChannelItem;
import com.gallenia.topnews.listener.OnChannelDragListener;
import com.gallenia.topnews.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑网格：itemType 1、2 为标题行，3 为我的频道，4 为推荐频道。
 * 长按我的频道开始拖动；点击我的频道把它移到推荐频道，点击推荐频道把它加到我的频道末尾。
 * 第一个我的频道（位置 1）固定不动。
 */
public class ChannelAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<Channel> mData;
    private OnChannelDragListener mOnChannelDragListener;

    public ChannelAdapter(List<Channel> data) {
        this.mData = data;
    }

    public void setOnChannelDragListener(OnChannelDragListener listener) {
        this.mOnChannelDragListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 4 share the channel cell layout; every other type gets the title layout.
        int layoutId = viewType == 3 || viewType == 4 ? R.layout.item_channel : R.layout.item_channel_title;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Channel channel = mData.get(position);
        // Title rows also have their channelName written into channel_name_tv.
        holder.setText(R.id.channel_name_tv, channel.channelName);
        if (channel.itemType == 3) {
            holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition is read when the event fires, not at bind time, because
                    // moves shift items without rebinding. The check > 1 excludes index 0 (the
                    // first title) and index 1 (the first user channel).
                    if (mOnChannelDragListener != null && holder.getAdapterPosition() > 1) {
                        mOnChannelDragListener.onStarDrag(holder);
                    }
                    return true;
                }
            });
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() > 1) {
                        moveChannel(holder.getAdapterPosition(), 4);
                    }
                }
            });
        } else if (channel.itemType == 4) {
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // May receive NO_POSITION while the item is being removed; moveChannel returns
                    // early for that.
                    moveChannel(holder.getAdapterPosition(), 3);
                }
            });
        }
    }

    /**
     * 移到推荐频道（toType 4）时放在推荐标题之后，移到我的频道（toType 3）时放在推荐标题之前
     */
    private void moveChannel(int from, int toType) {
        if (from == RecyclerView.NO_POSITION) {
            return;
        }
        // Removal comes first, so header is an index in the shortened list. Example: [T1, A, B,
        // T2, C] with B clicked and toType 4 becomes [T1, A, T2, C]; header is 2 and to is 3,
        // giving [T1, A, T2, B, C]. Clicking C with toType 3 leaves [T1, A, B, T2]; header is 3
        // and to is 3, so C lands at the end of the user section.
        Channel channel = mData.remove(from);
        channel.itemType = toType;
        int header = 0;
        // Requires a type-2 row to exist in mData; the scan starts at index 0.
        while (mData.get(header).itemType != 2) {
            header++;
        }
        int to = toType == 4 ? header + 1 : header;
        mData.add(to, channel);
        // notifyItemMoved animates the move, and notifyItemChanged rebinds the cell so it gets the
        // click listeners for its new type.
        notifyItemMoved(from, to);
        notifyItemChanged(to);
    }

    public List<ChannelItem> getUserChannnelLst() {
        return getChannelLst(3, 1);
    }

    public List<ChannelItem> getOtherChannnelLst() {
        return getChannelLst(4, 0);
    }

    private List<ChannelItem> getChannelLst(int itemType, int selected) {
        List<ChannelItem> list = new ArrayList<>();
        for (Channel channel : mData) {
            if (channel.itemType == itemType) {
                // list.size() before the add gives a 0-based order within the section; selected is
                // 1 for user channels and 0 for the others.
                list.add(new ChannelItem(channel.channelId, channel.channelName, list.size(), selected));
            }
        }
        return list;
    }
}
