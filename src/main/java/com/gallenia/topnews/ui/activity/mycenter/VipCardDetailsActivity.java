/*
 * Shows the details of one card coupon that the launching Intent passes in. loadViewLayout
 * inflates the layout, binds the views through ButterKnife and reads the serialized card model
 * from the extras under VIP_CARD_DATABEAN. bindViews sets a placeholder title and shows the back
 * arrow. processLogic fills each view from the model, picking the action button state from the end
 * time and the type badge from the type code. processLogic relies on loadViewLayout having run
 * first, because it reads the model and the views that method sets up; with no model, every view
 * keeps its layout default.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.CollegeListActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

/**
 * @类 名: VipCardDetailsActivity
 * @功能描述: 卡券详情
 */
public class VipCardDetailsActivity extends BaseActivity {
    /**
     * Holds this activity so helpers that take an Activity can be given it.
     */
    private Activity activity;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.card_title_tv)
    TextView card_title_tv;     //卡券标题
    @BindView(R.id.card_price_tv)
    TextView card_price_tv;     //卡券价格
    @BindView(R.id.action_tv)
    TextView action_tv;     //操作按钮
    @BindView(R.id.card_type_tv)
    TextView card_type_tv;     //卡券类型
    @BindView(R.id.card_img)
    ImageView card_img;     //卡图片
    @BindView(R.id.card_type_img)
    ImageView card_type_img;     //卡券类型  图片
    @BindView(R.id.service_name_tv)
    TextView service_name_tv;     //卡券名(同标题)
    @BindView(R.id.expried_time_tv)
    TextView expried_time_tv;     //过期时间
    @BindView(R.id.order_mnu_tv)
    TextView order_mnu_tv;     //点券单号
    @BindView(R.id.order_time_tv)
    TextView order_time_tv;     //领取时间
    @BindView(R.id.card_detail_tv)
    TextView card_detail_tv;     //卡券详情


    /**
     * Card model read from the Intent; it stays null when there are no extras or no value under
     * the key, and processLogic then fills nothing.
     */
    private CallBackVipCardResponseModel.ContentBean.DataBean dataBean;
    /**
     * Extras key under which callers must put a Serializable DataBean.
     */
    public static final String VIP_CARD_DATABEAN = "vip_card_data";


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_vipcard_details);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        activity = this;
        // Extras are read only when Utils.hasBundle passes for this activity; otherwise dataBean
        // stays null.
        if (Utils.hasBundle(activity)) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // The cast throws ClassCastException if a different Serializable type was stored under
            // this key.
            dataBean = (CallBackVipCardResponseModel.ContentBean.DataBean)  bundle.getSerializable(VIP_CARD_DATABEAN);
        }
    }

    @Override
    protected void bindViews() {
        // Placeholder title; processLogic replaces it with the card title when a model is present.
        center_tv_title.setText("卡券详情");
        left_iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (dataBean != null) {
            center_tv_title.setText(dataBean.getTitle());

            card_title_tv.setText(dataBean.getTitle());
            service_name_tv.setText(dataBean.getTitle());
            // The price is appended as is after the yuan sign, so a price of 99 shows "￥99".
            card_price_tv.setText("￥" + dataBean.getPrice());
            /**
             * 过期逻辑判断
             */
            if ((System.currentTimeMillis()/1000) > dataBean.getEnd_time()) {
                // The end time is in seconds, so it is compared with the current milliseconds
                // divided by 1000. At 1,700,000,500,000 ms the current time is 1,700,000,500 s,
                // which is past an end time of 1,700,000,000, so this expired branch runs. The
                // comparison is strict, so a card whose end time equals the current second still
                // counts as valid. An expired card gets the gray background and no click listener.
                action_tv.setText("已过期");
                action_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_cor4_dadada_shape));
            }else {
                action_tv.setText("去听课");
                // Multiplying by 1000L turns the end time from seconds into milliseconds and keeps
                // the product in long arithmetic.
                expried_time_tv.setText("有效期至" + DateUtils.getDateFromTimeStamp2(dataBean.getEnd_time() * 1000L));
                action_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_cor4_e73f3f_shape));
                action_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO analytics agent before the action
                        // runs.
                        VdsAgent.onClick(this, v);
                        // Opens the course list through the MainActivity instance that AppManager
                        // holds, not through this screen.
                        Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeListActivity.class);
                    }
                });
            }
            /**
             *图片
             */
            if (!TextUtils.isEmpty(dataBean.getImageurl())) {
                // Loading with the application context ties the request to the application rather
                // than to this activity. The default image shows while loading and on error, and
                // the bitmap is center-cropped and then rounded with GlideRoundTransform at 4.
                Glide.with(BaseApplication.getInstance()).load(dataBean.getImageurl())
                        .placeholder(R.drawable.news_def_img)
                        .error(R.drawable.news_def_img)
                        .transform(new BitmapTransformation[]{new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4)})
                        .into(card_img);
            } else {
                // With no URL, the default drawable gets the same crop and rounding, so both cases
                // look alike.
                Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img)
                        .transform(new BitmapTransformation[]{new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4)})
                        .into(card_img);
            }
            /**
             * 卡券
             */
            if (2 == dataBean.getType()) {
                // Only type 2 is shown as a membership card; any other value, including 0 or an
                // unknown code, is shown as a trial card.
                card_type_tv.setText("会员卡");
                card_type_img.setImageResource(R.drawable.card_type_vip_icon);
                card_type_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_red_cor12_shape));
            } else {
                card_type_tv.setText("试听卡");
                card_type_img.setImageResource(R.drawable.card_type_test_icon);
                card_type_tv.setBackground(AppManager.getActivity(MainActivity.class).getResources().getDrawable(R.drawable.bg_green_cor12_shape));

            }
            order_mnu_tv.setText(dataBean.getOrderid());
            // The creation time is also in seconds and is converted to milliseconds for Date.
            order_time_tv.setText(DateUtils.toDateStr(new Date(dataBean.getCreated()*1000L)));
            card_detail_tv.setText(dataBean.getInfo());
        }

    }

    @Override
    protected void setListener() {

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow closes this screen.
                finish();
            }
        });
    }

}
