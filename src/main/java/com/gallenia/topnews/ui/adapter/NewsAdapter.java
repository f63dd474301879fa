/*
 * Binds each ModelNew feed entry into the shared item_news row layout, choosing which image,
 * video, special-topic, followed-account or advertisement sub-views to show from the entry's model
 * string. convert first resets every optional sub-view through setGone, because rows are reused. A
 * single if/else chain on news.model then loads thumbnails with Glide, sets the tag label and
 * wires click handlers. A common tail styles the title by read state and font-size preference and
 * sets the comment count, refresh marker and time. Advertisement rows send exposure events through
 * CYJStatInterface when bound with images; the multi-image advertisement also builds a horizontal
 * strip of inflated cards whose clicks open detail screens.
 */
package com.gallenia.topnews.ui.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.CustomHorizontalScrollView;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description : 列表Adapter
 */

public class NewsAdapter extends BaseQuickAdapter<ModelNew> {
    private List<ModelNew> mData = new ArrayList<>();
    /**
     * Preference key passed to PreferenceUtil.getIsRefreshNews to find which entry carries the
     * refresh marker; it stays null when the one-argument constructor is used.
     */
    private String mTitleCode;
    /**
     * Origin code for the list: only the value 1001 shows and wires the popicon button. The
     * one-argument constructor leaves it 0, which hides popicon.
     */
    private int news_from;
    /**
     * One map per adapter, reused by every ad_style_4 binding; its single key is overwritten with
     * the new joined id string before each event is sent.
     */
    HashMap<String, String> multi_exposure = new HashMap<>();


    /**
     * Leaves mTitleCode null and news_from 0, so rows built by this adapter never show popicon,
     * and the refresh lookup is made with a null key.
     */
    public NewsAdapter(List<ModelNew> data) {
        super(R.layout.item_news, data);
        this.mData = data;
    }

    /**
     * Use this form when the list needs the refresh marker for a given channel key (mTitleCode) or
     * the popicon button (news_from == 1001).
     */
    public NewsAdapter(List<ModelNew> data, String mTitleCode, int news_from) {
        super(R.layout.item_news, data);
        this.mData = data;
        this.mTitleCode = mTitleCode;
        this.news_from = news_from;
    }

