/*
 * Feeds a grid of tag strings, one text cell per string, inflating a cell only when no recycled
 * one is supplied.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.topnews.R;

import java.util.ArrayList;

/**
 * 详情页的文章标签网格，每格一个标签文字
 */
public class OtherAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> listDate;

    public OtherAdapter(Context context, ArrayList<String> listDate) {
        this.context = context;
        this.listDate = listDate;
    }

    public void setListDate(ArrayList<String> listDate) {
        // Only swaps the reference; the grid redraws after the caller calls notifyDataSetChanged.
        this.listDate = listDate;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of failing.
        return listDate == null ? 0 : listDate.size();
    }

    @Override
    public String getItem(int position) {
        return listDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tag_tv)).setText(listDate.get(position));
        // The recycled or newly inflated cell is returned with only its text replaced.
        return convertView;
    }
}
