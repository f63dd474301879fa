/*
 * Backs the guide page's interest grid. The caller adds or removes catids as cells are tapped, and
 * getView compares each cell's catid against chooseList to pick its colours. After addChoose or
 * removeChoose the caller must refresh the adapter for the change to show.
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
import com.gallenia.topnews.model.ChannelListResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页兴趣频道网格：chooseList 存已选频道的 catid，已选的格子标红
 */
public class GuideChooseHobbyAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelListResponseModel.ContentBean.ChannelBean> list;
    /**
     * A List, not a set: adding the same catid twice keeps two entries, and remove drops only the
     * first, so that cell stays highlighted.
     */
    private List<String> chooseList = new ArrayList<>();

    public GuideChooseHobbyAdapter(Context context, List<ChannelListResponseModel.ContentBean.ChannelBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<String> getChooseList() {
        // Returns the live list, so changes made through it also change the highlighting.
        return chooseList;
    }

    public void addChoose(String catid) {
        chooseList.add(catid);
    }

    public void removeChoose(String catid) {
        chooseList.remove(catid);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ChannelListResponseModel.ContentBean.ChannelBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_grid, parent, false);
        }
        TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        name_tv.setText(list.get(position).getName());
        // Both branches set both colours, because a recycled convertView may still carry another
        // cell's highlight.
        if (chooseList.contains(list.get(position).getCatid())) {
            name_tv.setTextColor(Color.parseColor("#E73F3F"));
            name_tv.setBackgroundColor(Color.parseColor("#FDECEC"));
        } else {
            name_tv.setTextColor(Color.parseColor("#444444"));
            name_tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        return convertView;
    }
}
