/*
 * Binds each ModelAct to an item_acts row. The title is rendered from HTML, the site and start
 * date are set as text, and there is an optional rounded thumbnail. The price area's form depends
 * on the item's ispay code. Each bind first hides the image area, so a recycled row never keeps a
 * picture from an earlier item.
 */
package com.gallenia.topnews.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class ActListAdapter extends BaseQuickAdapter<ModelAct> {
    private String mTitleCode;
    private List<ModelAct> mData = new ArrayList<>();

    public ActListAdapter(List<ModelAct> data) {
        super(R.layout.item_acts, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelAct news) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // Views are recycled, so the image block is reset first and shown again only when this
        // item has a non-empty image URL.
        setGone(baseViewHolder);
        if (news != null) {
            if (!TextUtils.isEmpty(news.getImageurl())) {
                // Glide center-crops the image and then rounds its corners with radius 2. The
                // default image is shown both while loading and on failure.
                Glide.with(BaseApplication.getInstance())
                        .load(news.getImageurl()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                        .into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
            }

            TextView tvMoney = (TextView) baseViewHolder.getView(R.id.tvMoney);
            TextView tvCount = (TextView) baseViewHolder.getView(R.id.tvCount);
            // ispay "1" shows the money label and the minimum price, with "0.00" shown as "0起".
            // ispay "2" keeps the money label's space but hides it and shows "免费". Any other or
            // empty value removes both views.
            if (!TextUtils.isEmpty(news.getIspay()) && news.getIspay().equals("1")) {
                tvMoney.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.VISIBLE);
                if (news.getMinprice().equals("0.00")) {
                    tvCount.setText("0起");
                } else {
                    tvCount.setText(news.getMinprice());
                }
            } else if (!TextUtils.isEmpty(news.getIspay()) && news.getIspay().equals("2")) {
                tvMoney.setVisibility(View.INVISIBLE);
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("免费");
            } else {
                tvMoney.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
            }
            baseViewHolder.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()))
                    .setText(R.id.tvAuthorName, news.getSite())
                    .setText(R.id.tvTime, news.getStartdate());
        }
    }

    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, false).setVisible(R.id.rlRightImg, false);
    }
}
