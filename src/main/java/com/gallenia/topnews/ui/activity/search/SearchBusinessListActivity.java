/*
 * Runs a keyword search for business listings and shows the results in a paged RecyclerView with
 * pull-to-refresh, opening a detail screen when an item is tapped. The search button, the Enter
 * key and the refresh gesture all go through beginRefreshing, which calls
 * onBGARefreshLayoutBeginRefreshing, resets the page to 1 and asks the presenter for results. The
 * presenter answers through onGetBusinessListSuccess or onGetBusinessListError. The isRefresh and
 * isLoadMore flags tell the success callback whether to replace the list or append a page. The
 * adapter's load-more listener raises mPageNow before each page request.
 */
package com.gallenia.topnews.ui.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.BusinessListPresenter;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.adapter.BusinessListAdapter;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IBusinessListView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.wyt.searchbox.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three callbacks: the dialog callback that submits a phone number, the presenter's
 * view callbacks for search results, and the refresh layout delegate.
 */
public class SearchBusinessListActivity extends BaseMvpActivity<BusinessListPresenter> implements ViewDialogFragment.Callback, IBusinessListView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;

    //列表数据
    public List<ModelBusiness> mDatas = new ArrayList<>();
    /**
     * Built over mDatas, so clearing or filling mDatas and then notifying the adapter changes what
     * the list shows.
     */
    public BaseQuickAdapter mAdapter;

    //数据为空时要显示的view
    public View emptyView;

    /**
     * Set by onGetBusinessListError and read in onResume.
     */
    private boolean isError = false;//是否加载失败

    /**
     * When true, the next successful result replaces the whole list instead of being appended.
     */
    private boolean isRefresh = false;//是否刷新
    /**
     * When true, the next successful result is handled as one extra page from the adapter's
     * load-more.
     */
    private boolean isLoadMore = false;//是否上拉加载

    //当前第几页
    protected int mPageNow = 1;

    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    private TextView tv_text;
    private String key_word;
    /**
     * Intent extra key for a keyword; when it is present, processLogic fills the search box and
     * searches at once.
     */
    public static String JOIN_KEY_WORD = "join_key_word";

    @Override
    protected BusinessListPresenter createPresenter() {
        return new BusinessListPresenter(this);
    }

    /**
     * 自定义RefreshLayout
     */
    private void initRefreshLayout() {
        // A change duration of zero makes changed items redraw without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        //手动添加滚动监听，只有列表滚动到顶部时才允许下拉刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The enabled state is only updated after a scroll event. For example, if the
                // first visible row is 5, pull-to-refresh stays off until the list is scrolled
                // back to row 0.
                super.onScrolled(recyclerView, dx, dy);
                //获取第一个条目显示的position
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //当前显示的第一个条目的位置为0时
                boolean enable = (firstVisibleItemPosition == 0);
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    protected BaseQuickAdapter createAdapter() {
        // Kept in mAdapter as well as returned, because setListener and the result callbacks use
        // the field directly.
        mAdapter = new BusinessListAdapter(mDatas, this);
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

    @OnClick(R.id.iv_search_back)
    public void onBackClick(View view) {
        if (etSearchKeyword != null) {
            // Hides the soft keyboard before finishing so it does not stay open over the previous
            // screen.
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
        // createAdapter runs here, before setListener uses mAdapter, so that listener setup has an
        // adapter to attach to.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The adapter shows this view while mDatas is empty. tv_text, center_img and reload_tv are
        // kept so that later code can switch it between the no-results state and the no-network
        // state.
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("搜索君找不到结果，换个词试试");
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img.setImageResource(R.drawable.cyj_comment_empty);

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both the loading view and the list stay hidden until a search is started or a result
        // arrives.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);

        //每一页数据的个数
        mAdapter.openLoadMore(10, true);

        //开启空白页
        mAdapter.setEmptyView(emptyView);

        // Set so that a result from the keyword search below replaces the list rather than being
        // appended.
        isRefresh = true;
        // The network check only chooses which empty state to show; the intent search below still
        // runs either way.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);

        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("搜索君找不到结果，换个词试试");
            reload_tv.setVisibility(View.GONE);
        }

        // Registering the delegate makes beginRefreshing call back into
        // onBGARefreshLayoutBeginRefreshing, which sends the request.
        swipeRefreshLayout.setDelegate(this);
        //下拉刷新头部配置
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        //设置下拉刷新文本
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
        //设置释放刷新文本
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
        //设置正在刷新文本
        refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));

        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        KeyBoardUtils.openKeyboard(this, etSearchKeyword);
        // This search goes straight to the presenter without beginRefreshing, so the loading view
        // and the list stay hidden until the result callback shows the list.
        if (Utils.hasBundle(this)) {
            key_word = getIntent().getStringExtra(JOIN_KEY_WORD);
            etSearchKeyword.setText(key_word);
            mvpPresenter.searchBusinessList(etSearchKeyword.getText().toString(), mPageNow);
        }
    }

    @Override
    protected void setListener() {
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload starts over from page 1 and replaces the current list.
                isRefresh = true;
                mPageNow = 1;
                mvpPresenter.searchBusinessList(etSearchKeyword.getText().toString(), mPageNow);
            }
        });

        //监听加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The page number is raised before the request, so the first load-more asks for
                // page 2. The raised value is kept even if the request fails.
                mvpPresenter.searchBusinessList(etSearchKeyword.getText().toString(), ++mPageNow);
            }
        });

        //添加RecyclerView条目点击监听
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The clicked position indexes mDatas, the same list the adapter displays.
                ModelBusiness business = mDatas.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("share_title", business.getShare().getShare_title());
                bundle.putString("share_desc", business.getShare().getShare_desc());
                bundle.putString("share_link", business.getShare().getShare_link());
                bundle.putString("share_image", business.getShare().getShare_image());
                bundle.putString("web_url", business.getDetailurl());
                bundle.putBoolean("share_switch", true);
                bundle.putBoolean("cs_switch", false);
                bundle.putString("business_id", String.valueOf(business.getProject_id()));
                bundle.putString("service_title_name", "service_business_name");
                // The project name can contain HTML markup; fromHtml(...).toString() turns it into
                // plain text for the title.
                bundle.putString("service_title_name_tag", Html.fromHtml(business.getProject_name()).toString());
                //购买商品下单相关信息
                bundle.putString(FeedbackActivity.BUSINESS_DESC, business.getDesc());
                bundle.putString(FeedbackActivity.BUSINESS_MONEY, business.getInvest());
                bundle.putString(FeedbackActivity.BUSINESS_COUNT, business.getBack());
                bundle.putString("business_img", business.getImageurl());
                Utils.startActivity(SearchBusinessListActivity.this, ActServiceDetailActivity.class, bundle);
            }
        });

        etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN of Enter is handled, so one key press starts one search.
                // Returning false lets the key event go on to its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    news_loading.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // Starts the refresh animation, which triggers the delegate and the page-1
                    // search.
                    swipeRefreshLayout.beginRefreshing();
                    return false;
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

    @OnClick({R.id.iv_search_search})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same steps as pressing Enter: show the loader, hide the list, empty the data and
            // start a refresh.
            case R.id.iv_search_search:
                //显示加载中视图
                news_loading.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.beginRefreshing();
                break;
        }
    }

    private ImageView center_img;
    private TextView reload_tv;

    @Override
    public void onGetBusinessListSuccess(List<ModelBusiness> businessList) {
        // The network is checked again because, if the result is empty, the empty view must show
        // the right state.
        KeyBoardUtils.closeKeyboard(this, etSearchKeyword);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);

        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("搜索君找不到结果，换个词试试");
            reload_tv.setVisibility(View.GONE);
        }
        if (isRefresh) {
            // Replace mode. The list is cleared and refilled, and openLoadMore(10, true) turns
            // paging back on with 10 items per page, which also undoes an earlier "no more data"
            // state.
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            mDatas.clear();
            mDatas.addAll(0, businessList);
            mAdapter.openLoadMore(10, true);
            mAdapter.notifyDataSetChanged();
        }

        if (isLoadMore) {
            isLoadMore = false;
            // A non-empty page is appended. An empty page marks the end, so the adapter stops
            // asking for more.
            if (businessList.size() > 0) {
                //加载成功
                mAdapter.notifyDataChangedAfterLoadMore(businessList, true);
            } else {
                //加载完毕，设置无更多了
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onGetBusinessListError() {
        KeyBoardUtils.closeKeyboard(this, etSearchKeyword);
        isError = true;
        // Both modes are cleared so that a later success does not act on a stale mode.
        // endRefreshing is only called if the layout is still in the REFRESHING state.
        isRefresh = false;
        isLoadMore = false;
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //列表刷新就是要重新获取数据并重置页码为1
        mPageNow = 1;
        isRefresh = true;
        mvpPresenter.searchBusinessList(etSearchKeyword.getText().toString(), mPageNow);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves the layout's own load-more unused; paging is handled by the
        // adapter's load-more listener.
        return false;
    }

    @Override
    public void onClick(String tell_num, int pro_id) {
        // Dialog callback that posts the entered phone number with the project id. Response code 0
        // shows a success toast; any other code shows the server's message.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postTellJoin(pro_id, tell_num);
        call.enqueue(new retrofit2.Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast("提交成功");
                    } else
                        ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {

            }
        });
    }

}
