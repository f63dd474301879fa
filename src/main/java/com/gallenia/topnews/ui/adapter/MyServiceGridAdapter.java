/*
 * Feeds a grid of service entries, each cell showing a title, an icon loaded with Glide and a
 * "new" badge. The badge shows only when the entry is flagged new and a stored preference keyed by
 * its ad id is not set. A null list makes the grid empty.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.MyServiceIndexModel;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.List;

public class MyServiceGridAdapter extends BaseAdapter {
    private Context context;
    public List<MyServiceIndexModel.IndexBean> tagList;

    public MyServiceGridAdapter(Context context, List<MyServiceIndexModel.IndexBean> tagList) {
        this.context = context;
        this.tagList = tagList;
    }
    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for a position.
        return tagList == null ? 0 : tagList.size();
    }

    @Override
    public MyServiceIndexModel.IndexBean getItem(int position) {

        // Returns null for a null or empty list instead of indexing into it.
        return tagList == null || tagList.size() == 0 ? null : tagList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches the same entry while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A fresh row is inflated on every call, so no view state from another position carries
        // over.
        View view = LayoutInflater.from(context).inflate(R.layout.myservice_grid_item, null);

        TextView item_text = (TextView) view.findViewById(R.id.grid_title_tv);
        ImageView item_icon = (ImageView) view.findViewById(R.id.grid_view_iv);
        ImageView card_type_img = (ImageView) view.findViewById(R.id.card_type_img);
        MyServiceIndexModel.IndexBean data = tagList.get(position);

        item_text.setText(data.getTitle());
        Glide.with(context).load(data.getImage_url()).placeholder(R.drawable.user_icon).into(item_icon);
        // An is_new of "0" always hides the badge; any other value shows it unless
        // PreferenceUtil.getServiceIndexPoint returns true for the entry's ad id.
        if (data.getIs_new().equals("0")) {
            card_type_img.setVisibility(View.GONE);
        } else {
            if (PreferenceUtil.getServiceIndexPoint(data.getAd_id())) {
                card_type_img.setVisibility(View.GONE);
            } else {
                card_type_img.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    boolean isVisible = true;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


}
