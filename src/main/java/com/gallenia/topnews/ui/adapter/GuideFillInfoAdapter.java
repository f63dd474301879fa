/*
 * Shows position names in a grid where at most one cell, the one at index choose_pos, is
 * highlighted.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.GuideStepModel;

import java.util.List;

/**
 * 引导页职位网格：choose_pos 处的格子标红，初始不选
 */
public class GuideFillInfoAdapter extends BaseAdapter {

    private Context context;
    private List<GuideStepModel.ContentBean.PositionBean> list;
    /**
     * -1 matches no position; any out-of-range value likewise highlights nothing.
     */
    private int choose_pos = -1;

    public GuideFillInfoAdapter(Context context, List<GuideStepModel.ContentBean.PositionBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 只记下位置，调用方需再 notifyDataSetChanged
     */
    public void setChoose_pos(int choose_pos) {
        this.choose_pos = choose_pos;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GuideStepModel.ContentBean.PositionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_grid, parent, false);
        }
        TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        name_tv.setText(list.get(position).getPosition_name());
        // Selection is kept by index, not by item, so if the list contents change, the highlight
        // stays on the same index.
        if (position == choose_pos) {
            name_tv.setTextColor(Color.parseColor("#E73F3F"));
            name_tv.setBackgroundColor(Color.parseColor("#FDECEC"));
        } else {
            // Unselected colours are set explicitly, because convertView may be a recycled
            // highlighted cell.
            name_tv.setTextColor(Color.parseColor("#444444"));
            name_tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        return convertView;
    }
}
