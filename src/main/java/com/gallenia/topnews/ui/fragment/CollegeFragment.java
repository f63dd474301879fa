/*
 * Shows a "college" news feed as a pull-to-refresh, auto-paging list, and lets the user open items
 * or mark them as disliked. processLogic sends the first request through the presenter, and the
 * pull-down, reload and load-more handlers send later ones; the presenter answers through
 * onGetNewsListSuccess or onGetNewsListError. The isRefresh and isLoadMore flags are set just
 * before each request and tell the success handler whether to put a batch in front or append a
 * page, with mDatas as the list shared with the adapter. One popup window is reused for every
 * row's dislike menu, and its listeners are rebound each time it is shown.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseMvpFragment;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.NewsListPresenter;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.INewsListView;
import com.gallenia.topnews.widget.TipView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollegeFragment extends BaseMvpFragment<NewsListPresenter> implements INewsListView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    /**
     * Created by createAdapter over mDatas, so a change to mDatas followed by a notify call is
     * what the list shows.
     */
    protected BaseQuickAdapter mAdapter;
    protected List<ModelNew> mDatas = new ArrayList<>();
    /**
     * Mode sent with each request: 2 for the first load, for the reload button and for a pull-down
     * while the inherited isFirst is true; 1 for other pull-downs; 0 for load-more.
     */
    private int mode = 0;
    /**
     * Set to 0 before every request in this class.
     */
    private int refresh = 0;
    /**
     * Last page asked for by load-more; it starts at 1 and is raised before each call, so the
     * first load-more asks for page 2, while refresh requests ask for page 1 and leave this
     * unchanged.
     */
    private int page = 1;
    /**
     * Index of the last clicked row, kept so notifyNewsItem can update that row when the detail
     * screen reports back.
     */
    private int currentPosition = 0;
    private View errorView;
    private TextView error_tv_text;
    private TextView reload_tv;
    private TextView tv_pop_dislike;
    private PopupWindow popupWindow;
    private View popView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.tip_view)
    TipView mTipView;
    private final String COLLEGE = "college";
    private ImageView btn_pop_close;
    /**
     * Set just before a refresh request and cleared by the response handlers, so a result is
     * applied as a refresh only while this is true.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Saved by loadViewLayout because initPopWindow inflates the popup with it.
     */
    LayoutInflater inflater = null;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.college_layout_recyclerview, null);
        this.inflater = inflater;
        return v;
    }

    @Override
    protected void bindViews(View view) {
        // Binds the annotated fields against the inherited rootView; they stay null until this
        // runs.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic() {
        // createAdapter must run here before anything uses mAdapter, and initPopWindow needs the
        // inflater saved in loadViewLayout.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        initPopWindow();

        // The loading overlay covers the screen and the list stays hidden until one of the
        // response handlers swaps them.
        news_loading.setVisibility(View.VISIBLE);
        news_loading.setBackgroundResource(R.drawable.index_loading);
        swipeRefreshLayout.setVisibility(View.GONE);

        swipeRefreshLayout.measure(0, 0);
        isRefresh = true;
        refresh = 0;
        mode = 2;
        // First load asks for page 1 with mode 2 and is handled as a refresh because isRefresh is
        // set.
        mvpPresenter.getCollegeNewsList(mode, refresh, 1);

        // Turns on the adapter's load-more with a page size of 5, which calls onLoadMoreRequested
        // as the list nears its end.
        mAdapter.openLoadMore(5, true);
        // The error view is built once and only attached by onGetNewsListError; reload_tv has to
        // exist here before setListener wires it.
        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        swipeRefreshLayout.setDelegate(this);
        // Pull header with a white background and its own text for the pull, release and
        // refreshing states.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    private void initRefreshLayout() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first row is visible: with the first
                // visible position at 3, a downward drag scrolls the list instead of starting a
                // refresh.
                int first = ((LinearLayoutManager)recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                swipeRefreshLayout.setEnabled(first == 0);
            }
        });
    }

    protected BaseQuickAdapter createAdapter(){
        mAdapter = new NewsAdapter(mDatas, COLLEGE,1001);
        return mAdapter;
    }

    /**
     * Jumps to the top and starts the refresh animation, which reaches
     * onBGARefreshLayoutBeginRefreshing to send the request.
     */
    public void refreshNews(){
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }

    @Override
    protected void setListener() {

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                mvpPresenter.getCollegeNewsList(mode, refresh, ++page);
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The row's menu icon opens the dislike popup next to that icon.
                    case R.id.popicon:
                        popAction(view,position);
                        break;
                    // The refresh marker inside the list acts like refreshNews.
                    case R.id.refresh_view:
                        recyclerView.scrollToPosition(0);
                        swipeRefreshLayout.beginRefreshing();
                        break;
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentPosition = position;
                ModelNew news = mDatas.get(position);
                // Marks the item read before opening it; the notifyItemChanged at the end redraws
                // the row in that state.
                PreferenceUtil.setIsRead(news.contentid, true);
                if (news != null && news.model != null) {
                    // Gallery items open the image viewer with the item's thumb list under
                    // "infos"; every other model opens the detail screen with request code 30.
                    if (news.model.equals("gallery")) {
                        ArrayList<String> imgsUrls = news.thumb;
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("infos", imgsUrls);
                        intent.setClass(mContext, ImageShowActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "article");
                        // Category 1 sends "1" as news_port and every other category sends "7".
                        if (1 == news.catid) {
                            bundle.putString("news_port", "1");
                        } else {
                            bundle.putString("news_port", "7");
                        }
                        Utils.startActivityForResult(mContext, NewsDetailActivity.class, bundle, 30);
                    }
                    mAdapter.notifyItemChanged(currentPosition);
                }
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload button on the error view repeats the first-load request: mode 2, page
                // 1, handled as a refresh.
                isRefresh = true;
                mode = 2;
                refresh = 0;
                mvpPresenter.getCollegeNewsList(mode, refresh, 1);
            }
        });
    }

    @Override
    public void onGetNewsListSuccess(List<ModelNew> response) {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            // With at least 5 items, the last item's contentid replaces the marker stored for this
            // channel; a shorter batch leaves the old marker.
            if (response != null && response.size() >= 5) {
                ModelNew modelNew = response.get(response.size() - 1);
                //删除保存的上一次的刷新数据
                PreferenceUtil.deleteRefresh(COLLEGE);
                //保存新请求的网络数据
                PreferenceUtil.setIsRefreshNews(modelNew.contentid, COLLEGE);
            }
            swipeRefreshLayout.endRefreshing();
            // The tip shows how many items arrived, or the empty-refresh text when there are 0.
            initNotify(response.size(), false);
            isRefresh = false;
            // New items go in front of the current ones, so a refresh of 8 onto a list of 20 gives
            // 28 rows with the new 8 on top.
            mDatas.addAll(0, response);
            mAdapter.notifyDataSetChanged();
        }
        if (isLoadMore) {
            isLoadMore = false;
            //判断是否还有额外的数据
            if (response.size() > 0) {
                // A non-empty page goes to the adapter to append; an empty one uses the overload
                // with false, telling the adapter no further page follows.
                mAdapter.notifyDataChangedAfterLoadMore(response,true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    /**
     * Sets the comment count on the item at currentPosition and redraws only that row, so it
     * relies on the list not having shifted since the click.
     */
    public void notifyNewsItem(int num) {
        ModelNew news = mDatas.get(currentPosition);
        news.setComments(num);
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Redraws every row without changing the data.
     */
    public void notifyNewsItemForFont() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetNewsListError() {
        // Clears both flags so the next response is not handled as a refresh or a page.
        isRefresh = false;
        isLoadMore = false;
        initNotify(0, true);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The error view is attached as the adapter's empty view, with the network error text.
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        // The spinner is stopped only when a pull-down refresh is running, since the first load
        // and load-more never start it.
        if(swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    private void initNotify(int size, boolean isError) {
        if (!isError) {
            if (size > 0) {
                // The count fills the update pattern, so 8 new items show that pattern formatted
                // with 8.
                mTipView.show(String.format(getString(R.string.ss_pattern_update), size));
            } else {
                mTipView.show(getString(R.string.refresh_empty));
            }
        } else {
            mTipView.show(getString(R.string.refresh_error));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The inherited isFirst chooses mode 2 over 1; both branches ask for page 1 as a refresh.
        if (isFirst) {
            isRefresh = true;
            mode = 2;
            refresh = 0;
        }else {
            isRefresh = true;
            mode = 1;
            refresh = 0;
        }
        mvpPresenter.getCollegeNewsList(mode, refresh, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines the layout's own loading-more, because paging comes from the
        // adapter's load-more listener.
        return false;
    }

    private void initPopWindow() {
        popView = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
        tv_pop_dislike = (TextView) popView.findViewById(R.id.tv_pop_dislike);
    }


    //popWindow显示
    public void showPop(final View parent, int x, int y ,final int postion) {
        // Dims the host window to 0.9 alpha while the popup is open; the dismiss listener sets it
        // back to 1.
        setBackgroundAlpha(0.9f);
        // Both views are measured without limits to get their natural sizes before placing the
        // popup.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        parent.measure(widthSpec, heightSpec);
        popView.measure(widthSpec, heightSpec);

        // Right-aligns the popup with the icon. An icon at x 900 and 60 wide with a 300-wide popup
        // gives 660, then 668 after the 8-pixel shift. Vertically, an icon at y 500 and 60 high
        // puts the popup at 500 - 60 - 18 = 422, above the icon.
        int popWidth = x - popView.getMeasuredWidth() + parent.getMeasuredWidth();
        int offX = 8;
        int offY = 18;
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, popWidth + offX, y - parent.getMeasuredHeight() - offY);
        // Focus and outside touch are set after showing, so update is called to apply them to the
        // open window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        if (popupWindow.isShowing()) {
        }
        // The one popup serves every row, so both click listeners are rebound on each show to
        // capture this row's position.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tv_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Reads the row at the captured position, removes it from mDatas and animates the
                // removal before reporting the dislike; the toast does not wait for the server
                // reply.
                ModelNew modelNew = (ModelNew) mAdapter.getItem(postion);
                mDatas.remove(modelNew);
                mAdapter.notifyItemRemoved(postion);
                postDisLike(modelNew.getContentid());
                ToastUtils.showCustomToast("反馈成功，已减少类似推荐",1,1);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void popAction(View v,int position) {
        //获取需要显示的view的坐标
        int[] location = new int[2];
        // Screen coordinates of the icon, so showPop can place the popup against the screen with
        // NO_GRAVITY.
        v.getLocationOnScreen(location);
        int x = location[0];//获取到view的x坐标
        int y = location[1];//获取到view的y坐标
        showPop(v, x, y ,position);
    }

    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole host window, which fades everything behind the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    private void postDisLike(String contentId) {
        // Sends the dislike with the item's contentid and a fixed "55" argument; the reply arrives
        // asynchronously and nothing is done with it.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postDisLike(contentId, "55");
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() == null) {
                }
            }
            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });
    }
}
