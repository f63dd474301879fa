/*
 * Binds each reply in a comment thread to a row with avatar, nickname, relative time, text and a
 * like counter, and wires the row's like and delete buttons. Like state and like counts live in
 * the shared TopNewsData singleton, keyed by the numeric comment id, so they survive rebinding. A
 * like is recorded there before the support request is sent. Deleting removes the reply from the
 * hosting CommentDetailActivity's list, queues the delete request and redraws the list. Comment
 * ids, support counts and creation times must be numeric strings, because binding passes each of
 * them to Integer.parseInt or Long.parseLong.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.CommentDetailModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.ui.activity.comment.CommentDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailModel.ReplysBean> {
    List<CommentDetailModel.ReplysBean> mDatas;
    /**
     * Host activity; the delete button removes replies from this activity's mDatas list, not from
     * the adapter's own mDatas field.
     */
    CommentDetailActivity commentDetailActivity;

    public CommentDetailAdapter(CommentDetailActivity commentDetailActivity, List<CommentDetailModel.ReplysBean> data) {
        super(R.layout.comment_detail_header, data);
        mDatas = data;
        this.commentDetailActivity = commentDetailActivity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CommentDetailModel.ReplysBean comment) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());

        String avatarUrl = comment.getAvatar();
        ImageLoaderUtils.displayAvatar(avatarUrl, baseViewHolder.getView(R.id.ivAvatar));
        // Seeds the cache only when this comment id has no entry yet, or when the static map is
        // null: the server's support count is stored and liked is set to false. Later binds keep
        // the local values, so a like made in this session is not replaced by the server count
        // when the row is rebound.
        if (TopNewsData.isAddSupports == null
                || TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid())) == null) {
            TopNewsData.getInstance()
                    .setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), Integer.parseInt(comment.getSupports()));
            TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), false);
        }
        boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
        final TextView like = baseViewHolder.getView(R.id.tvLikeCount);
        // Liked rows get the pressed icon and red text. setBounds is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the drawable's bounds
        // as they are and shows nothing while they are empty.
        if (isSupport) {
            Drawable drawable =
                    BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            like.setCompoundDrawables(null, null, drawable, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
        } else {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            like.setCompoundDrawables(null, null, drawable, null);
            like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.comment_dlg_text_hint));
        }
        TextView tvDel = baseViewHolder.getView(R.id.tvDel);
        // Delete is shown only when the logged-in user's id, as a string, equals the reply's
        // userid. The GONE branch matters because a recycled row may still be VISIBLE from another
        // reply.
        if (String.valueOf(PreferenceUtil.getUserId()).equals(comment.getUserid()) ) {
            tvDel.setVisibility(View.VISIBLE);
        }else {
            tvDel.setVisibility(View.GONE);
        }
        // created_at is in seconds, and multiplying by 1000 gives the milliseconds getShortTime
        // takes; 1500000000 becomes 1500000000000. The like count shown comes from the cache, not
        // from getSupports().
        baseViewHolder.setText(R.id.ss_user, comment.getNickname())
                .setText(R.id.tvTime, DateUtils.getShortTime(Long.parseLong(comment.getCreated_at()) * 1000))
                .setText(R.id.tvLikeCount, "" + TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid())))
                .setText(R.id.content, comment.getContent())
                .setOnClickListener(R.id.tvDel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply is removed locally before the server answers, so the row
                        // disappears even if the request later fails.
                        commentDetailActivity.mDatas.remove(comment);
                        delMyComment(comment.getCommentid());
                        notifyDataSetChanged();

                    }
                })
                .setOnClickListener(R.id.tvLikeCount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to LoginActivity instead, which needs mContext
                        // to be an Activity for the cast.
                        if (PreferenceUtil.getIsLogin()) {
                            boolean isSupport = TopNewsData.getInstance().getIsAddSupports(Integer.parseInt(comment.getCommentid()));
                            // The cached flag, not the icon, decides whether a second tap is
                            // refused.
                            if (isSupport) {
                                ToastUtils.showCustomToast("您已点赞过！", 1, 1);
                            } else {
                                Drawable drawable =
                                        BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                like.setCompoundDrawables(null, null, drawable, null);
                                like.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
                                // Optimistic update: with a cached count of 4, the label shows 5
                                // and the cache stores 5 and liked=true before the request is
                                // queued. The callbacks do nothing, so the local state stays the
                                // same whatever the server returns.
                                int supports = TopNewsData.getInstance().getCommentSupportsCount(Integer.parseInt(comment.getCommentid()));
                                like.setText(String.valueOf(supports + 1));

                                TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(comment.getCommentid()), supports + 1);
                                TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(comment.getCommentid()), true);


                                Call<SupportModel> call = AppClient.getInstance().getUserService()
                                        .postCommentSupport(Integer.parseInt(comment.getCommentid()));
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
                        } else {
                            Utils.startActivityFromBottom((Activity) mContext, LoginActivity.class);
                        }
                    }
                });


    }

    /**
     * 删除我的评论
     */
    private void delMyComment(String commentid) {
        // The request runs asynchronously. The success toast appears whenever any response
        // arrives, and a failure does nothing, so a reply already removed from the list stays
        // gone.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().delMyComment(commentid);
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                ToastUtils.showCustomToast("删除成功！", 1, 1);
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {


            }
        });
    }


}
