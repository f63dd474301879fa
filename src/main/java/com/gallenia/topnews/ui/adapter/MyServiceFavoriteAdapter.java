/*
 * Binds the user's favorited activities to rows with a title, venue, start date, price label and
 * image. Each bind hides the row's main layout first and shows it again only for a non-null item,
 * so a null entry renders as an empty row.
 */
package com.gallenia.topnews.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.ImageLoaderUtils;

import java.util.List;

public class MyServiceFavoriteAdapter extends BaseQuickAdapter<ModelAct> {
    public MyServiceFavoriteAdapter(List<ModelAct> data) {
        super(R.layout.item_service_favorite, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelAct data) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // Hiding here and showing again inside the null check means a null item never reveals a
        // recycled row's old content.
        setGone(baseViewHolder);
        if (data != null) {
            baseViewHolder.setVisible(R.id.item_service_layout, true);
            baseViewHolder.setText(R.id.order_title, data.getTitle());
            // An empty site hides the venue view instead of leaving stale text from a recycled
            // row.
            if (TextUtils.isEmpty(data.getSite())) {
                baseViewHolder.setVisible(R.id.order_pos, false);
            } else {
                baseViewHolder.setText(R.id.order_pos, data.getSite())
                        .setVisible(R.id.order_pos, true);
            }
            baseViewHolder.setText(R.id.order_time,data.getStartdate());
            // 价格区域
            TextView act_price_tv= (TextView) baseViewHolder.getView(R.id.act_price_tv);
            // Reset to visible because the last branch below may have set it to GONE for an
            // earlier item shown in this recycled row.
            act_price_tv.setVisibility(View.VISIBLE);
            // An ispay of "1" means a paid activity: a minimum price of exactly "0.00" shows "￥0起"
            // (from ￥0), and any other string is shown as is, e.g. "12.50" becomes "￥12.50". An
            // ispay of "2" shows "免费" (free). Any other value, empty included, hides the price.
            if (!TextUtils.isEmpty(data.getIspay()) && data.getIspay().equals("1")) {
                if (data.getMinprice().equals("0.00")) {
                    act_price_tv.setText("￥0起");
                } else {
                    act_price_tv.setText("￥"+data.getMinprice());
                }
            } else if (!TextUtils.isEmpty(data.getIspay()) && data.getIspay().equals("2")) {
                act_price_tv.setText("免费");
            } else {
                act_price_tv.setVisibility(View.GONE);
            }
            ImageLoaderUtils.displayImage(data.getImageurl(), (ImageView) baseViewHolder.getView(R.id.order_img));
        }
    }
    /**
     * 设置初始状态
     *
     * @param baseViewHolder
     */
    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.item_service_layout, false);
    }
}
