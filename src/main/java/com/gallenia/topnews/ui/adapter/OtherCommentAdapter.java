/*
 * Binds one comment per row: avatar, nickname, relative time, text, a like counter and, when the
 * comment carries a news item, a preview that opens that article or video. Like flags and counts
 * live in the shared TopNewsData singleton, keyed by the numeric comment id, so they persist
 * across row recycling and rebinding. The server's supports value only seeds that store the first
 * time an id is seen. Tapping the counter updates the store and the view, then posts the like
 * through the Retrofit user service.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.MyCommentModel;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each comment's commentid, supports and created strings are parsed as numbers, so a non-numeric
 * value throws NumberFormatException while binding.
 */
public class OtherCommentAdapter extends BaseQuickAdapter<MyCommentModel.DataBean> {

    public OtherCommentAdapter(List<MyCommentModel.DataBean> data) {
        super(R.layout.item_my_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MyCommentModel.DataBean comment) {
        // Reapplies the current theme's colours to the recycled row before any field is filled.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        ImageLoaderUtils.displayAvatar(comment.getAvatar(), (ImageView) baseViewHolder.getView(R.id.ivAvatar));
        // The store is seeded only when the whole like map is missing or has no entry for this id.
        // After that, later binds keep the locally counted value, so a like made here still shows
        // when the row scrolls away and back.
        if (TopNewsData.isAddSupports == null || (TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid())) == null)) {
            TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), Integer.parseInt(comment.getSupports()));
            TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), false);
        }
        // Both branches below set the icon and text colour, because a recycled row may still carry
        // the other state from a previous comment.
        boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
        TextView like = (TextView) baseViewHolder.getView(R.id.tvLikeCount);
        if (isSupport) {
            Drawable drawableLeft = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
            // the drawable's minimum size. The icon goes in the right-hand slot despite the
            // variable name.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            like.setCompoundDrawables(null, null, drawableLeft, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
        } else {
            Drawable drawableLeft = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            like.setCompoundDrawables(null, null, drawableLeft, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.comment_dlg_text_hint));
        }
        // created is in seconds and is multiplied by 1000 for DateUtils, so 90 becomes 90000 ms.
        // The count text comes from the store rather than getSupports, so it reflects any earlier
        // tap.
        baseViewHolder.setText(R.id.ss_user, comment.getNickname())
                .setText(R.id.tvTime, DateUtils.getShortTime(Long.parseLong(comment.getCreated()) * 1000L))
                .setText(R.id.tvLikeCount, "" + TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid())))
                .setText(R.id.content, comment.getContent())
                .setOnClickListener(R.id.tvLikeCount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection only a toast is shown, and neither the store nor the view
                // changes.
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is read again at click time instead of reusing the value from bind,
                    // since an earlier tap may have set it since then. A repeated tap only shows a
                    // toast.
                    boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
                    if (isSupport) {
                        ToastUtils.showCustomToast("您已点赞过！", 1, 1);
                    } else {
                        TextView like = (TextView) baseViewHolder.getView(R.id.tvLikeCount);
                        Drawable drawableLeft = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        like.setCompoundDrawables(null, null, drawableLeft, null);
                        like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
                        // The stored count and flag are updated before the request is enqueued, so
                        // the counter changes at once. For example, a stored 7 shows as 8, and the
                        // store keeps 8 for later binds.
                        int supports = TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid()));
                        like.setText(String.valueOf(supports + 1));
                        TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), (supports + 1));
                        TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), true);
                        // 评论点赞接口
                        Call<SupportModel> call = AppClient.getInstance().getUserService().postCommentSupport(Integer.parseInt(comment.getCommentid()));
                        call.enqueue(new Callback<SupportModel>() {
                            @Override
                            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                                if (response != null) {
                                    SupportModel supportModel = response.body();
                                    if (supportModel != null) {
                                        int code = supportModel.getCode();
                                        if (code == 0) {

                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SupportModel> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        });

        // Rows are recycled, so every path sets the news block's visibility itself. The block is
        // hidden when there is no news or model, or when the model is not one of the handled
        // kinds.
        if (comment.getNews()!=null && comment.getNews().model!=null){
            if(comment.getNews().model.equals("article")){
                // An article shows the right-hand thumbnail only when thumb holds exactly one
                // non-empty entry. With zero or several entries the image area is hidden, and the
                // play overlay is always hidden.
                if(comment.getNews().thumb!=null&&comment.getNews().thumb.size()==1){
                    if (!TextUtils.isEmpty(comment.getNews().thumb.get(0).toString())) {
                        // The image is center-cropped and then passed through GlideRoundTransform
                        // with argument 2. The same default drawable is used as placeholder and on
                        // error.
                        Glide.with(BaseApplication.getInstance())
                                .load(comment.getNews().thumb.get(0).toString())
                                .placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img)
                                .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(),2))
                                .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
                        baseViewHolder.setVisible(R.id.rlRightImg, true);
                    }else{
                        baseViewHolder.setVisible(R.id.rlRightImg, false);
                    }
                }else{
                    baseViewHolder.setVisible(R.id.rlRightImg, false);
                }
                baseViewHolder.setVisible(R.id.ivVideoBImg,false);
                baseViewHolder.setText(R.id.tvTitle, comment.getNews().title);
                baseViewHolder.setVisible(R.id.ll_news, true);
                // The delete control in the shared layout is always hidden for these rows.
                baseViewHolder.setVisible(R.id.tvDel, false);
                baseViewHolder.setOnClickListener(R.id.ll_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", comment.getNews().getUrl());
                        // The news object is passed whole as Serializable, alongside its url, its
                        // contentid as a string and a fixed "article" type.
                        bundle.putString("contentid", "" + comment.getNews().getContentid());
                        bundle.putSerializable("news_model", comment.getNews());
                        bundle.putString("news_type", "article");
                        // mContext is cast to Activity, so the adapter's context must be an
                        // Activity or the click throws ClassCastException.
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);
                    }
                });
            }else if(comment.getNews().model.equals("video")||comment.getNews().model.equals("video_bimg")||comment.getNews().model.equals("video_simg")){
                if(comment.getNews().thumb!=null&&comment.getNews().thumb.size()==1){
                    if (!TextUtils.isEmpty(comment.getNews().thumb.get(0).toString())) {
                        Glide.with(BaseApplication.getInstance())
                                .load(comment.getNews().thumb.get(0).toString())
                                .placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img)
                                .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(),2))
                                .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
                    }
                }else{
                    Glide.with(BaseApplication.getInstance())
                            .load(R.drawable.news_def_img)
                            .into((ImageView)baseViewHolder.getView(R.id.ivRightImg));
                }
                baseViewHolder.setVisible(R.id.rlRightImg, true);
                baseViewHolder.setVisible(R.id.ivVideoBImg,true);
                baseViewHolder.setText(R.id.tvTitle, comment.getNews().title);
                baseViewHolder.setVisible(R.id.ll_news, true);
                baseViewHolder.setVisible(R.id.tvDel, false);
                baseViewHolder.setOnClickListener(R.id.ll_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", comment.getNews().getUrl());
                        bundle.putString("contentid", "" + comment.getNews().getContentid());
                        bundle.putSerializable("news_model", comment.getNews());
                        // Every video model name opens VideoDetailActivity with the type "video".
                        bundle.putString("news_type", "video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, bundle);
                    }
                });
            }else{
                baseViewHolder.setVisible(R.id.ll_news, false);
            }
        }else{
            baseViewHolder.setVisible(R.id.ll_news, false);
        }
    }
}
