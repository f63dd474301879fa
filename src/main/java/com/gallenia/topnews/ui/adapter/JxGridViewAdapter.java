/*
 * Shows one page of a business list in a grid. The adapter gets the whole list plus a page index
 * and page size, and maps each grid position to list index mIndex * mPargerSize + position. Each
 * cell shows the project name, the description, and an image that is centre-cropped and rounded
 * with radius 4.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.utils.GlideRoundTransform;

import java.util.List;

public class JxGridViewAdapter extends BaseAdapter{

	private Context context;
	private List<ModelBusiness> lists;
	private int mIndex;
	private int mPargerSize;
	
	
	public JxGridViewAdapter(Context context,List<ModelBusiness> lists,int mIndex,int mPargerSize){
		this.context=context;
		this.lists=lists;
		this.mIndex=mIndex;
		this.mPargerSize=mPargerSize;
	}
	@Override
	public int getCount() {
		// Gives a full page while items remain past this page, otherwise the remainder; e.g. with
		// 10 items and page size 8, page 0 gives 8 and page 1 gives 10 - 8 = 2.
		return lists.size()>(mIndex+1)*mPargerSize?mPargerSize:(lists.size()-mIndex*mPargerSize);
	}

	@Override
	public ModelBusiness getItem(int position) {
		return lists.get(mIndex*mPargerSize+position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute list index, so cells on different pages get different ids.
		return mIndex*mPargerSize+position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_business_jx, null);
			holder.business_name_tv=(TextView) convertView.findViewById(R.id.business_name_tv);
			holder.business_desc_tv=(TextView) convertView.findViewById(R.id.business_desc_tv);
			holder.business_img=(ImageView) convertView.findViewById(R.id.business_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
        // Uses the same offset as getItem; e.g. page 1 with size 8 reads list index 9 for position
        // 1.
        int pos = position+mIndex*mPargerSize;
		holder.business_name_tv.setText(lists.get(pos).getProject_name());
		holder.business_desc_tv.setText(lists.get(pos).getDesc());
		Glide.with(BaseApplication.getInstance())
				.load(lists.get(pos).getImageurl())
				.transform(new BitmapTransformation[]{new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4)})
				.placeholder(R.drawable.news_def_img)
				.into(holder.business_img);
		return convertView;
	}

	static class ViewHolder {
		private TextView business_name_tv;
		private TextView business_desc_tv;
		private ImageView business_img;
	}
}
