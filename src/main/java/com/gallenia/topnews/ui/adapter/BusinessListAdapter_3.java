/*
 * Feeds business project entries to a ListView through a BaseAdapter with a view-holder cache.
 * getView inflates item_business_list_3 once per recycled view, stores its child views in a
 * ViewHolder tag, then fills them from the entry at the given position. Collected state per
 * position lives in star_key_map; it is set on every bind and flipped by a star tap, which also
 * changes the entry's collect count and sends collectJoin. Taps on cus_tv are not handled here but
 * passed, with the row position, to a CusOnclickLisner set through setCusOnclickLisner.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessListAdapter_3 extends BaseAdapter {

	// 填充数据的list
	private List<ModelBusiness> list;
	private Context context;
	private LayoutInflater inflater;
    private DialogPlus dialogPlus;
    /**
     * Maps list position to collected flag; each bind overwrites the entry for that position and
     * each star tap flips it.
     */
    private Map<Integer,Boolean> star_key_map;
    /**
     * Optional receiver for cus_tv taps; when it is null, those taps do nothing.
     */
    CusOnclickLisner cusOnclickLisner;
	/**
	 * list must be non-null, since getCount and getItem read it directly.
	 */
	public BusinessListAdapter_3(Context context, List<ModelBusiness> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
        star_key_map = new HashMap<>();
	}

	/**
	 * Replaces the backing list reference; later getCount, getItem and getView calls read the new
	 * list.
	 */
	public void setCity(List<ModelBusiness> list){
		this.list = list;
	}

    public void setCusOnclickLisner(CusOnclickLisner cusOnclickLisner){
        this.cusOnclickLisner = cusOnclickLisner;
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when items move.
		return position;
	}




	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// An empty list returns null here before anything is inflated.
		if (getCount() == 0)
			return null;

        final ModelBusiness entity;
		
		// Inflation and findViewById run only for a fresh row; recycled rows reuse the ViewHolder
		// stored with setTag.
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the view to it.
			convertView = inflater.inflate(R.layout.item_business_list_3, parent,false);
			holder = new ViewHolder();
			holder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
            holder.business_jx_up_img = (ImageView) convertView.findViewById(R.id.business_jx_up_img);
            holder.business_type_tv = (TextView) convertView.findViewById(R.id.business_type_tv);
			holder.business_name_tv = (TextView) convertView.findViewById(R.id.business_name_tv);
			holder.business_desc_tv = (TextView) convertView.findViewById(R.id.business_desc_tv);
			holder.touzi_num_tv = (TextView) convertView.findViewById(R.id.touzi_num_tv);
			holder.jion_num_tv = (TextView) convertView.findViewById(R.id.jion_num_tv);
            holder.cus_tv = (TextView) convertView.findViewById(R.id.cus_tv);
            holder.star_num_tv = (TextView) convertView.findViewById(R.id.star_num_tv);
            holder.star_img = (ImageView) convertView.findViewById(R.id.star_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// entity is final so the star listener below can read and update the same object.
		entity = list.get(position);

        // A null entry skips binding and returns the recycled view with its previous contents.
        if(entity != null){
            holder.business_name_tv.setText(entity.getProject_name());

            /** 设置描述*/
            if (!TextUtils.isEmpty(entity.getDesc())) {
                holder.business_desc_tv.setText(entity.getDesc());
                holder.business_desc_tv.setVisibility(View.VISIBLE);
            }else{
                holder.business_desc_tv.setVisibility(View.GONE);
            }

            /** 设置 项目类型*/
            if (!TextUtils.isEmpty(entity.getCate_name())) {
                holder.business_type_tv.setText(entity.getCate_name());
                holder.business_type_tv.setVisibility(View.VISIBLE);
            }else{
                holder.business_type_tv.setVisibility(View.GONE);
            }
            // The collect count is written but the TextView is made INVISIBLE, so the number keeps
            // its space without being seen; the star tap still updates it.
            holder.star_num_tv.setText(entity.getCollect_num());
            holder.star_num_tv.setVisibility(View.INVISIBLE);
            /** 设置 星星图片*/
            if(entity.getIs_collect() == 0){
                // The star icon is loaded through Glide at bind time, while the tap handler sets
                // it directly with setImageResource.
                Glide.with(BaseApplication.getInstance()).load(R.drawable.business_star_gray).into(holder.star_img);
                star_key_map.put(position,false);
            }else{
                Glide.with(BaseApplication.getInstance()).load(R.drawable.business_star_red).into(holder.star_img);
                star_key_map.put(position,true);
            }

            // Only auth equal to 1 shows the badge; any other value hides it.
            if (entity.getAuth() == 1) {
                holder.business_jx_up_img.setVisibility(View.VISIBLE);
            } else {
                holder.business_jx_up_img.setVisibility(View.GONE);
            }
            // Join count gets a suffix after the number; collect_num is written again below, which
            // leaves its visibility unchanged.
            holder.jion_num_tv.setText(entity.getJoin_num()+"人");
            holder.touzi_num_tv.setText(entity.getInvest());
            holder.star_num_tv.setText(entity.getCollect_num());
            // The picture is center-cropped and rounded with argument 4, and a placeholder shows
            // while it loads.
            Glide.with(BaseApplication.getInstance()).load(entity.getImageurl())
                    .transform(new CenterCrop(BaseApplication.getInstance()),
                            new GlideRoundTransform(BaseApplication.getInstance(), 4))
                    .placeholder(R.drawable.news_def_img)
                    .into(holder.business_img);
            // Listeners are replaced on every bind and capture this call's position, so a recycled
            // row reports its current position.
            holder.cus_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(BusinessListAdapter_3.this.cusOnclickLisner != null){
                        BusinessListAdapter_3.this.cusOnclickLisner.onClick(position);
                    }

                }
            });

            // holder is reassigned above and so can't be captured by the listener; this final copy
            // can.
            final ViewHolder holder2 = holder;
            holder.star_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping flips the stored flag: for collect_num "12", an uncollected row
                    // turns red and shows "13", and a second tap turns it gray and shows "12";
                    // Integer.valueOf throws on an empty or non-numeric count.
                    if(!star_key_map.get(position)){
                        holder2.star_img.setImageResource(R.drawable.business_star_red);
                        star_key_map.put(position,true);
                        int num = Integer.valueOf(entity.getCollect_num())+1;
                        entity.setCollect_num(num+"");
                        holder2.star_num_tv.setText(num+"");
                        // collectJoin is sent with the project id in both branches; the callback
                        // only stores the flag again and ignores failures, so a failed request
                        // keeps the local change.
                        Call<SimpleModel> call = AppClient.getInstance().getUserService().collectJoin(entity.getProject_id());
                        call.enqueue(new Callback<SimpleModel>() {
                            @Override
                            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {

                                star_key_map.put(position,true);
                            }

                            @Override
                            public void onFailure(Call<SimpleModel> call, Throwable t) {

                            }
                        });
                    }else{
                        star_key_map.put(position,false);
                        holder2.star_img.setImageResource(R.drawable.business_star_gray);
                        int num = Integer.valueOf(entity.getCollect_num())-1;
                        entity.setCollect_num(num+"");
                        holder2.star_num_tv.setText(entity.getCollect_num());
                        Call<SimpleModel> call = AppClient.getInstance().getUserService().collectJoin(entity.getProject_id());
                        call.enqueue(new Callback<SimpleModel>() {
                            @Override
                            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {

                                star_key_map.put(position,false);
                            }

                            @Override
                            public void onFailure(Call<SimpleModel> call, Throwable t) {

                            }
                        });
                    }
                }
            });
        }
		
		return convertView;
	}

	/** ViewHolder */
	private class ViewHolder {
		/**
		 * Cached child views, filled once when the row is inflated and reused for every later bind
		 * of that view.
		 */
		private ImageView business_img,star_img;
        private TextView business_type_tv,business_desc_tv,star_num_tv;
		private TextView business_name_tv,touzi_num_tv;
		private TextView jion_num_tv,cus_tv;
        private ImageView business_jx_up_img;
	}

    /**
     * Receives the list position of the row whose cus_tv was tapped.
     */
    public interface CusOnclickLisner{
        void onClick(int position);
    }

	
}
