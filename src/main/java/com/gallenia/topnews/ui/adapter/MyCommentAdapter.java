/*
 * Binds the current user's own comments, each with avatar, nickname, relative time, like count,
 * text and an optional link to the commented article or video. Like state and counts live in the
 * TopNewsData singleton, keyed by the numeric comment id. convert seeds that cache from the server
 * values the first time an id is seen and reads from it afterwards, so a local like survives
 * rebinding. Delete removes the item from the list, sets the owning activity's empty view, sends
 * the delete request and animates the removal. A like tap updates the view and cache first and
 * then posts the like to the server.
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
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.comment.MyCommentActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentModel.DataBean> {
    /**
     * Same list reference given to the constructor and the base adapter; delete removes items from
     * it directly.
     */
    List<MyCommentModel.DataBean> mDatas;
    /**
     * Kept so the delete handler can reach the activity's mDatas, mAdapter and emptyView.
     */
    MyCommentActivity myCommentActivity;

    public MyCommentAdapter(MyCommentActivity context, List<MyCommentModel.DataBean> datas) {
        super(R.layout.item_my_comment, datas);
        mDatas = datas;
        myCommentActivity = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MyCommentModel.DataBean comment) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        ImageLoaderUtils.displayAvatar(comment.getAvatar(), (ImageView) baseViewHolder.getView(R.id.ivAvatar));
        // Seeds the cache when the support map is null or this id has no flag yet, storing the
        // count from the server's supports string and a liked flag of false. Integer.parseInt
        // throws NumberFormatException if the id or count is not a decimal integer.
        if (TopNewsData.isAddSupports == null || TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid())) == null) {
            TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), Integer.parseInt(comment.getSupports()));
            TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), false);
        }

        // After the seeding above, the flag exists, so unboxing the Boolean here has a value to
        // read.
        boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
        TextView like = ((TextView) baseViewHolder.getView(R.id.tvLikeCount));
        if (isSupport) {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
            // setCompoundDrawables draws with the bounds already on the drawable, which start at
            // zero size, so they are set to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            like.setCompoundDrawables(null, null, drawable, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
        } else {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            like.setCompoundDrawables(null, null, drawable, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.comment_dlg_text_hint));
        }

        // created is a seconds string; Long.parseLong times 1000 gives milliseconds for the short
        // relative time. The like count comes from the cache, not the item, so it includes a local
        // like.
        baseViewHolder.setText(R.id.ss_user, comment.getNickname())
                .setText(R.id.tvTime, DateUtils.getShortTime(Long.parseLong(comment.getCreated()) * 1000))
                .setText(R.id.tvLikeCount, "" + TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid())))
                .setText(R.id.content, comment.getContent())
                .setOnClickListener(R.id.tvDel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The index is read before removal so notifyItemRemoved receives the row's
                        // old position.
                        int position = mDatas.indexOf(comment);
                        mDatas.remove(comment);
                        // The empty view choice reads the activity's list after the removal: with
                        // items left the empty view is turned off, otherwise the activity's
                        // emptyView is shown.
                        if (myCommentActivity.mDatas.size() > 0) {
                            myCommentActivity.mAdapter.setEmptyView(false, null);

                        } else {
                            myCommentActivity.mAdapter.setEmptyView(true, myCommentActivity.emptyView);
                        }
                        // The server request is sent after the local removal, and its result does
                        // not change the list.
                        delMyComment(comment.getCommentid());
                        notifyItemRemoved(position);
                    }
                });

        baseViewHolder.setOnClickListener(R.id.tvLikeCount, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When offline, a network-error toast is shown and neither the view nor the cache
                // changes.
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    VdsAgent.showToast(Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT));
                } else {
                    // The flag is re-read from the cache at click time instead of reusing the
                    // bound value, so a like made after binding is seen.
                    boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
                    if (isSupport) {
                        ToastUtils.showCustomToast("您已点赞过！", 1, 1);
                    } else {
                        // The view and cache are updated before the request: e.g. a cached count
                        // of 7 shows 8, stores 8 and marks the comment liked, so a second tap gets
                        // the already-liked toast.
                        TextView like = ((TextView) baseViewHolder.getView(R.id.tvLikeCount));
                        Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        like.setCompoundDrawables(null, null, drawable, null);
                        like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
                        int supports = TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid()));
                        like.setText(String.valueOf(supports + 1));
                        TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), supports + 1);
                        TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), true);
                        //评论点赞
                        Call<SupportModel> call = AppClient.getInstance().getUserService().postCommentSupport(Integer.parseInt(comment.getCommentid()));
                        // Neither callback touches the view or cache, so the local count and flag
                        // stay as set whatever the request outcome.
                        call.enqueue(new Callback<SupportModel>() {
                            @Override
                            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                                if (response != null && response.body() != null && response.body().getCode() == 0) {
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

        // The link block shows only for the models article, video, video_bimg and video_simg; any
        // other model, a null model or a missing news object hides it.
        if (comment.getNews() != null && comment.getNews().model != null) {
            if (comment.getNews().model.equals("article")) {
                // An article shows its thumbnail only when thumb has exactly one non-empty entry;
                // otherwise the image area is hidden.
                if (comment.getNews().thumb != null && comment.getNews().thumb.size() == 1) {
                    if (!TextUtils.isEmpty(comment.getNews().thumb.get(0).toString())) {
                        Glide.with(BaseApplication.getInstance())
                                .load(comment.getNews().thumb.get(0).toString())
                                .placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img)
                                .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                                .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
                        baseViewHolder.setVisible(R.id.rlRightImg, true);
                    } else {
                        baseViewHolder.setVisible(R.id.rlRightImg, false);
                    }
                } else {
                    baseViewHolder.setVisible(R.id.rlRightImg, false);
                }
                baseViewHolder.setVisible(R.id.ivVideoBImg, false);
                baseViewHolder.setText(R.id.tvTitle, comment.getNews().title);
                baseViewHolder.setVisible(R.id.ll_news, true);
                // The delete button is made visible only in the article and video branches.
                baseViewHolder.setVisible(R.id.tvDel, true);
                // Casting mContext to Activity requires the adapter's context to be an Activity.
                // The bundle carries the url, the contentid as a string, the serialized news model
                // and the type article.
                baseViewHolder.setOnClickListener(R.id.ll_news, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", comment.getNews().getUrl());
                        bundle.putString("contentid", comment.getNews().getContentid() + "");
                        bundle.putSerializable("news_model", comment.getNews());
                        bundle.putString("news_type", "article");
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);
                    }
                });
            } else if (comment.getNews().model.equals("video") || comment.getNews().model.equals("video_bimg") || comment.getNews().model.equals("video_simg")) {
                // For videos the image area and play overlay are always shown. A single non-empty
                // thumbnail is loaded with the rounded crop; without exactly one thumbnail, the
                // default image is loaded instead.
                if (comment.getNews().thumb != null && comment.getNews().thumb.size() == 1) {
                    if (!TextUtils.isEmpty(comment.getNews().thumb.get(0).toString())) {
                        Glide.with(BaseApplication.getInstance())
                                .load(comment.getNews().thumb.get(0).toString())
                                .placeholder(R.drawable.news_def_img)
                                .error(R.drawable.news_def_img)
                                .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                                .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
                    }
                } else {
                    Glide.with(BaseApplication.getInstance())
                            .load(R.drawable.news_def_img)
                            .into((ImageView) baseViewHolder.getView(R.id.ivRightImg));
                }
                baseViewHolder.setVisible(R.id.rlRightImg, true);

                baseViewHolder.setVisible(R.id.ivVideoBImg, true);
                baseViewHolder.setText(R.id.tvTitle, comment.getNews().title);
                baseViewHolder.setVisible(R.id.ll_news, true);
                baseViewHolder.setVisible(R.id.tvDel, true);
                // Uses the same bundle keys as the article click, with type video and the video
                // detail screen.
                baseViewHolder.setOnClickListener(R.id.ll_news, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", comment.getNews().getUrl());
                        bundle.putString("contentid", comment.getNews().getContentid() + "");
                        bundle.putSerializable("news_model", comment.getNews());
                        bundle.putString("news_type", "video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, bundle);
                    }
                });
            } else {
                baseViewHolder.setVisible(R.id.ll_news, false);
            }
        } else {
            baseViewHolder.setVisible(R.id.ll_news, false);
        }
    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    private void delMyComment(String commentId) {

        // Sends the delete by comment id. Any response with a body shows the deletion-succeeded
        // toast without checking a result code; a failure shows nothing.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().delMyComment(commentId);
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() != null) {
                    ToastUtils.showCustomToast("删除成功！", 1, 1);
                }
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });

    }
}
