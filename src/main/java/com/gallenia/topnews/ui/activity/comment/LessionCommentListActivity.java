/*
 * Shows the paged list of user comments for one course, with a total count and a percentage above
 * the list. processLogic reads business_id and a ModelCollege from the intent and asks the
 * presenter for page 1. Results come back through onGetLessionCommentSuccess or
 * onGetLessionCommentError, where isRefresh and isLoadMore tell the first load from later pages.
 * Tapping a row opens ServiceCommentDetailsActivity in read-only mode with that row's star count
 * and text, plus the same ModelCollege.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.LessionCommentModel;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.presenter.LessionCommentPresenter;
import com.gallenia.topnews.ui.activity.mycenter.ServiceCommentDetailsActivity;
import com.gallenia.topnews.ui.adapter.LessionCommentAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IBaseLessionCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */
public class LessionCommentListActivity extends BaseMvpActivity<LessionCommentPresenter> implements IBaseLessionCommentView{
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;
    @BindView(R.id.user_comment_count)
    TextView userCommentCount;
    @BindView(R.id.user_comment_good)
    TextView userCommentGood;
    @BindView(R.id.user_comment_ll)
    LinearLayout userCommentLayout;
    /**
     * Backing list shared with the adapter; the item click indexes it by position, so it must hold
     * the same rows in the same order as the adapter.
     */
    protected List<LessionCommentModel.ListBean> mDatas = new ArrayList<>();
    protected BaseQuickAdapter mAdapter;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Raised before each load-more request and lowered when that request fails.
     */
    protected int mPageNow = 1;//页码
    private String business_id = "";
    /**
     * Taken from the intent and passed unchanged to the detail screen for every row.
     */
    private ModelCollege modelCollege;

    @Override
    protected LessionCommentPresenter createPresenter() {
        return new LessionCommentPresenter(this);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }

    protected BaseQuickAdapter createAdapter() {
        mAdapter = new LessionCommentAdapter(mDatas);
        return mAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.lession_comment_recyclerview);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cyj_back_btn)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The extras must hold "business_id" and a serializable "comment_detail_model".
        business_id = getIntent().getExtras().getString("business_id");
        modelCollege = (ModelCollege) getIntent().getExtras().getSerializable("comment_detail_model");
        news_loading.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        mAdapter.openLoadMore(10, true);
        isRefresh = true;
        mvpPresenter.getLessionComment(business_id, mPageNow);

    }

    /**
     * 初始化评论统计信息
     */
    private void initCommentInfo(LessionCommentModel lessionCommentModel) {
        // The total is turned into a string and formatted into the user_comment_count resource;
        // the percent is shown as the server sends it.
        userCommentCount.setText(String.format(getString(R.string.user_comment_count),lessionCommentModel.getTotal()+""));
        userCommentGood.setText(lessionCommentModel.getPercent());

    }

    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // With mPageNow at 1, the first load-more asks for page 2.
                mvpPresenter.getLessionComment(business_id, ++mPageNow);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment_detail_model", modelCollege);
                bundle.putBoolean("is_only_read",true);
                bundle.putInt("comment_star_num",mDatas.get(position).getStar());
                bundle.putString("comment_content",mDatas.get(position).getContent());
                Utils.startActivity(LessionCommentListActivity.this, ServiceCommentDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void onGetLessionCommentSuccess(LessionCommentModel response) {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            // An empty first page hides the summary row and shows a toast; otherwise the count and
            // percent are filled in.
            if(response.getList().size() == 0){
                userCommentLayout.setVisibility(View.GONE);
                ToastUtils.showCustomToast("用户评论为空哦～",1, 1);
            }else{
                userCommentLayout.setVisibility(View.VISIBLE);
                initCommentInfo(response);
            }

            mDatas.addAll(0,response.getList());
            mAdapter.notifyItemRangeInserted(0, response.getList().size());
        }
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.setLoadMore(false);
            // A non-empty page is handed to the adapter with more pages allowed, and an empty page
            // ends load-more.
            if (response.getList().size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response.getList(), true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }

    }

    @Override
    public void onGetLessionCommentError() {
        // Every failure shows a toast, but only a failed later page rolls back mPageNow and closes
        // load-more.
        ToastUtils.showToast("网络异常，请稍后重试~");
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isLoadMore) {
            isLoadMore = false;
            mPageNow--;
            swipeRefreshLayout.setLoadMore(false);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }
}
