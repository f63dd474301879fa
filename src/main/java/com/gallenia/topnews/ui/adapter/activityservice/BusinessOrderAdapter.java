/*
 * Binds business order items into rows of the item_business_order layout; BaseQuickAdapter calls
 * convert once for each row it shows, passing the item at that position. Each bind applies the
 * current theme to the row and loads the cover image. It then fills the back, invest, title, date
 * and description texts and chooses a level badge from the auth value. Finally it attaches click
 * listeners to the detail layout and the info view. Rows are recycled, so each visibility and
 * image choice is set again on every bind.
 */
package com.gallenia.topnews.ui.adapter.activityservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.BusinessOrderResponseModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderAdapter extends BaseQuickAdapter<BusinessOrderResponseModel.ContentBean.DataBean> {

    private List<BusinessOrderResponseModel.ContentBean.DataBean> mData = new ArrayList<>();
    private String mTitleCode;
    /**
     * The list goes to the superclass together with the item layout, and the same reference is
     * also stored in mData.
     */
    public BusinessOrderAdapter(List<BusinessOrderResponseModel.ContentBean.DataBean> data) {
        super(R.layout.item_business_order, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BusinessOrderResponseModel.ContentBean.DataBean news) {
        //换肤
        ColorUiUtil.changeTheme(viewHolder.convertView, mContext.getTheme());
        setGone(viewHolder);
        // A null item skips all text, image, badge and listener binding for that row.
        if (news != null) {
            ImageLoaderUtils.displayImage(news.getImageurl(), (ImageView) viewHolder.getView(R.id.ivRightImg1));//封面图
            TextView tvCount = (TextView) viewHolder.getView(R.id.tvCount);
            TextView tvAuthorName = (TextView) viewHolder.getView(R.id.tvAuthorName);
            tvCount.setText(news.getBack());
            TextView tvMoney = (TextView) viewHolder.getView(R.id.tvMoney);
            tvMoney.setText(news.getInvest());

            // TextUtils.isEmpty treats null like "", so the description view is hidden for both.
            // For example, an invest of "" hides it and an invest of "500" shows it.
            if(TextUtils.isEmpty(news.getInvest())){
                tvAuthorName.setVisibility(View.GONE);

            }else{
                tvAuthorName.setVisibility(View.VISIBLE);
            }

            // The description text is set even when its view was just hidden.
            viewHolder.setText(R.id.tvTitle, news.getProject_name()).
                    setText(R.id.tvDate, news.getCreated())
                    .setText(R.id.tvAuthorName,news.getDesc());
            ImageView level_img = (ImageView) viewHolder.getView(R.id.level_img);
            // auth 0, 1 and any value not listed hide the badge, 2 shows gray, 3 yellow and 4
            // blue. Each branch sets visibility itself, so a recycled row never keeps the previous
            // item's badge state.
            switch (news.getAuth()){
                case 0:
                case 1:
                    viewHolder.setVisible(R.id.level_img, false);
                    break;
                case 2:
                    viewHolder.setVisible(R.id.level_img, true);
                    level_img.setImageResource(R.drawable.business_level_gray);
                    break;
                case 3:
                    viewHolder.setVisible(R.id.level_img, true);
                    level_img.setImageResource(R.drawable.business_level_yellow);
                    break;
                case 4:
                    viewHolder.setVisible(R.id.level_img, true);
                    level_img.setImageResource(R.drawable.business_level_blue);
                    break;
                default:
                    viewHolder.setVisible(R.id.level_img, false);
                    break;
            }

            // Both listeners are attached again on every bind, so they belong to the row's current
            // binding.
            viewHolder.setOnClickListener(R.id.business_detail_layout, new OnItemChildClickListener());
            viewHolder.setOnClickListener(R.id.tvInfo, new OnItemChildClickListener());
        }

    }

    private void setGone(BaseViewHolder viewHolder) {
    }
}
