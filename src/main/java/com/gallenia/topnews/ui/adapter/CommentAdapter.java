/*
 * Binds ModelComment rows and handles their reply, like, delete and profile actions. Reply counts,
 * like counts and the already-liked/already-replied flags live in the TopNewsData singleton, keyed
 * by commentid. They are seeded from the server fields the first time a comment is bound and
 * afterwards changed only locally, so rebinds show the local values. Replies go through a
 * KeyMapDailog and a Retrofit call, likes update the row before their request is sent, and deletes
 * edit the host BaseNewsActivity's list, total and badge directly.
 */
package com.gallenia.topnews.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelComment;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.ui.activity.BaseNewsActivity;
import com.gallenia.topnews.ui.activity.comment.CommentDetailActivity;
import com.gallenia.topnews.ui.activity.comment.OtherCommentActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.view.KeyMapDailog;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends BaseQuickAdapter<ModelComment> {

    /**
     * Holds the reply dialog opened most recently. The reply request callbacks reach it through
     * this field to hide its progress indicator and dismiss it.
     */
    KeyMapDailog dialog;

    BaseNewsActivity baseNewsActivity;
    String contentId;
    /**
     * The same list passed to the superclass. It is used only to look up a bound comment's index.
     */
    List<ModelComment> data;

    /**
     * Overwritten on every bind with the bound comment's index in data. The delete and
     * reply-refresh paths scroll to this value plus one.
     */
    int position = 0;

    /**
     * Loaded once and reused for the "+1" label each time a like is added.
     */
    private Animation animation;

    public CommentAdapter(BaseNewsActivity baseNewsActivity, List<ModelComment> modelCommentList, String contentId) {
        super(R.layout.item_comment, modelCommentList);
        this.baseNewsActivity = baseNewsActivity;
        this.contentId = contentId;
        this.data = modelCommentList;

        animation = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.add_score_anim);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ModelComment comment) {

        // indexOf matches by equals and returns -1 when the comment is not in data.
        position = data.indexOf(comment);

        ImageLoaderUtils.displayAvatar(comment.avatar, (ImageView) baseViewHolder.getView(R.id.ivAvatar));

        // A comment is seeded only if the map is null or has no entry for this commentid. After
        // that, the stored count wins over comment.replys. For example, with 3 replies from the
        // server and one local reply, the row shows 4 on every later bind.
        if (TopNewsData.isAddReplys == null || TopNewsData.getInstance().getIsAddReply(comment.commentid) == null) {
            TopNewsData.getInstance().setCommentReplysCount(comment.commentid, comment.replys);
            TopNewsData.getInstance().setIsAddReply(comment.commentid, false);
        }
        if (TopNewsData.isAddSupports == null || TopNewsData.getInstance().getIsAddSupports(comment.commentid) == null) {
            // supports arrives as a string. Integer.parseInt throws NumberFormatException if it is
            // not a plain integer.
            TopNewsData.getInstance().setCommentSupportsCount(comment.commentid, Integer.parseInt(comment.supports));
            TopNewsData.getInstance().setIsAddSupports(comment.commentid, false);
        }

        // Unboxing is safe here because the block above seeds a value for any commentid that
        // lacked one.
        boolean isSupport = TopNewsData.getInstance().getIsAddSupports(comment.commentid);

        final TextView like = baseViewHolder.getView(R.id.tvLikeCount);
        final TextView addOne = baseViewHolder.getView(R.id.addOne_tv);

        TextView tvDel = baseViewHolder.getView(R.id.tvDel);
        // The delete action is offered only when the stored user id equals the comment author's
        // id.
        if (PreferenceUtil.getUserId() == comment.userid) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }

        // setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds. A liked comment shows the pressed
        // icon with red text.
        if (isSupport) {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            like.setCompoundDrawables(null, null, drawable, null);

            like.setTextColor(baseNewsActivity.getResources().getColor(R.color.main_title_red));
        } else {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            like.setCompoundDrawables(null, null, drawable, null);

            like.setTextColor(baseNewsActivity.getResources().getColor(R.color.comment_dlg_text_hint));
        }

        // created_at is multiplied by 1000 to turn seconds into milliseconds. The like and reply
        // counts are read from TopNewsData, not from the comment, so that local increments are
        // displayed.
        baseViewHolder.setText(R.id.ss_user, comment.nickname).setText(R.id.tvTime, DateUtils.getShortTime(comment.created_at * 1000L)).
                setText(R.id.tvLikeCount, "" + TopNewsData.getInstance().getCommentSupportsCount(comment.commentid)).
                setText(R.id.content, comment.content).
                setText(R.id.more_comment_tv, String.format(mContext.getResources().getString(R.string.comment_short_hint), TopNewsData.getInstance().getCommentReplysCount(comment.commentid))).
                setOnClickListener(R.id.tvRecomment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The comment id is sent as a string followid; the success callback parses
                        // it back with Integer.parseInt.
                        showCommentDialog("回复:" + comment.nickname, contentId, "" + comment.commentid);

                    }
                }).setOnClickListener(R.id.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showCommentDialog("回复:" + comment.nickname, contentId, "" + comment.commentid);

                    }
                }).setOnClickListener(R.id.more_comment_ll, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Comment detail receives contentid and commentid as strings. The profile
                        // screen below receives userid and commentid as ints, so each receiver
                        // must read the matching type.
                        Bundle b = new Bundle();
                        b.putString("contentid", contentId);
                        b.putString("commentid", "" + comment.commentid);
                        //回复详情页面
                        Utils.startActivity(baseNewsActivity, CommentDetailActivity.class, b);

                    }
                }).setOnClickListener(R.id.ivAvatar, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle b = new Bundle();
                        b.putInt("userid", comment.userid);
                        b.putInt("commentid", comment.commentid);
                        Utils.startActivity(baseNewsActivity, OtherCommentActivity.class, b);

                    }
                }).setOnClickListener(R.id.ss_user, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle b = new Bundle();
                        b.putInt("userid", comment.userid);
                        b.putInt("commentid", comment.commentid);
                        Utils.startActivity(baseNewsActivity, OtherCommentActivity.class, b);

                    }
                }).setOnClickListener(R.id.tvDel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The row is removed locally whether or not the delete request succeeds.
                        // Afterwards the host's total is reduced, and the count badge is hidden
                        // once the total drops to zero or below.
                        baseNewsActivity.recyclerView.smoothScrollToPosition(position + 1);

                        baseNewsActivity.totalComments--;
                        //更新总评论数
                        if (baseNewsActivity.totalComments > 0) {
                            baseNewsActivity.actionCommentCount.setVisibility(View.VISIBLE);
                            baseNewsActivity.actionCommentCount.setText("" + baseNewsActivity.totalComments);
                        } else {
                            baseNewsActivity.actionCommentCount.setVisibility(View.GONE);
                        }

                        // The host's adapter switches to its empty view when no comments remain in
                        // mDatas, and back to the list otherwise.
                        baseNewsActivity.mDatas.remove(comment);
                        if (baseNewsActivity.mDatas.size() > 0) {
                            baseNewsActivity.mAdapter.setEmptyView(false, null);
                        } else {
                            baseNewsActivity.mAdapter.setEmptyView(true, baseNewsActivity.emptyView);
                        }

                        //删除我的评论
                        delMyComment(comment.commentid + "");


                        // All rows are redrawn so that positions after the removed comment rebind.
                        notifyDataSetChanged();
                    }
                }).setOnClickListener(R.id.tvLikeCount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Liking needs a connection, and a comment whose flag is already set is
                        // refused with a toast instead of being counted twice.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean isSupport = TopNewsData.getInstance().getIsAddSupports(comment.commentid);
                            if (isSupport) {
                                ToastUtils.showCustomToast("您已点赞过！", 1, 1);
                            } else {
                                Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                like.setCompoundDrawables(null, null, drawable, null);
                                like.setTextColor(baseNewsActivity.getResources().getColor(R.color.main_title_red));

                                // The update is applied before the request is sent. For example, a
                                // count of 5 is shown and stored as 6 and the flag is set. Neither
                                // callback below changes these values.
                                int supports = TopNewsData.getInstance().getCommentSupportsCount(comment.commentid);

                                like.setText(String.valueOf(supports + 1));
                                TopNewsData.getInstance().setCommentSupportsCount(comment.commentid, supports + 1);
                                TopNewsData.getInstance().setIsAddSupports(comment.commentid, true);

                                addOne.setVisibility(View.VISIBLE);
                                addOne.startAnimation(animation);

                                // new Handler() binds to the looper of the click thread (the main
                                // thread), so the "+1" label is hidden there 1000 ms later, after
                                // the animation starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addOne.setVisibility(View.GONE);
                                    }
                                }, 1000);

                                Call<SupportModel> call = AppClient.getInstance().getUserService().postCommentSupport(comment.commentid);
                                call.enqueue(new Callback<SupportModel>() {
                                    @Override
                                    public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<SupportModel> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    }
                }
                );

        if (TopNewsData.getInstance().getCommentReplysCount(comment.commentid) > 0) {
            baseViewHolder.setVisible(R.id.more_comment_ll, true);

        } else {
            baseViewHolder.setVisible(R.id.more_comment_ll, false);

        }

    }

    /**
     * Opens a reply dialog whose send callback posts the text with content_id and followid when
     * the user is logged in. When the user is not logged in, the callback dismisses any progress
     * dialog and opens the login screen instead.
     */
    private void showCommentDialog(String name, final String content_id, final String followid) {

        dialog = new KeyMapDailog(name, new KeyMapDailog.SendBackListener() {

            @Override
            public void sendBack(String getString) {

                if (PreferenceUtil.getIsLogin()) {

                    Call<CommonModel> call = AppClient.getInstance().getUserService().postReplayComment(getString, content_id, followid);

                    call.enqueue(new Callback<CommonModel>() {
                        @Override
                        public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                            dialog.hideProgressdialog();

                            dialog.dismiss();

                            if (response != null && response.body() != null) {
                                // A code of 0 means success. For example, a reply count of 2
                                // becomes 3, totalComments rises by one, the replied flag is set,
                                // and the list is refreshed so the more-replies row shows.
                                if (response.body().getCode() == 0) {

                                    ToastUtils.showCustomToast("回复成功", 1, 1);

                                    int replys = TopNewsData.getInstance().getCommentReplysCount(Integer.parseInt(followid));

                                    baseNewsActivity.totalComments++;

                                    TopNewsData.getInstance().setCommentReplysCount(Integer.parseInt(followid), replys + 1);

                                    TopNewsData.getInstance().setIsAddReply(Integer.parseInt(followid), true);

                                    refreshReplys();
                                } else {


                                    // Code 4001 resets the stored login state (flag, avatar,
                                    // attention flag, token, user id 0, empty attention map)
                                    // before sending the user to log in. Other non-zero codes only
                                    // close the dialog.
                                    if (response.body() != null && 4001 == (response.body().getCode())) {//登录信息过期，请重新登录
                                        PreferenceUtil.setIsLogin(false);
                                        PreferenceUtil.setAvatar("");
                                        PreferenceUtil.setIsAttention(false);
                                        PreferenceUtil.setToken("");
                                        PreferenceUtil.setUserId(0);
                                        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<String, String>());
                                        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                                        //如果未登录则跳转至登录页面
                                        Utils.startActivityFromBottom(baseNewsActivity, LoginActivity.class);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<CommonModel> call, Throwable t) {
                            // On a transport failure the dialog is closed and a toast is shown; no
                            // counts are changed.
                            dialog.hideProgressdialog();
                            dialog.dismiss();
                            ToastUtils.showCustomToast("操作失败，请稍后重试！", 3, 1);
                        }
                    });

                } else {
                    ProgressUtil.dismissProgressDialog();
                    //如果未登录则跳转至登录页面
                    Utils.startActivityFromBottom(baseNewsActivity, LoginActivity.class);
                }
            }
        });
        dialog.show(baseNewsActivity.getSupportFragmentManager(), "dialog");

    }

    /**
     * Scrolls to position plus one and writes totalComments into the badge text. The badge's
     * visibility is not changed here. Then all rows are rebound.
     */
    private void refreshReplys() {
        baseNewsActivity.recyclerView.smoothScrollToPosition(position + 1);

        baseNewsActivity.actionCommentCount.setText("" + baseNewsActivity.totalComments);
        notifyDataSetChanged();
    }


    /**
     * Sends the id as a string. The success toast is shown without reading the body, and Retrofit
     * calls onResponse for any HTTP reply, error statuses included.
     */
    private void delMyComment(String id) {

        Call<SimpleModel> call = AppClient.getInstance().getUserService().delMyComment(id);

        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {

                ToastUtils.showCustomToast("删除成功！",1,1);
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {

            }
        });
    }


}
