/*
 * Binds the daily sign-in entries as square coin cells whose size comes from the screen width. A
 * status of 0 shows the unclaimed icon with the day number. Any other status shows the claimed
 * icon with a grey "already claimed" label.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackUserTaskModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.Utils;

import java.util.List;

public class UserTaskloginDayAdapter extends BaseQuickAdapter<CallBackUserTaskModel.ContentBean.SignBean> {
    private Activity activity;

    public UserTaskloginDayAdapter(Activity activity, List<CallBackUserTaskModel.ContentBean.SignBean> data) {
        super(R.layout.item_user_login_day, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackUserTaskModel.ContentBean.SignBean signBean) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (signBean != null) {
            // Cell side = (screen width − 8 × 10dp) / 7, which leaves room for seven cells and
            // eight gaps. For example, at 1080 px and 3× density this is (1080 − 240) / 7 = 120
            // px, and the integer division drops any remainder.
            int window_width = Utils.getWindowWidth(activity);
            int width = (window_width - Utils.dip2px(activity,10)*8)/7;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            LinearLayout coin_lay = (LinearLayout) baseViewHolder.convertView.findViewById(R.id.coin_lay);
            coin_lay.setLayoutParams(layoutParams);
            baseViewHolder.setText(R.id.coin_num_tv, String.valueOf(signBean.getCoin()));
            TextView day_tv = (TextView) baseViewHolder.convertView.findViewById(R.id.day_tv);
            ImageView coin_img = (ImageView) baseViewHolder.convertView.findViewById(R.id.coin_img);
            // Only 0 counts as unclaimed, and every other status value is drawn as claimed.
            if (signBean.getStatus() == 0) {
                Glide.with(activity).load(R.drawable.user_task_login_day_un_get).into(coin_img);
                baseViewHolder.setBackgroundRes(R.id.coin_lay,R.drawable.circle_red);
                // The day number comes from the adapter position, so list order must match day
                // order. The addition runs before concatenation, so position 2 gives "3天" and not
                // "21天".
                day_tv.setText(baseViewHolder.getAdapterPosition() + 1 + "天");
                day_tv.setTextColor(Color.parseColor("#3B3B3B"));

            } else {
                Glide.with(activity).load(R.drawable.user_task_login_day_get).into(coin_img);
                baseViewHolder.setBackgroundRes(R.id.coin_lay,R.drawable.circle_gray);
                day_tv.setText("已领");
                day_tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
