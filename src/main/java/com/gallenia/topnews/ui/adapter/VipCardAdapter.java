/*
 * Binds each vip card entry to an item_vip_card row showing the card kind, price, image, validity
 * range, an expandable detail text and an action button. The labels and backgrounds depend on the
 * entry's type and on its end_time compared with the current time in seconds. Drawables are
 * fetched through the MainActivity instance that AppManager returns, so that activity must exist
 * while rows bind or are clicked. The action button opens CollegeListActivity, and it checks
 * expiry again when tapped.
 */
package com.gallenia.topnews.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.CollegeListActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * vipcard_adapter
 */

public class VipCardAdapter extends BaseQuickAdapter<CallBackVipCardResponseModel.ContentBean.DataBean> {


    /**
     * Rows are inflated from item_vip_card; the given list backs the adapter.
     */
    public VipCardAdapter(List<CallBackVipCardResponseModel.ContentBean.DataBean> data) {
        super(R.layout.item_vip_card, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackVipCardResponseModel.ContentBean.DataBean vipCardDataModel) {
        // The theme is applied before the null check, so a row with a null entry is themed but
        // keeps the texts it was last bound with.
        ColorUiUtil.changeTheme(baseViewHolder.convertView,mContext.getTheme());
        if (vipCardDataModel == null ) return;
        baseViewHolder.setText(R.id.card_title_tv,vipCardDataModel.getTitle());
            TextView card_type_tv = baseViewHolder.getView(R.id.card_type_tv);
            ImageView card_type_img = baseViewHolder.getView(R.id.card_type_img);
        // Type 2 is shown as a membership card (会员卡) with red styling; any other value, including
        // 0, is shown as a trial card (试听卡) with green styling.
        if (2 == vipCardDataModel.getType()){
            card_type_tv.setText("会员卡");
            card_type_img.setImageResource(R.drawable.card_type_vip_icon);
            card_type_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_red_cor12_shape));
        }else {
            card_type_tv.setText("试听卡");
            card_type_img.setImageResource(R.drawable.card_type_test_icon);
            card_type_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_green_cor12_shape));
        }
        // The price is appended in its plain string form, so a price of 99 shows "￥99".
        baseViewHolder.setText(R.id.card_price_tv,"￥"+vipCardDataModel.getPrice());
        TextView action_tv = baseViewHolder.getView(R.id.action_tv);
        // end_time is in seconds, so the current millis are divided by 1000; a card whose end_time
        // equals the current second still counts as valid and shows "去听课".
        long currentTimeMillis = System.currentTimeMillis()/1000;
        if (currentTimeMillis > vipCardDataModel.getEnd_time()){
            action_tv.setText("已过期");
            action_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_cor4_dadada_shape));
        }else {
            action_tv.setText("去听课");
            action_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_cor4_e73f3f_shape));
        }
          // The image is center-cropped and then passed to GlideRoundTransform with 4; an empty
          // URL loads the default image through the same transforms, so every card is shaped
          // alike.
          if (!TextUtils.isEmpty(vipCardDataModel.getImageurl())) {
              Glide.with(BaseApplication.getInstance()).load(vipCardDataModel.getImageurl()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                      .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                      .into((ImageView)baseViewHolder.getView(R.id.card_img));
          } else {
              Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img)
                     .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                      .into((ImageView)baseViewHolder.getView(R.id.card_img));
          }

        TextView expired_date_tv = baseViewHolder.getView(R.id.expired_date_tv);
        // Start and end are seconds, and multiplying by the long literal 1000l keeps the
        // arithmetic in long; for example 1 and 2 become 1000 and 2000 ms before DateUtils formats
        // them.
        expired_date_tv.setText("有效期："+ DateUtils.getDateFromTimeStamp(vipCardDataModel.getStart_time()*1000l)+"-"+DateUtils.getDateFromTimeStamp(vipCardDataModel.getEnd_time()* 1000l));
        LinearLayout card_detail_layout = baseViewHolder.getView(R.id.card_detail_layout);
        LinearLayout card_detail_switch_layout = baseViewHolder.getView(R.id.card_detail_switch_layout);
        ImageView card_down_up_img = baseViewHolder.getView(R.id.card_down_up_img);
        // The expanded state is read back from the arrow image. If its current drawable shares
        // card_down_icon's ConstantState, the detail expands and the arrow flips up; otherwise it
        // collapses. convert never resets this state.
        card_detail_switch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ( card_down_up_img.getDrawable().getCurrent().getConstantState().equals( AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.card_down_icon).getConstantState()) ) {
                    card_down_up_img.setImageResource(R.drawable.card_up_icon);
                    card_detail_layout.setVisibility(View.VISIBLE);
                }else {
                    card_down_up_img.setImageResource(R.drawable.card_down_icon);
                    card_detail_layout.setVisibility(View.GONE);
                }
            }
        });
        // Expiry is re-checked with the same seconds rule at tap time, so a card that expired
        // after binding does nothing when tapped.
        action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                long currentTimeMillis = System.currentTimeMillis()/1000;
                if (currentTimeMillis <= vipCardDataModel.getEnd_time()){
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeListActivity.class);
                }
            }
        });
        // The detail text is set on every bind, whether the detail layout is shown or hidden.
        baseViewHolder.setText(R.id.card_detail_tv,vipCardDataModel.getInfo());
    }
}
