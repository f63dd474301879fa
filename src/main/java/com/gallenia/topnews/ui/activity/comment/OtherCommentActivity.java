/*
 * Shows the comments of another user, picked by commentid and userid from the launching intent, in
 * a paged list. The same BaseCommentPresenter and layout are used, but the avatar and nickname
 * come from each response instead of preferences. Unlike the own-comments screen, the first page
 * is fetched only once, in processLogic. After that, pages are added only through load-more. The
 * isRefresh and isLoadMore flags route each presenter callback to inserting or appending.
 */
package com.gallenia.topnews.ui.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.MyCommentModel;
import com.gallenia.topnews.presenter.BaseCommentPresenter;
import com.gallenia.topnews.ui.adapter.OtherCommentAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.view.IBaseCommentView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OtherCommentActivity extends BaseMvpActivity<BaseCommentPresenter> implements IBaseCommentView{
    @BindView(R.id.recyclerView)
    public RecyclerView            recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout        swipeRefreshLayout;
    @BindView(R.id.layout_user_info)
    LinearLayout layout_user_info;
    @BindView(R.id.img_avatar)
    CircleImageView img_avatar;
    @BindView(R.id.txt_user_name)
    TextView txt_user_name;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;

    /**
     * Shared by reference with OtherCommentAdapter, so changes go through this list plus an
     * adapter notification.
     */
    protected List<MyCommentModel.DataBean> mDatas = new ArrayList<>();
    protected BaseQuickAdapter        mAdapter;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    protected int mPageNow  = 1;

    /**
     * Read once from the intent extras and sent unchanged with every page request.
     */
    private int commentid = 0;
    private int userid = 0;

    @Override
    protected BaseCommentPresenter createPresenter() {
        return new BaseCommentPresenter(this);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }

    protected BaseQuickAdapter createAdapter() {
        return mAdapter = new OtherCommentAdapter(mDatas);
    }

    protected void loadViewLayout() {
        setContentView(R.layout.my_comment_recyclerview);
    }

    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cyj_back_btn, R.id.news_loading})
    public void onBackClick(View view){
        finish();
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();

        // The launching intent must carry an extras bundle; a missing key reads as 0.
        commentid = getIntent().getExtras().getInt("commentid");
        userid = getIntent().getExtras().getInt("userid");

        news_loading.setVisibility(View.VISIBLE);
        layout_user_info.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        mAdapter.openLoadMore(10, true);

        // Only this first request is sent with isRefresh set; later requests come from load-more.
        isRefresh = true;
        mvpPresenter.getOtherComment(commentid, userid, mPageNow);
    }

    private void initUserInfo(MyCommentModel response)
    {
        // Only getData is checked for null, while the avatar and nickname are read from the top
        // level of the response.
        if(response.getData() != null){
            String image = response.getAvatar();
            String nickname = response.getNickname();

            Glide.with(BaseApplication.getInstance()).load(image).error(R.drawable.user_icon).into(img_avatar);
            txt_user_name.setText(nickname);
        }
    }


    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                mvpPresenter.getOtherComment(commentid, userid, ++mPageNow);
            }
        });
    }

    @Override
    public void onGetCommentSuccess(MyCommentModel response) {
        initUserInfo(response);

        news_loading.setVisibility(View.GONE);
        layout_user_info.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;

            // Null data and an empty page are both treated as an empty result.
            if(response.getData() == null || response.getData().size() == 0) ToastUtils.showCustomToast("评论为空哦～", 1, 1);

            if (response.getData() != null) {
                // Inserted at the top without clearing, which relies on the list being empty at
                // the single refresh; a 10-item page fills positions 0 to 9.
                mDatas.addAll(0, response.getData());
                mAdapter.notifyItemRangeInserted(0, response.getData().size());
            }
        }
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.setLoadMore(false);
            // The null check keeps the size call from running on a response that has no data.
            if (response.getData() != null && response.getData().size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response.getData(), true);
            }else{
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onGetCommentError() {
        // Shown on every failure, whether it came from the first page or from load-more.
        ToastUtils.showToast("网络异常，请稍后重试~");
        if (isLoadMore) {
            isLoadMore = false;
            // Returns to the last page that loaded, so a later load-more asks for the failed page
            // again.
            mPageNow--;
            swipeRefreshLayout.setLoadMore(false);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
        news_loading.setVisibility(View.GONE);
        // The user header stays visible on error, so the screen looks the same as after a
        // successful empty response.
        layout_user_info.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }
}
