/*
 * Shows one comment with its paged list of replies, and lets the user like that comment once and
 * post a reply to it. processLogic reads the comment and content ids from the intent, hides the
 * page behind a loading view and asks the presenter for page 1. The presenter answers through
 * onGetCommentSuccess or onGetCommentError, and the isRefresh and isLoadMore flags tell those
 * callbacks whether a first load or a later page came back. The like count and the liked flag live
 * in the shared TopNewsData store, keyed by comment id, rather than in this activity. Replies are
 * written in a KeyMapDailog, and a reply the server accepts is put at the head of mDatas without
 * reloading the list.
 */
package com.gallenia.topnews.ui.activity.comment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.CommentDetailModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelComment;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.presenter.CommentDetailPresenter;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.CommentDetailAdapter;
import com.gallenia.topnews.ui.view.KeyMapDailog;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.ICommentDetailView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论详情页面
 */
public class CommentDetailActivity extends BaseMvpActivity<CommentDetailPresenter> implements ICommentDetailView{
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_comment_header)
    LinearLayout ll_comment_header;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.reply_tv)
    TextView reply_tv;
    @BindView(R.id.write_comment_layout)
    TextView write_comment_layout;
    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ss_user)
    TextView ss_user;
    /**
     * Backing list handed to the adapter in createAdapter; rows are added to this list first and
     * the adapter is then notified, so both must stay in step.
     */
    public List<CommentDetailModel.ReplysBean> mDatas = new ArrayList<CommentDetailModel.ReplysBean>();
    protected BaseQuickAdapter mAdapter;
    /**
     * Set just before a request so the success or error callback knows which kind of load
     * answered; each flag is cleared once it has been handled.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page number sent to the presenter. It starts at 1, is raised before each load-more request
     * and is lowered again when that request fails, so the next attempt asks for the same page.
     */
    protected int mPageNow = 1;//页码
    private String commentid;
    private String contentid;
    /**
     * Nickname of the comment's author, filled by initHeaderInfo and used in the reply dialog's
     * title; it is still null if the dialog opens before the first load succeeds.
     */
    private String name;


    @Override
    protected CommentDetailPresenter createPresenter() {
        return new CommentDetailPresenter(this);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }

    protected BaseQuickAdapter createAdapter() {
        mAdapter = new CommentDetailAdapter(this, mDatas);
        return mAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.news_comment_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cyj_back_btn, R.id.back_tv})
    public void onBackClick(View view) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter must exist before anything below touches mAdapter, such as openLoadMore and
        // addFooterView.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // getExtras() must not be null: the activity has to be started with a bundle that holds
        // "commentid" and "contentid".
        commentid = getIntent().getExtras().getString("commentid");
        contentid = getIntent().getExtras().getString("contentid");
        // The loading view shows while the header and list stay hidden until the first response.
        // Pull-to-refresh is switched off, so the only loads are this first one and load-more.
        news_loading.setVisibility(View.VISIBLE);
        ll_comment_header.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Turns on the adapter's load-more, which calls the listener registered in setListener
        // when the end of the list is reached.
        mAdapter.openLoadMore(10, true);
        // Marks the coming response as the first page, so onGetCommentSuccess fills the header and
        // inserts the replies.
        isRefresh = true;
        mvpPresenter.getCommentDetail(commentid, mPageNow);
        reply_tv.setVisibility(View.VISIBLE);

        // Footer added once, below all replies, whatever number of pages gets loaded.
        TextView foot = new TextView(this);
        foot.setText("已显示全部内容");
        foot.setGravity(Gravity.CENTER);
        foot.setTextColor(Color.parseColor("#BEBCBC"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.dip2px(this, 12), 0, 0);
        foot.setLayoutParams(params);
        mAdapter.addFooterView(foot);

    }

    /**
     * 初始化评论人信息
     */
    private void initHeaderInfo(final CommentDetailModel commentDetailModel) {
        // Kept for showCommentDialog, which puts it in the dialog title.
        name = commentDetailModel.getNickname();
        Glide.with(BaseApplication.getInstance()).load(commentDetailModel.getAvatar()).error(R.drawable.user_icon)
                .into(ivAvatar);
        ss_user.setText(commentDetailModel.getNickname());
        // created_at holds seconds as a numeric string; times 1000 gives milliseconds, e.g.
        // "1500000000" becomes 1500000000000. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        tvTime.setText(DateUtils.getShortTime(Long.parseLong(commentDetailModel.getCreated_at()) * 1000));
        content.setText(commentDetailModel.getContent());

        // Seeds the shared store from the server only when this comment has no entry yet, so a
        // like given earlier in the app is not overwritten. If the server says 5 but the store
        // already holds 6 and liked, then 6 and liked are kept.
        if(TopNewsData.isAddSupports == null || TopNewsData.getInstance().getIsAddSupports((Integer.parseInt(commentDetailModel.getCommentid())))==null){
            TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(commentDetailModel.getCommentid()),Integer.parseInt(commentDetailModel.getSupports()));
            TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(commentDetailModel.getCommentid()), false);
        }
        tvLikeCount.setText(TopNewsData.getInstance().getCommentSupportsCount((Integer.parseInt(commentDetailModel.getCommentid()))) + "");
        boolean isSupport = TopNewsData.getInstance().getIsAddSupports((Integer.parseInt(commentDetailModel.getCommentid())));

        // A liked comment shows the pressed icon with red text, and any other comment shows the
        // plain icon with hint-colored text. setBounds is needed because setCompoundDrawables
        // draws the drawable with whatever bounds it already has.
        if (isSupport) {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLikeCount.setCompoundDrawables(null, null, drawable, null);
            tvLikeCount.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));
        } else {
            Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            tvLikeCount.setCompoundDrawables(null, null, drawable, null);
            tvLikeCount.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.comment_dlg_text_hint));

        }

        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The pressed look is applied on every tap, before the liked flag is checked.
                Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.comment_like_icon_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLikeCount.setCompoundDrawables(null, null, drawable, null);
                tvLikeCount.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.main_title_red));

                boolean isSupport = TopNewsData.getInstance().getIsAddSupports((Integer.parseInt(commentDetailModel.getCommentid())));
                // A second like is refused with a toast; only the first tap changes the count.
                if (isSupport) {
                    ToastUtils.showCustomToast("您已点赞过！",1, 1);
                } else {
                    // The count and flag change locally before the request is sent: with a stored
                    // count of 5, the view and the store both become 6 and the flag becomes true.
                    // The server's answer does not change the view.
                    int supports = TopNewsData.getInstance().getCommentSupportsCount((Integer.parseInt(commentDetailModel.getCommentid())));
                    tvLikeCount.setText(String.valueOf((supports + 1)));
                    TopNewsData.getInstance().setCommentSupportsCount(Integer.parseInt(commentDetailModel.getCommentid()),supports + 1);
                    TopNewsData.getInstance().setIsAddSupports(Integer.parseInt(commentDetailModel.getCommentid()),true);

                    // The request is built from the commentid field read from the intent.
                    Call<SupportModel> call = AppClient.getInstance().getUserService().postCommentSupport(Integer.parseInt(commentid));
                    call.enqueue(new Callback<SupportModel>() {
                        @Override
                        public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                            if (response == null || response.body() == null) {
                                return;
                            }
                            if (response.body().getCode() == 0) {
                            }
                        }

                        @Override
                        public void onFailure(Call<SupportModel> call, Throwable t) {

                        }
                    });
                }
            }

        });

    }

    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag is set before the page number is raised; e.g. the first load-more asks
                // for page 2.
                isLoadMore = true;
                mvpPresenter.getCommentDetail(commentid, ++mPageNow);
            }
        });
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the reply dialog only when logged in; otherwise the login screen opens
                // from the bottom. The bottom bar below does the same.
                if (PreferenceUtil.getIsLogin()) {
                    showCommentDialog();
                } else {
                    Utils.startActivityFromBottom(CommentDetailActivity.this, LoginActivity.class);
                }
            }
        });
        write_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (PreferenceUtil.getIsLogin()) {
                    showCommentDialog();
                } else {
                    Utils.startActivityFromBottom(CommentDetailActivity.this, LoginActivity.class);
                }
            }
        });

    }

    @Override
    public void onGetCommentSuccess(CommentDetailModel response) {
        // Both kinds of load reveal the header and list and hide the loading view.
        news_loading.setVisibility(View.GONE);
        ll_comment_header.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            if(response != null){
                initHeaderInfo(response);
            }
            if(response.getReplys().size() == 0){
                ToastUtils.showCustomToast("回复为空哦～",1, 1);
            }
            // On the first load mDatas is empty, so inserting at index 0 places the page in server
            // order, and the inserted range matches the list size.
            mDatas.addAll(0,response.getReplys());
            mAdapter.notifyItemRangeInserted(0, response.getReplys().size());
        }
        // For a later page the rows go to the adapter, which adds them; the boolean tells it
        // whether more pages may follow, so an empty page ends load-more.
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.setLoadMore(false);
            if (response.getReplys().size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response.getReplys(), true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }

    }

    @Override
    public void onGetCommentError() {
        // Views are revealed on failure too, so the loading view does not stay up.
        ll_comment_header.setVisibility(View.VISIBLE);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // A failed page is undone: mPageNow goes back, e.g. from 3 to 2, and load-more is closed.
        if (isLoadMore) {
            isLoadMore = false;
            mPageNow--;
            swipeRefreshLayout.setLoadMore(false);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }

    }
    /**
     * Held in a field so the network callback can reach the dialog to hide its progress and
     * dismiss it.
     */
    KeyMapDailog dialog;
    private void showCommentDialog() {
        //show dialog for send button
        dialog = new KeyMapDailog("回复:" +name,new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                // The reply is sent with both the content id and the comment id from the intent.
                Call<CommonModel> call = AppClient.getInstance().getUserService().postReplayComment(inputText, contentid,commentid);
                call.enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // The dialog is closed on every response, before the body is checked.
                        dialog.hideProgressdialog();
                        dialog.dismiss();
                        if (response == null || response.body() == null) {
                            return;
                        }
                        // Code 0 means the reply was accepted; code 4001 means the login has
                        // expired, so all stored login data is cleared and the login screen opens.
                        // Any other code only closes the dialog.
                        if (response.body().getCode() == 0) {
                            ToastUtils.showCustomToast("回复成功",1, 1);
                            // Scrolls toward the top, where postCommentSucess puts the new reply.
                            recyclerView.smoothScrollToPosition(1);
                            //刷新评论列表
                            postCommentSucess(response.body().getModelComment());
                        } else if (response.body() != null && 4001 == response.body().getCode()) {
                            PreferenceUtil.setIsLogin(false);
                            PreferenceUtil.setAvatar("");
                            PreferenceUtil.setIsAttention(false);
                            PreferenceUtil.setToken("");
                            PreferenceUtil.setUserId(0);
                            PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap());
                            ToastUtils.showCustomToast("登录信息已过期，请重新登录",2, 1);
                            Utils.startActivityFromBottom(CommentDetailActivity.this, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        // Only onResponse dismisses the dialog, so on a network failure it stays
                        // open with the typed text.
                        ToastUtils.showCustomToast("操作失败，请稍后重试！",3, 1);
                    }
                });
            }
        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A dialog that is a DialogFragment is shown through VdsAgent.showDialogFragment with the
        // same manager and tag.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(supportFragmentManager, "dialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, "dialog");
        }
    }
    /**
     * Turns the returned comment into a reply row, making numeric fields strings by joining them
     * with "", and puts it at index 0 so the newest reply is listed first. notifyDataSetChanged
     * rebinds the whole list.
     */
    private void postCommentSucess(final ModelComment modelComment){
        CommentDetailModel.ReplysBean replysBean = new CommentDetailModel.ReplysBean();
        replysBean.setCommentid(""+modelComment.getCommentid());
        replysBean.setUserid(""+modelComment.getUserid());
        replysBean.setAvatar(modelComment.getAvatar());
        replysBean.setNickname(modelComment.getNickname());
        replysBean.setSupports(modelComment.getSupports());
        replysBean.setCreated_at(""+modelComment.getCreated_at());
        replysBean.setContent(modelComment.getContent());
        mDatas.add(0,replysBean);
        mAdapter.notifyDataSetChanged();
    }
}
