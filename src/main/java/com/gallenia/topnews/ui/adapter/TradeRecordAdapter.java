/*
 * Shows a wallet history, one row per record. Type "1" appears as a claim with a plus amount in
 * dark grey, and type "2" as a withdrawal with a minus amount in red. Each row also shows the
 * record's time.
 */
package com.gallenia.topnews.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackWithDrawFeed;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class TradeRecordAdapter extends BaseQuickAdapter<CallBackWithDrawFeed.ContentBean.ListBean>{
    public TradeRecordAdapter(List<CallBackWithDrawFeed.ContentBean.ListBean> data) {
        super(R.layout.item_trade_record, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackWithDrawFeed.ContentBean.ListBean bean) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (bean != null ) {
            TextView money_tv = (TextView) baseViewHolder.convertView.findViewById(R.id.money_tv);
            // Any other type value leaves the label and amount text as they were.
            if ("1".equals(bean.getType())) {
                baseViewHolder.setText(R.id.type_name_tv, "领取");
                // The amount is concatenated as returned, so "12.5" becomes "+12.5元".
                money_tv.setText("+"+bean.getAmount()+"元");
                money_tv.setTextColor(Color.parseColor("#222222"));
            } else if ("2".equals(bean.getType())) {
                baseViewHolder.setText(R.id.type_name_tv, "提现");
                money_tv.setText("-"+bean.getAmount()+"元");
                money_tv.setTextColor(Color.parseColor("#E73F3F"));
            }
            // created is in seconds and is multiplied by 1000 as a long, so 60 becomes 60000 ms
            // since the epoch.
            baseViewHolder
                    .setText(R.id.time_tv, DateUtils.toDateStr(new Date(bean.getCreated()*1000L)));
        }
    }
}
