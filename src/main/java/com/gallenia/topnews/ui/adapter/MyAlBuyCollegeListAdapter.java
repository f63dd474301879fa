/*
 * Binds each purchased course item to a row: cover image, title, teacher, tags, purchase date, a
 * fixed member label, comment state and preview badge. Each bind attaches two click listeners, and
 * both launch screens from the MainActivity instance held by AppManager, not from the adapter's
 * context. The detail button passes the item's share fields and business id as strings. The
 * comment button copies the item into a ModelCollege so the comment screen receives that type, and
 * opens it editable or read-only depending on the item's comment flag.
 */
package com.gallenia.topnews.ui.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackAlBuyResponseModel;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.mycenter.ServiceCommentDetailsActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The constructor fixes the row layout to item_albuy_colleges and hands the list to the base
 * adapter as the rows to show; mData keeps the same reference.
 */
public class MyAlBuyCollegeListAdapter extends BaseQuickAdapter<CallBackAlBuyResponseModel.ContentBean.DataBean> {


    private List<CallBackAlBuyResponseModel.ContentBean.DataBean> mData = new ArrayList<>();

    private String mTitleCode;

    public MyAlBuyCollegeListAdapter(List<CallBackAlBuyResponseModel.ContentBean.DataBean> data) {
        super(R.layout.item_albuy_colleges, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CallBackAlBuyResponseModel.ContentBean.DataBean data) {
        // Reapplies the current theme to the recycled row view on each bind, so a theme switch
        // also reaches rows that were inflated earlier.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());

        setGone(baseViewHolder);
        if (null != data) {

            // With a URL, Glide center-crops the image and then rounds its corners with radius
            // argument 2, showing the default image while loading or on error; loading through the
            // application context ties the request to the application lifecycle rather than an
            // activity's.
            if (!TextUtils.isEmpty(data.getImageurl())) {
                Glide.with(BaseApplication.getInstance())
                        .load(data.getImageurl())
                        .placeholder(R.drawable.news_def_img)
                        .error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                        .into((ImageView) baseViewHolder.getView(R.id.college_img));
            } else {
                // Without a URL, any pending Glide load on this recycled view is cleared first, so
                // a late result for an earlier item cannot replace the default image set next.
                ImageView college_img = baseViewHolder.getView(R.id.college_img);
                Glide.clear(college_img);
                college_img.setImageResource(R.drawable.news_def_img);
            }

            // The name is parsed as HTML, so markup in it is rendered instead of shown as text.
            baseViewHolder.setText(R.id.service_title_tv, Html.fromHtml(data.getBusiness_name()))
                    .setText(R.id.teacher_name_tv, data.getMaster());
            // Tags are set only when the list is non-null and has at least one entry.
            if (null != data.getTag() && data.getTag().size() > 0) {
                TagContainerLayout tag_layout = (TagContainerLayout) baseViewHolder.getView(R.id.tag_layout);
                tag_layout.setTags(data.getTag());
            }

            // buy_time is in seconds; multiplying by the long 1000L gives milliseconds in 64-bit
            // arithmetic, e.g. 1500000000 becomes 1500000000000 for the Date. The price field gets
            // a fixed member-exclusive label rather than a price.
            baseViewHolder.setText(R.id.order_time_tv, DateUtils.toDateStr(new Date(data.getBuy_time() * 1000L)))
                    .setText(R.id.card_price_tv, "会员专属");
            TextView comment_tv = (TextView) baseViewHolder.getView(R.id.comment_tv);
            // An is_comment of 0 shows the prompt to rate; any other value shows the already-rated
            // label.
            if (data.getIs_comment() == 0) {//未评论
                comment_tv.setText("去评价");
            } else {//已评论
                comment_tv.setText("已评价");
            }

            // The preview badge is visible only when preview equals 1.
            if (1 == data.getPreview()) {
                baseViewHolder.setVisible(R.id.preview_img, true);
            } else {
                baseViewHolder.setVisible(R.id.preview_img, false);
            }


            // The listener captures this row's item, so the share fields and business id it sends
            // belong to the bound item; the id becomes a string by concatenation with an empty
            // string.
            baseViewHolder.setOnClickListener(R.id.college_detail_tv, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Bundle b = new Bundle();
                    b.putString("share_title", data.getShare().getShare_title());
                    b.putString("share_desc", data.getShare().getShare_desc());
                    b.putString("share_link", data.getShare().getShare_link());
                    b.putString("share_image", data.getShare().getShare_image());
                    b.putString("business_id", "" + data.getBusiness_id());

                    Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeLessionDetailActivity.class, b);
                }
            });

            // The flag is checked at click time. Both branches build the same ModelCollege copy
            // with a star count of 0; they differ only in is_only_read and, for an already
            // commented item, the comment_id passed so the existing comment can be shown.
            baseViewHolder.setOnClickListener(R.id.comment_tv, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (data.getIs_comment() == 0) {//未评论
                        Bundle bundle = new Bundle();
                        ModelCollege df = new ModelCollege();
                        ModelCollege.ShareBean shareBean = new ModelCollege.ShareBean();
                        shareBean.setShare_desc(data.getShare().getShare_desc());
                        shareBean.setShare_image(data.getShare().getShare_image());
                        shareBean.setShare_link(data.getShare().getShare_link());
                        shareBean.setShare_title(data.getShare().getShare_title());
                        df.setShare(shareBean);
                        df.setImageurl(data.getImageurl());
                        df.setBusiness_id(data.getBusiness_id());
                        df.setBusiness_name(data.getBusiness_name());
                        df.setMaster(data.getMaster());
                        df.setTag(data.getTag());
                        df.setPreview(data.getPreview());
                        bundle.putSerializable("comment_detail_model", df);
                        bundle.putInt("comment_star_num", 0);
                        bundle.putBoolean("is_only_read", false);//是否只读状态
                        Utils.startActivity(AppManager.getActivity(MainActivity.class), ServiceCommentDetailsActivity.class, bundle);
                    } else {//已评论
                        Bundle bundle = new Bundle();
                        ModelCollege df = new ModelCollege();
                        ModelCollege.ShareBean shareBean = new ModelCollege.ShareBean();
                        shareBean.setShare_desc(data.getShare().getShare_desc());
                        shareBean.setShare_image(data.getShare().getShare_image());
                        shareBean.setShare_link(data.getShare().getShare_link());
                        shareBean.setShare_title(data.getShare().getShare_title());
                        df.setShare(shareBean);
                        df.setImageurl(data.getImageurl());
                        df.setBusiness_id(data.getBusiness_id());
                        df.setBusiness_name(data.getBusiness_name());
                        df.setMaster(data.getMaster());
                        df.setTag(data.getTag());
                        df.setPreview(data.getPreview());
                        bundle.putSerializable("comment_detail_model", df);
                        bundle.putInt("comment_star_num", 0);
                        bundle.putBoolean("is_only_read", true);//是否只读状态
                        bundle.putString("comment_id", data.getComment_id());
                        Utils.startActivity(AppManager.getActivity(MainActivity.class), ServiceCommentDetailsActivity.class, bundle);
                    }

                }
            });
        }

    }


    private void setGone(BaseViewHolder baseViewHolder) {

    }
}
