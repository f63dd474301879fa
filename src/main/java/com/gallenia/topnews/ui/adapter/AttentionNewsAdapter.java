/*
 * Binds news items to rows of the item_news layout in a BaseQuickAdapter list. For each row,
 * convert first hides every optional image area through setGone, then shows only the one that
 * matches the item's model and thumbnail count, loading pictures with Glide. It then colors the
 * title by the stored read flag, shows or hides the comment count and term tag, and fills in
 * title, source and publish time. Rows are recycled, so each view touched here is set on every
 * bind rather than only when data is present.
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
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionNewsAdapter extends BaseQuickAdapter<ModelNew> {
    /**
     * Refers to the same list that the constructor passes to the base adapter.
     */
    private List<ModelNew> mData = new ArrayList<>();

    public AttentionNewsAdapter(List<ModelNew> data) {
        super(R.layout.item_news, data);
        this.mData = data;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelNew data) {

        // Runs before any content is set, passing this row's view and the context's current theme
        // to ColorUiUtil.changeTheme on every bind.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // Hides all image containers first, because a recycled row would otherwise keep the image
        // layout of the item it showed before.
        setGone(baseViewHolder);

        final ModelNew bean = data;
        // A null item or model returns here after the reset, so the row keeps its image areas
        // hidden and its previous texts.
        if (bean == null || bean.model == null) {
            return;
        }
        if (bean.model.equals("article")) {
            // Article layout depends on thumb size: exactly 1 uses the right-hand image, exactly 3
            // uses the three-image strip, and null, 0, 2 or more than 3 leave the article as text
            // only.
            if (bean.thumb == null || bean.thumb.size() != 1) {
                if (bean.thumb != null && bean.thumb.size() == 3) {
                    baseViewHolder.setVisible(R.id.llCenterImg, true);
                    // Each of the three thumbnails is center-cropped and then rounded with
                    // argument 2, with the default image shown while loading and on error.
                    Glide.with(BaseApplication.getInstance()).load(bean.thumb.get(0).toString()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()),
                                    new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg1));
                    Glide.with(BaseApplication.getInstance()).load(bean.thumb.get(1).toString()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()),
                                    new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg2));
                    Glide.with(BaseApplication.getInstance()).load(bean.thumb.get(2).toString()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()),
                                    new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg3));
                }
            } else {
                // A single thumbnail whose string form is empty leaves the row as text only;
                // otherwise the image loads and both rlRightImg and viewFill become visible.
                if(!TextUtils.isEmpty(bean.thumb.get(0).toString())){
                    Glide.with(BaseApplication.getInstance()).load(bean.thumb.
                            get(0).toString()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()),
                                    new GlideRoundTransform(BaseApplication.getInstance(), 2))
                            .into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    baseViewHolder.setVisible(R.id.rlRightImg,true).setVisible(R.id.viewFill,true);
                }
            }
        } else if (bean.model.equals("gallery")) {
            // gallery and bimg items render the same way: only the first thumbnail is used, in the
            // big image area, and a null or empty list keeps that area hidden.
            if (bean.thumb != null && bean.thumb.size() > 0) {
                Glide.with(BaseApplication.getInstance()).load(bean.thumb.get(0).toString())
                        .placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()),
                                new GlideRoundTransform(BaseApplication.getInstance(), 2))
                        .into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                baseViewHolder.setVisible(R.id.rlBigImg, true);
            }
        } else if (bean.model.equals("bimg")) {
            if (bean.thumb != null && bean.thumb.size() > 0) {
                Glide.with(BaseApplication.getInstance()).load(bean.thumb.get(0).
                        toString()).placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()),
                                new GlideRoundTransform(BaseApplication.getInstance(), 2))
                        .into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                baseViewHolder.setVisible(R.id.rlBigImg, true);
            }
        }

        // Read state is looked up by contentid on every bind, so a changed flag shows the next
        // time the row is bound.
        boolean isRead = PreferenceUtil.getIsRead(bean.contentid);
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tvTitle);
        TextView tvRecomment = (TextView) baseViewHolder.getView(R.id.tvCommentCount);
        // Read titles get font_main and unread ones get c_black1; both branches set a color so a
        // recycled row doesn't keep the previous item's color.
        if (isRead) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_main));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.c_black1));
        }
        /** 评论数 */
        if (TextUtils.isEmpty("" + bean.comments) || bean.comments <= 1) {
            // Counts of 1 or less hide the label, for example 0 or 1; a count of 5 shows 5
            // followed by the suffix.
            tvRecomment.setVisibility(View.GONE);
        } else {
            tvRecomment.setText(bean.comments + "评论");
            tvRecomment.setVisibility(View.VISIBLE);
        }

        // The term tag is shown only when term_desc is non-empty, and hidden when it is null or
        // empty.
        TextView tvTermtag = (TextView) baseViewHolder.getView(R.id.tvTermtag);
        if (!TextUtils.isEmpty(bean.term_desc)) {
            tvTermtag.setVisibility(View.VISIBLE);
            tvTermtag.setText(bean.term_desc);
        } else {
            tvTermtag.setVisibility(View.GONE);
        }

        // The title goes through Html.fromHtml so markup in it is rendered; published is
        // multiplied by 1000L, so the product is a long, e.g. 1500000000 becomes 1500000000000
        // before DateUtils.getShortTime formats it.
        baseViewHolder.setText(R.id.tvTitle,Html.fromHtml(bean.title))
                .setText(R.id.tvAuthorName,bean.source)
                .setText(R.id.tvTime, DateUtils.getShortTime(bean.published*1000L)+"发布");
    }

    /**
     * Resets the five optional areas: viewFill, the three image containers and llVideo, which
     * convert does not make visible again.
     */
    private void setGone(BaseViewHolder baseViewHolder)
    {
        baseViewHolder.setVisible(R.id.viewFill,false)
                .setVisible(R.id.llCenterImg,false)
                .setVisible(R.id.rlBigImg,false)
                .setVisible(R.id.llVideo,false)
                .setVisible(R.id.rlRightImg,false);
    }

}
