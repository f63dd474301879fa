/*
 * Runs a keyword search over event listings and shows the results in a paged list. Pressing Enter
 * or the search icon clears the list and starts the refresh header. That triggers
 * onBGARefreshLayoutBeginRefreshing, which asks ActsListPresenter for page 1. The presenter
 * answers through onGetActsListSuccess or onGetActsListError. The isRefresh and isLoadMore flags
 * tell those callbacks whether to replace mDatas or append to it. mDatas is the same list
 * ActListAdapter shows, so it is changed in place and the adapter is notified afterwards.
 */
package com.gallenia.topnews.ui.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.presenter.ActsListPresenter;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.adapter.ActListAdapter;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IActsListView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.wyt.searchbox.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchConferenceListActivity extends BaseMvpActivity<ActsListPresenter> implements IActsListView, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    /**
     * Shown by the adapter while mDatas is empty. Its image and text switch between the no-network
     * and empty-result versions during setup and after each successful response.
     */
    public View emptyView;
    private TextView tv_text;
    private ImageView center_img;
    private TextView reload_tv;
    public BaseQuickAdapter mAdapter;
    public List<ModelAct> mDatas = new ArrayList<>();
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    /**
     * Set whenever a request fails; nothing in this class resets it.
     */
    private boolean isError = false;
    /**
     * Marks an outstanding page-1 request whose result must replace mDatas. It is cleared only in
     * the success callback, so it stays set after a failed request.
     */
    private boolean isRefresh = false;
    /**
     * Marks an outstanding next-page request whose result is appended. It is cleared on both
     * success and error.
     */
    private boolean isLoadMore = false;

    /**
     * Page number of the latest request, starting at 1. For example, load-more turns 1 into 2
     * before the call; if that fails, the error callback sets it back to 1, so the next scroll
     * asks for page 2 again.
     */
    protected int mPageNow = 1;

    @Override
    protected ActsListPresenter createPresenter() {
        return new ActsListPresenter(this);
    }

    //锁住SwipeRefreshLayout以免和RecyclerView的滑动事件冲突
    private void initRefreshLayout() {
        // With a change duration of zero, changed items redraw at once instead of animating the
        // change when notifyDataSetChanged runs.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while position 0 is the first visible item;
                // further down it is disabled so vertical drags scroll the list. The cast requires
                // a LinearLayoutManager on this RecyclerView.
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0);
            }

        });
    }

    /**
     * The adapter is built over mDatas itself, so the clear and addAll calls on mDatas are what
     * the list displays.
     */
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ActListAdapter(mDatas);
        return mAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.search_business_recyclerview);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * 关闭软键盘并退出
     *
     * @param view
     */
    @OnClick(R.id.iv_search_back)
    public void onBackClick(View view) {
        if (etSearchKeyword != null) {
            KeyBoardUtils.closeKeyboard(this, etSearchKeyword);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // createAdapter assigns mAdapter here, which the later openLoadMore and setEmptyView calls
        // depend on.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The view is inflated without a parent, so layout params are set explicitly below to fill
        // the list area.
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("会议活动列表为空");
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img.setImageResource(R.drawable.cyj_comment_empty);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        news_loading.setVisibility(View.GONE);
        // The list stays hidden until a search response or error arrives.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);//通知其计算长度
        // Enables adapter-driven paging with a page size of 10.
        mAdapter.openLoadMore(10, true);
        mAdapter.setEmptyView(emptyView);
        // No request starts here; the flag makes the first response from a later search replace
        // the list.
        isRefresh = true;
        // Without a connection, the empty view shows the network message and the reload button;
        // otherwise it shows the empty-result message with reload hidden.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast toast = Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT);
            toast.show();
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("会议活动列表为空");
            reload_tv.setVisibility(View.GONE);
        }

        // The layout calls back into this activity both for a user pull and for the
        // beginRefreshing calls made by the search actions.
        swipeRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        //设置下拉刷新文本
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
        //设置释放刷新文本
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
        //设置刷新中文本
        refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The keyboard opens on the keyword field so typing can start at once.
        KeyBoardUtils.openKeyboard(this, etSearchKeyword);
    }

    @Override
    protected void setListener() {
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload skips the refresh header and calls the presenter directly for page 1 with
                // the current keyword.
                isRefresh = true;
                mPageNow = 1;
                mvpPresenter.searchActsList(etSearchKeyword.getText().toString(), mPageNow);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The page is incremented before the call, and onGetActsListError restores it if
                // the request fails.
                mvpPresenter.searchActsList(etSearchKeyword.getText().toString(), ++mPageNow);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes mDatas directly because the adapter shows the same list. The
                // tapped item's share fields and detail URL go to the detail screen under fixed
                // keys.
                ModelAct modelAct = mDatas.get(i);
                Bundle b = new Bundle();
                b.putString("share_title", modelAct.getShare().getShare_title());
                b.putString("share_desc", modelAct.getShare().getShare_desc());
                b.putString("share_link", modelAct.getShare().getShare_link());
                b.putString("share_image", modelAct.getShare().getShare_image());
                b.putString("web_url", modelAct.getDetailurl());
                b.putString("service_title_name", "service_act_name");
                Utils.startActivity(SearchConferenceListActivity.this, ActServiceDetailActivity.class, b);
            }
        });
        etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            //防止enter键连续点击两次的问题
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter starts a search, so the matching ACTION_UP does
                // not start a second one. Returning false lets the EditText still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    news_loading.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    // Old results are cleared and redrawn before refreshing starts, so they are
                    // not shown while the new search is in flight.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.beginRefreshing();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isError) {
        }
    }

    /**
     * 根据搜索关键字搜索会议活动列表
     *
     * @param view
     */
    @OnClick(R.id.iv_search_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_search:
                news_loading.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.beginRefreshing();
                break;
        }
    }

    /**
     * 会议列表接口返回数据
     *
     * @param response
     */
    @Override
    public void onGetActsListSuccess(List<ModelAct> response) {
        // The keyboard closes so the results are not covered.
        KeyBoardUtils.closeKeyboard(SearchConferenceListActivity.this, etSearchKeyword);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Connectivity is checked again only to choose the empty view's content in case the
        // response is empty.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast toast = Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT);
            toast.show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("会议活动列表为空");
            reload_tv.setVisibility(View.GONE);
        }

        // A refresh result replaces mDatas entirely and re-opens paging with a page size of 10 for
        // the new result set.
        if (isRefresh) {
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            mDatas.clear();
            mDatas.addAll(0, response);
            mAdapter.openLoadMore(10, true);
            mAdapter.notifyDataSetChanged();
        }
        // A non-empty page is appended with more loading left on. An empty page, such as page 3
        // returning 0 items, tells the adapter there is no more, which stops paging until the next
        // refresh.
        if (isLoadMore) {
            isLoadMore = false;
            if (response.size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response, true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onGetActsListError() {
        KeyBoardUtils.closeKeyboard(SearchConferenceListActivity.this, etSearchKeyword);
        isError = true;
        // Only a load-more rolls back mPageNow. isRefresh stays set, so the next successful
        // response of any kind replaces the list.
        if (isLoadMore) {
            isLoadMore = false;
            mPageNow--;
        }
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // endRefreshing is called only while the header is still in the refreshing state, which is
        // the case when the failed request came from a pull or a search.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every refresh, whether pulled or started by a search, reads the current keyword text and
        // restarts from page 1.
        mPageNow = 1;
        isRefresh = true;
        mvpPresenter.searchActsList(etSearchKeyword.getText().toString(), mPageNow);
    }

    /**
     * Paging runs through the adapter's load-more listener, so this callback returns false and the
     * layout's own loading-more is not used.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