    /**
     * Binding runs in a fixed order: theme, visibility reset, the tag from term_desc, the per-type
     * branch, then the common title/count/marker/time tail. Branches that set the tag later
     * overwrite the term_desc value, and the tail runs for every entry whose model is non-null,
     * whatever its type.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelNew news) {
        // The theme is applied to the whole row first, so the text colours and backgrounds set
        // further down override theme colours rather than being replaced by them.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());//改变主题色
        // The reset must come before any branch, because a reused row may still show containers
        // from a different entry type. For example, a row that last showed an ad_style_4 strip
        // would otherwise keep it when bound to an article.
        setGone(baseViewHolder);
        if (news != null) {
            // Entries without a model string stop right after the reset, so neither the per-type
            // branches nor the common tail runs for them.
            if (news.model == null) {
                return;
            }
            TextView tvTermtag = baseViewHolder.getView(R.id.tvTermtag);
            // Default tag from the entry's term_desc; the special and advertisement branches below
            // replace it with their own text and colours.
            if (!TextUtils.isEmpty(news.term_desc)) {
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText(news.term_desc);
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_red);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
            } else {
                tvTermtag.setVisibility(View.GONE);
            }
            // For articles the thumb count chooses the layout. Exactly 1 non-empty URL uses the
            // right-hand image; 2 URLs also use only the right-hand image, showing the first; 3 or
            // more fill the three centre images from the first three. A null or empty list leaves
            // a text-only row.
            if (news.model.equals("article")) {//普通新闻类型
                if (news.thumb != null && news.thumb.size() == 1) {//一张图
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {//有图
                        // The Glide request shows news_def_img while loading and on failure, then
                        // centre-crops and rounds the corners (GlideRoundTransform with 2). It is
                        // bound to the application instance, so the request follows the
                        // application lifecycle rather than an activity's.
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                        // The right-image container is revealed only after a non-empty URL is
                        // found; an empty first URL keeps the row text-only.
                        baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                    }
                } else if (news.thumb != null && news.thumb.size() == 2) {//小图类型
                    // With two thumbs the second URL is not used; the row looks the same as the
                    // one-image case.
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);

                } else if (news.thumb != null && news.thumb.size() >= 3) {//三图类型
                    // The three-image strip replaces the right-hand image; each slot loads its own
                    // index 0, 1 and 2.
                    baseViewHolder.setVisible(R.id.llCenterImg, true);
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg1));
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(1).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg2));
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(2).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg3));
                }

            } else if (news.model.equals("space")) {//关注
                // A followed-account entry shows both the header block and the bottom bar; each
                // shows the account name taken from news.space.
                baseViewHolder.setVisible(R.id.att_layout, true).setVisible(R.id.att_bottom_line, true).setVisible(R.id.att_bottom_layout, true);
                baseViewHolder.setText(R.id.att_bottom_title, news.space.getName()).setText(R.id.att_title_tv, news.space.getName()).setText(R.id.att_desc_tv, news.space.getInfo());
                Glide.with(BaseApplication.getInstance()).load(news.space.getPhoto()).error(R.drawable.news_def_img).into((ImageView) baseViewHolder.getView(R.id.att_circle_img));
                TextView att_btn_tv = baseViewHolder.getView(R.id.att_btn_tv);
                // Follow state comes from the locally stored attention map. When that map is null
                // or empty, the button's text and background are not touched here.
                ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
                if (attMap != null && attMap.size() > 0) {
                    // Logged-in users use the server-side attof flag on the space (0 means not
                    // followed). Logged-out users are checked by space id against the local map.
                    if (PreferenceUtil.getIsLogin()) {//已登录
                        if (news.space.getAttof() == 0) {//未关注此人
                            att_btn_tv.setText("+ 关注");
                            att_btn_tv.setBackgroundResource(R.drawable.attention_btn_red_shape);
                        } else {
                            att_btn_tv.setText("已关注");
                            att_btn_tv.setBackgroundResource(R.drawable.attention_btn_gray_shape);
                        }
                    } else {//未登录
                        if (attMap.containsKey(news.space.getSpaceid())) {//本地已关注此人
                            att_btn_tv.setText("已关注");
                            att_btn_tv.setBackgroundResource(R.drawable.attention_btn_gray_shape);
                        } else {
                            att_btn_tv.setText("+ 关注");
                            att_btn_tv.setBackgroundResource(R.drawable.attention_btn_red_shape);
                        }
                    }
                }
                // The follow button is registered for the adapter's item-child click callback, so
                // its click is handled by the adapter's child-click listener rather than in this
                // method.
                baseViewHolder.setOnClickListener(R.id.att_btn_tv, new BaseQuickAdapter.OnItemChildClickListener());
                // The id is copied into a local so both anonymous listeners below can capture it.
                String space_id = news.space.getSpaceid();
                // The header and the bottom bar (below) both open OtherPeopleActivity with the
                // same ATTENTION_ID extra. The start is made from the MainActivity instance held
                // by AppManager, not from this adapter's context.
                baseViewHolder.setOnClickListener(R.id.att_layout, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Hands the click to the GrowingIO agent before the navigation runs.
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        bundle.putString(OtherPeopleActivity.ATTENTION_ID, space_id);
                        Utils.startActivity(AppManager.getActivity(MainActivity.class), OtherPeopleActivity.class, bundle);
                    }
                });
                baseViewHolder.setOnClickListener(R.id.att_bottom_layout, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        bundle.putString(OtherPeopleActivity.ATTENTION_ID, space_id);
                        Utils.startActivity(AppManager.getActivity(MainActivity.class), OtherPeopleActivity.class, bundle);
                    }
                });
                // Account entries reuse the one- and two-thumb rules of articles but have no
                // three-image case, so three or more thumbs show no image at all.
                if (news.thumb != null && news.thumb.size() == 1) {//一张图
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {//有图
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                        baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                    }
                } else if (news.thumb != null && news.thumb.size() == 2) {//小图类型
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                }
            } else if (news.model.equals("gallery")) {//组图类型
                // A gallery shows only its first thumb in the large image slot. Without thumbs the
                // large container stays hidden from the reset.
                if (news.thumb != null && news.thumb.size() > 0) {
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                    baseViewHolder.setVisible(R.id.rlBigImg, true);
                }

            } else if (news.model.equals("video")) {//视频小类型
                // Here an empty list falls back to the default drawable, but a non-empty list with
                // an empty first URL loads nothing. In both cases the right-image container and
                // the video overlay are shown below.
                if (news.thumb != null && news.thumb.size() > 0) {//有图
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    }
                } else {
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                }
                // duration is in seconds and JCUtils.stringForTime takes milliseconds, so 95
                // becomes 95000 before formatting.
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true).setVisible(R.id.llVideo, true).setText(R.id.tvDuration, JCUtils.stringForTime(news.duration * 1000));
                baseViewHolder.setVisible(R.id.ivVideoImg1, true);
            } else if (news.model.equals("bimg")) {//文章--大图展示
                // The large image uses special_bg as placeholder and error image. Unlike
                // video_bimg, this container stays hidden when there are no thumbs.
                if (news.thumb != null && news.thumb.size() > 0) {
                    baseViewHolder.setVisible(R.id.rlBigImg, true);
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.special_bg)
                            .error(R.drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                }

            } else if (news.model.equals("video_bimg")) {//视频--大图展示
                // The large container is shown whether or not a thumb exists, with special_bg as
                // the fallback. The play icon and duration overlay are added on top.
                if (news.thumb != null && news.thumb.size() > 0) {
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.special_bg)
                            .error(R.drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                } else {//没图、设默认图
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.special_bg).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                }
                baseViewHolder.setVisible(R.id.rlBigImg, true);
                baseViewHolder.setVisible(R.id.ivVideoBImg, true);
                baseViewHolder.setVisible(R.id.llVideoDuration, true);
                // Duration seconds become milliseconds for formatting, as in the small video case.
                baseViewHolder.setText(R.id.tvVideoDuiation, JCUtils.stringForTime(news.duration * 1000));

            } else if (news.model.equals("video_simg")) {//视频--小图展示
                // Only a list of exactly one thumb is loaded; two or more thumbs fall to the else
                // branch and show the default drawable.
                if (news.thumb != null && news.thumb.size() == 1) {//一张图
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {//有图
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    }
                } else {
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                }
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                baseViewHolder.setVisible(R.id.ivVideoImg1, true);
                baseViewHolder.setVisible(R.id.llVideo, true);
                baseViewHolder.setText(R.id.tvDuration, JCUtils.stringForTime(news.duration * 1000));
            } else if (news.model.equals("special_bimg")) {//专题大图
                // The fallback here is news_def_img, while the loading and error image is
                // special_bg.
                if (news.thumb != null && news.thumb.size() > 0) {
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.special_bg)
                            .error(R.drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                } else {//没图、设默认图
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                }
                baseViewHolder.setVisible(R.id.rlBigImg, true);
                // Replaces any term_desc tag set earlier with the fixed special-topic label in
                // white on the special red outline.
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText("专题");
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_special_red);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.c_white1));

            } else if (news.model.equals("special_simg")) {//专题小图
                // Small special entry: the right-hand image with default fallback, plus the same
                // special-topic label as the large variant.
                if (news.thumb != null && news.thumb.size() > 0) {
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {//有图
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    }
                } else {
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                }
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText("专题");
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_special_red);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.c_white1));
            } else if (news.model.equals("special_list")) {//专题日期类型
                // A dated special entry draws the large image, with the date and its own title
                // overlaid in layout_special instead of the normal title and bottom bar.
                if (news.thumb != null && news.thumb.size() > 0) {
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.special_bg)
                            .error(R.drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                } else {
                    Glide.with(BaseApplication.getInstance()).load(R.drawable.special_bg).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));
                }
                // published is in seconds. The 1000L factor makes the product a long, since values
                // such as 1,600,000,000 times 1000 exceed the int range. Day, "/month" and year go
                // into separate views.
                baseViewHolder.setText(R.id.tvSpecialDay, DateUtils.getShortDayTime(news.published * 1000L));
                baseViewHolder.setText(R.id.tvSpecialMonth, "/" + DateUtils.getShortMonthTime(news.published * 1000L));
                baseViewHolder.setText(R.id.tvSpecialYear, DateUtils.getShortYearTime(news.published * 1000L));
                baseViewHolder.setText(R.id.specialTitle, Html.fromHtml(news.title));
                baseViewHolder.setVisible(R.id.rlBigImg, true);
                // These visibility changes depart from the reset baseline; setGone restores
                // rlBigImgView, tvTitle and rlBottom for the next entry bound to this row.
                baseViewHolder.setVisible(R.id.rlBigImgView, false);
                baseViewHolder.setVisible(R.id.layout_special, true);
                baseViewHolder.setVisible(R.id.llSpecialTime, true);
                // The title view is hidden here, but the common tail still writes the title text
                // into it, and that text stays unseen.
                baseViewHolder.setVisible(R.id.tvTitle, false);
                baseViewHolder.setVisible(R.id.rlBottom, false);
            } else if (news.model.equals("ad_style_1")) {//广告(右图)
                // The exposure event is sent only when there is exactly one thumb. The container
                // is shown further down even without one.
                if (news.thumb != null && news.thumb.size() == 1) {//一张图
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);

                    //广告单条曝光数统计
                    HashMap<String, String> ad_single_exposure_map = new HashMap<>();
                    // Concatenating with "" gives the map a String value even when contentid is
                    // null.
                    ad_single_exposure_map.put("ad_single_exposure_ids", news.contentid + "");
                    // Sent on every binding of this row, so scrolling the item back into view
                    // reports it again.
                    CYJStatInterface.onEvent("90000100003", ad_single_exposure_map);
                }
                // Shown for every ad_style_1 entry, even when no image was loaded above.
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText("广告");
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_blue);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.ad_blue));
            } else if (news.model.equals("ad_style_2")) {//广告(大图)
                // The large ad image and its exposure event both depend on at least one thumb.
                // Without one, only the advertisement tag is shown.
                if (news.thumb != null && news.thumb.size() > 0) {
                    baseViewHolder.setVisible(R.id.rlBigImg, true);
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.special_bg)
                            .error(R.drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivBigImg));

                    //大图曝光数统计
                    HashMap<String, String> ad_multi_item_click_map = new HashMap<>();
                    // Here contentid goes into the map as it is, without the string concatenation
                    // used by the other advertisement styles.
                    ad_multi_item_click_map.put("ad_big_exposure_ids", news.contentid);
                    CYJStatInterface.onEvent("90000100005", ad_multi_item_click_map);
                }
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText("广告");
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_blue);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.ad_blue));

            } else if (news.model.equals("ad_style_3")) {//广告(三图)
                // Uses the same 1 / 2 / 3+ thumb layouts as articles, but the exposure event is
                // sent only in the three-image case.
                if (news.thumb != null && news.thumb.size() == 1) {//一张图
                    if (!TextUtils.isEmpty(news.thumb.get(0).toString())) {//有图
                        Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                        baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                    }
                } else if (news.thumb != null && news.thumb.size() == 2) {//小图类型
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
                    baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);

                } else if (news.thumb != null && news.thumb.size() >= 3) {//三图类型
                    baseViewHolder.setVisible(R.id.llCenterImg, true);
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(0).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg1));
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(1).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg2));
                    Glide.with(BaseApplication.getInstance()).load(news.thumb.get(2).toString()).placeholder(R.drawable.news_def_img)
                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into((ImageView) baseViewHolder.getView(R.id.ivCenterImg3));
                    //三图曝光统计
                    HashMap<String, String> ad_three_exposure_map = new HashMap<>();
                    ad_three_exposure_map.put("ad_three_exposure_id", news.contentid + "");
                    CYJStatInterface.onEvent("90000100007", ad_three_exposure_map);
                }
                tvTermtag.setVisibility(View.VISIBLE);
                tvTermtag.setText("广告");
                tvTermtag.setBackgroundResource(R.drawable.shape_stroke_blue);
                tvTermtag.setTextColor(mContext.getResources().getColor(R.color.ad_blue));
            } else if (news.model.equals("ad_style_4")) {//广告(多图)
                // The multi-image advertisement replaces the title and bottom bar with a
                // horizontal strip of cards.
                baseViewHolder.setVisible(R.id.tvTitle, false).setVisible(R.id.rlBottom, false).setVisible(R.id.ad_custom_horiz_view, true);

                CustomHorizontalScrollView cusHorView = baseViewHolder.getView(R.id.ad_custom_horiz_view);
                // When the list is null or empty the strip is still made visible, but setData is
                // not called for it.
                if (news.getList() != null && news.getList().size() > 0) {
                    // Collects every ad id joined by "|" for one combined exposure event; ids A
                    // and B give "A|B|" before the trim below.
                    StringBuilder multi_exposure_strBuider = new StringBuilder();//拼接bean类的adid
                    List<View> list = new ArrayList<>();//用来盛放view的集合
                    for (int i = 0; i < news.getList().size(); i++) {
                        final ModelNew.ListBean listBean = news.getList().get(i);
                        multi_exposure_strBuider.append(listBean.getAd_id()).append("|");//把ad_id拼装起来
                        // Inflated without a parent, so its layout params are set explicitly.
                        // Utils.dip2px turns the 12 dp right margin into pixels as the gap between
                        // cards.
                        final View item_view = View.inflate(mContext, R.layout.item_ad_scrollview, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, Utils.dip2px(mContext, 12), 0);
                        item_view.setLayoutParams(params);
                        ImageView ad_img = (ImageView) item_view.findViewById(R.id.ad_img);
                        TextView ad_title_tv = (TextView) item_view.findViewById(R.id.ad_title_tv);
                        TextView ad_total_num_tv = (TextView) item_view.findViewById(R.id.ad_total_num_tv);
                        ad_title_tv.setText(listBean.getTitle());
                        // item_desc is parsed as HTML, so markup in it is rendered rather than
                        // shown as text.
                        ad_total_num_tv.setText(Html.fromHtml(listBean.getItem_desc()));

                        Glide.with(BaseApplication.getInstance()).load(listBean.getImageurl()).placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(ad_img);

                        // Each card gets its own listener that captures its listBean, so a click
                        // reports and opens that card's own target.
                        item_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String item_type = listBean.getItem_type();

                                //多图每条item的点击统计
                                HashMap<String, String> ad_multi_item_click_map = new HashMap<>();
                                // The click event is reported before the target is opened, so it
                                // is sent even when the type is unsupported and only a toast
                                // follows.
                                ad_multi_item_click_map.put("ad_multi_item_click_id", listBean.getAd_id());
                                CYJStatInterface.onEvent("90000100002", ad_multi_item_click_map);

                                // "webview" opens ActServiceDetailActivity with the share fields,
                                // item_url as web_url, the fixed advertisement title and
                                // share_switch set to false.
                                if (item_type.equals("webview")) {//广告+内容营销的h5页
                                    Bundle b = new Bundle();
                                    b.putString("share_title", listBean.getShare().getShare_title());
                                    b.putString("share_desc", listBean.getShare().getShare_desc());
                                    b.putString("share_link", listBean.getShare().getShare_link());
                                    b.putString("share_image", listBean.getShare().getShare_image());
                                    b.putString("web_url", listBean.getItem_url());
                                    b.putString("service_title_name", "广告");
                                    b.putBoolean("share_switch", false);
                                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);
                                } else if (item_type.equals("news")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", listBean.getItem_url());
                                    bundle.putString("contentid", listBean.getItem_id());
                                    bundle.putString("news_type", "article");
                                    Utils.startActivity(AppManager.getActivity(MainActivity.class), NewsDetailActivity.class, bundle);

                                } else if (item_type.equals("hdb")) {//活动H5页面
                                    Bundle b = new Bundle();
                                    b.putString("share_title", listBean.getShare().getShare_title());
                                    b.putString("share_desc", listBean.getShare().getShare_desc());
                                    b.putString("share_link", listBean.getShare().getShare_link());
                                    b.putString("share_image", listBean.getShare().getShare_image());
                                    b.putString("web_url", listBean.getItem_url());
                                    b.putString("service_title_name", "service_act_name");
                                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);

                                } else if (item_type.equals("merchants")) {//商家H5页面
                                    Bundle b = new Bundle();
                                    b.putString("share_title", listBean.getShare().getShare_title());
                                    b.putString("share_desc", listBean.getShare().getShare_desc());
                                    b.putString("share_link", listBean.getShare().getShare_link());
                                    b.putString("share_image", listBean.getShare().getShare_image());
                                    b.putString("web_url", listBean.getItem_url());
                                    b.putString("service_title_name", "service_business_name");
                                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);
                                } else if (listBean.getItem_type().equals("business")) {//学院课程
                                    Bundle b = new Bundle();
                                    b.putString("share_title", listBean.getShare().getShare_title());
                                    b.putString("share_desc", listBean.getShare().getShare_desc());
                                    b.putString("share_link", listBean.getShare().getShare_link());
                                    b.putString("share_image", listBean.getShare().getShare_image());
                                    b.putString("business_id", listBean.getItem_id());
                                    Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeLessionDetailActivity.class, b);
                                } else {
                                    // Any other item_type shows a toast that the type is not
                                    // supported, and nothing is opened.
                                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                                }
                            }
                        });
                        list.add(item_view);
                    }
                    //多图曝光数统计
                    String multi_exposure_str = multi_exposure_strBuider.toString();
                    // Drops the trailing separator: "A|B|" becomes "A|B". The contains check skips
                    // the trim when the builder holds no separator.
                    if (multi_exposure_str.contains("|")) {
                        multi_exposure_str = multi_exposure_str.substring(0, multi_exposure_str.length() - 1);//去掉最后一个"|"
                    }
                    // Writes into the shared adapter-level map, replacing the value from any
                    // earlier ad_style_4 binding before the event is sent.
                    multi_exposure.put("ad_multi_exposure_ids", multi_exposure_str);
                    CYJStatInterface.onEvent("90000100001", multi_exposure);

                    // Hands all inflated cards to the strip in list order.
                    cusHorView.setData(list);
                }
            }
            // Common tail for every typed entry: read colour, font size, comment count, refresh
            // marker, popicon and title/source/time.
            View refresh_line = baseViewHolder.getView(R.id.refresh_line);
            RelativeLayout refresh_view = baseViewHolder.getView(R.id.refresh_view);

            // Read state is looked up per contentid, so an entry whose detail was opened shows its
            // title in font_main instead of c_black1.
            Boolean isRead = PreferenceUtil.getIsRead(news.contentid);

            TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
            TextView tvRecomment = baseViewHolder.getView(R.id.tvCommentCount);
            ImageView view = baseViewHolder.getView(R.id.popicon);
            if (isRead) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_main));
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.c_black1));
            }
            // Maps the font preference to title sp sizes: 1→15, 2→17, 3→19, 4→21, 5→16. Any other
            // value, including unset ones, falls back to 17.
            int fontValue = PreferenceUtil.getFontSize();
            if (fontValue == 1) {//小字体
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (fontValue == 2) {//中字体
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else if (fontValue == 3) {//大字体
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else if (fontValue == 4) {//特大字体
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            } else if (fontValue == 5) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {//默认中字体
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
            // Only a positive count shows the label; 3 gives "3评论", and zero or less hides the
            // view.
            if (!TextUtils.isEmpty(news.comments + "") && news.comments > 0) {//评论条数
                tvRecomment.setText(news.comments + "评论");
                tvRecomment.setVisibility(View.VISIBLE);
            } else {
                tvRecomment.setVisibility(View.GONE);
            }
            // The content id stored under mTitleCode marks the row that shows refresh_view instead
            // of the plain refresh_line. Only rows whose contentid equals it show the marker.
            String contentId = PreferenceUtil.getIsRefreshNews(mTitleCode);
            if (!TextUtils.isEmpty(contentId) && contentId.equals(news.contentid)) {
                refresh_view.setVisibility(View.VISIBLE);
                refresh_line.setVisibility(View.GONE);
            } else {
                refresh_view.setVisibility(View.GONE);
                refresh_line.setVisibility(View.VISIBLE);
            }

            // The refresh marker is registered for the adapter's item-child click callback, so a
            // tap on it reaches the adapter's child-click listener.
            baseViewHolder.setOnClickListener(R.id.refresh_view, new BaseQuickAdapter.OnItemChildClickListener());
            // The popicon is shown and registered for child clicks only for lists built with
            // news_from 1001; all other lists hide it.
            if (news_from == 1001) {
                baseViewHolder.setVisible(R.id.popicon, true);
                baseViewHolder.setOnClickListener(R.id.popicon, new BaseQuickAdapter.OnItemChildClickListener());
            } else {
                baseViewHolder.setVisible(R.id.popicon, false);
            }
            // The title is parsed as HTML; published seconds become milliseconds as a long before
            // DateUtils formats the short time.
            baseViewHolder.setText(R.id.tvTitle, Html.fromHtml(news.title)).setText(R.id.tvAuthorName, news.source)
                    .setText(R.id.tvTime, DateUtils.getShortTime(news.published * 1000L));
            // An empty title hides both the time and refresh_line. This overrides the refresh_line
            // visibility chosen above for the marker row.
            if (TextUtils.isEmpty(news.getTitle())) {
                baseViewHolder.setVisible(R.id.tvTime, false).setVisible(R.id.refresh_line, false);
            } else {
                baseViewHolder.setVisible(R.id.tvTime, true).setVisible(R.id.refresh_line, true);
            }

        }

    }


    /**
     * Brings a row back to its baseline: every optional container is hidden, and the title, bottom
     * bar and rlBigImgView are shown. Any view a branch in convert turns on or off must be listed
     * here. Otherwise a reused row would carry it into an entry of another type.
     */
    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, false).setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false).setVisible(R.id.llVideo, false).setVisible(R.id.rlRightImg, false)
                .setVisible(R.id.ivVideoBImg, false).setVisible(R.id.llVideoDuration, false)
                .setVisible(R.id.ivVideoImg1, false).setVisible(R.id.layout_special, false)
                .setVisible(R.id.tvTitle, true).setVisible(R.id.rlBottom, true).setVisible(R.id.rlBigImgView, true)
                .setVisible(R.id.llSpecialTime, false).setVisible(R.id.ad_custom_horiz_view, false)
                .setVisible(R.id.att_layout, false).setVisible(R.id.att_bottom_line, false)
                .setVisible(R.id.att_bottom_layout, false);

    }


}
