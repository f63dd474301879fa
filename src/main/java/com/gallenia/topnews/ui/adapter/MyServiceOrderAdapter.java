/*
 * Binds the user's service orders to rows with a title, venue, date, price, quantity, ticket type,
 * payment status and image. The status code picks the status label and the e-ticket button's
 * opacity, and only paid orders get an e-ticket click listener here. Taps on the detail and row
 * views go to the adapter's item-child click callback.
 */
package com.gallenia.topnews.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ServiceOrderResponseModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.ImageLoaderUtils;

import java.util.List;

public class MyServiceOrderAdapter extends BaseQuickAdapter<ServiceOrderResponseModel.ContentBean.OrderBean> {
    public MyServiceOrderAdapter(List<ServiceOrderResponseModel.ContentBean.OrderBean> data) {
        super(R.layout.item_service_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceOrderResponseModel.ContentBean.OrderBean data) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (data != null) {
            baseViewHolder.setText(R.id.order_title, data.getTitle());
            // An empty site hides the venue; otherwise the venue is shown and filled, so a
            // recycled row never shows the previous order's venue.
            if (TextUtils.isEmpty(data.getSite())) {
                baseViewHolder.setVisible(R.id.order_pos, false);
            } else {
                baseViewHolder.setVisible(R.id.order_pos,true);
                baseViewHolder.setText(R.id.order_pos, data.getSite());
            }

            baseViewHolder.setText(R.id.order_time, data.getOverdate());
            baseViewHolder.setText(R.id.order_price, data.getPrice());
            // A quantity of "2" shows as "x2"; a quantity of "0" leaves the view untouched.
            if(!data.getNum().equals("0")){
                baseViewHolder.setText(R.id.order_num, "x" + data.getNum());
            }
            baseViewHolder.setText(R.id.order_type, data.getTicketname());

            // Status "0" is unpaid and "3" is cancelled, and both dim the e-ticket button to half
            // opacity. Status "1" is paid, drawn fully opaque and made clickable. Any other status
            // changes neither the label nor the button.
            if ("0".equals(data.getStatus())) {//未支付
                baseViewHolder.setText(R.id.order_status, "未支付");
                baseViewHolder.setAlpha(R.id.e_ticket, 0.5F);
            } else if ("1".equals(data.getStatus())) {//已支付
                baseViewHolder.setText(R.id.order_status, "已支付");
                baseViewHolder.setAlpha(R.id.e_ticket, 1f);
                // Each OnItemChildClickListener forwards the tap, with this row's position, to the
                // listener set on the adapter.
                baseViewHolder.setOnClickListener(R.id.e_ticket, new OnItemChildClickListener());

            } else if ("3".equals(data.getStatus())) {//已取消
                baseViewHolder.setText(R.id.order_status, "已取消");
                baseViewHolder.setAlpha(R.id.e_ticket, 0.5F);
            }

            ImageLoaderUtils.displayImage(data.getImageurl(), (ImageView) baseViewHolder.getView(R.id.order_img));
            // action_details and action_relayout get listeners on every bind, whatever the status.
            baseViewHolder.setOnClickListener(R.id.action_details, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.action_relayout, new OnItemChildClickListener());
        }
    }
}
