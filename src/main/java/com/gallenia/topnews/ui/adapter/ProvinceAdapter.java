/*
 * Supplies province names to an AdapterView by inflating province_listitem rows and colouring each
 * one by its isSelected flag. The selected province stands out in red on white, while the rest use
 * muted colours. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.gallenia.topnews.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ProvinceModel;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<ProvinceModel> provinceList; // 省信息集合
	private LayoutInflater inflater; // 界面生成器

	public ProvinceAdapter(Context context, List<ProvinceModel> provinceList) {
		this.context = context;
		this.provinceList = provinceList;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is read live on every call, so the owner's changes appear after
	 * notifyDataSetChanged. A null list throws here.
	 */
	public int getCount() {
		return provinceList.size();
	}

	public Object getItem(int position) {
		return provinceList.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否有数据
		if (getCount() == 0) {
			return null;
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.province_listitem, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.province_name = (TextView) convertView.findViewById(R.id.province_name);
			viewHolder.province_view = convertView.findViewById(R.id.province_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProvinceModel entity = provinceList.get(position);
		if (entity != null) {
			// Both colours are set in each branch, since a reused row may still show the previous
			// province's selection.
			if (entity.isSelected) {
				viewHolder.province_name.setTextColor(context.getResources().getColor(R.color.main_title_red));
				viewHolder.province_name.setBackgroundColor(context.getResources().getColor(R.color.c_white1));
			}else{
				viewHolder.province_name.setTextColor(context.getResources().getColor(R.color.subscribe_item_disabled_bg_night));
				viewHolder.province_name.setBackgroundColor(context.getResources().getColor(R.color.ql_background));
			}
			viewHolder.province_name.setText(entity.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView province_name; // 省名称
		private View province_view;
	}
}
