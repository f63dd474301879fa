/*
 * Supplies city rows, each with a name and a count, to an AdapterView from a list given through
 * setDatas; with no list it reports zero rows. getView inflates a row only when no recycled view
 * is passed in, and it caches the two TextViews in a ViewHolder stored as the view's tag.
 * selectChild records which position was chosen for each city name. A row is highlighted only when
 * its name is in that map and the stored position equals the row's own position; every other row
 * is reset to the default colors.
 */
package com.gallenia.topnews.ui.adapter.activityservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackActModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildrenCategoryAdapter extends BaseAdapter {
	private List<CallBackActModel.ContentBean.AreaBean.ParentCityBean.CityBean> cityList;
	private Context mContext;
	/**
	 * Keyed by city name, with the chosen row position as the value. Entries are only added or
	 * overwritten, never removed, so choosing a new position for the same name replaces the old
	 * one while different names keep accumulating.
	 */
	private Map<String,Integer> selectChild = new HashMap<>();

	public ChildrenCategoryAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 刷新数据的时候要先调用设置children category list,然后再调用notifyDataSetChanged（）
	 */
	public void setDatas(List<CallBackActModel.ContentBean.AreaBean.ParentCityBean.CityBean> cityList) {
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		// Until setDatas supplies a list, the adapter reports zero rows, so getView is not asked
		// for any position.
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_children_category_item, null);
			viewHolder.tvChildrenCategoryName = (TextView) convertView.findViewById(R.id.tv_children_category_name);
			viewHolder.tvChildrenCategoryNum = (TextView) convertView.findViewById(R.id.tv_children_category_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvChildrenCategoryName.setText(cityList.get(position).getName());
		viewHolder.tvChildrenCategoryNum.setText(cityList.get(position).getCount());
		// Example: with the map {"A" -> 2}, row 2 named "A" is drawn red on the chosen background,
		// while row 5 also named "A" gets the normal colors because 2 does not equal 5.
		if (selectChild != null && selectChild.get(cityList.get(position).getName()) != null ) {
			int pos = selectChild.get(cityList.get(position).getName());
			if (pos == position) {
				viewHolder.tvChildrenCategoryName.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
				viewHolder.tvChildrenCategoryNum.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.choose_right_item_bg));
			} else {
				viewHolder.tvChildrenCategoryName.setTextColor(mContext.getResources().getColor(R.color.black_2b));
				viewHolder.tvChildrenCategoryNum.setTextColor(mContext.getResources().getColor(R.color.black_2b));
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zu_choose_right_item_bg));
			}
		} else {
			// Rows whose name is not in the map are reset explicitly, because a recycled view may
			// still carry another row's highlight.
			viewHolder.tvChildrenCategoryName.setTextColor(mContext.getResources().getColor(R.color.black_2b));
			viewHolder.tvChildrenCategoryNum.setTextColor(mContext.getResources().getColor(R.color.black_2b));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zu_choose_right_item_bg));
		}

		return convertView;
	}

	/**
	 * Only records the choice; the rows change after the caller triggers a redraw, for example
	 * with notifyDataSetChanged.
	 */
	public void setSelectChild(String child,int pos) {
		selectChild.put(child,pos);
	}

	private class ViewHolder {
		private TextView tvChildrenCategoryName;
		private TextView tvChildrenCategoryNum;
	}
}
