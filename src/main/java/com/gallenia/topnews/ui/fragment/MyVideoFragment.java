/*
 * Shows a pull-to-refresh list of video news items fetched through VideoPresenter, puts refreshed
 * pages at the top and lets the adapter append load-more pages, and auto-plays the top player once
 * scrolling stops. Loading starts in processLogic with a first request. Pull-down and reload
 * requests ask for page 1, the adapter's load-more listener asks for the next page, and the
 * presenter answers through onGetVideoListSuccess or onGetNewsListError. The flags isRefresh and
 * isLoadMore tell those callbacks which kind of request is answering, so each request sets its
 * flag before calling the presenter. Scroll listeners keep the visible-range fields up to date,
 * and the idle-state handler uses them to snap an item to the top before releasing and starting
 * players.
 */
package com.gallenia.topnews.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpFragment;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.presenter.VideoPresenter;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.search.MySearchFragment;
import com.gallenia.topnews.ui.activity.search.SearchNewsFragmentActivity;
import com.gallenia.topnews.ui.adapter.VideoAdapter;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IVideoListView;
import com.gallenia.topnews.widget.TipView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.analytics.MobclickAgent;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页视频Fragment
 */
public class MyVideoFragment extends BaseMvpFragment<VideoPresenter> implements IVideoListView, IOnSearchClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = MyVideoFragment.class.getSimpleName();

    /**
     * Layout position of the last visible child, recorded at the previous snap check;
     * smoothMoveToPosition compares it with the current last child to tell which way the list
     * moved.
     */
    private int backPosition;

    @BindView(R.id.tip_view)
    TipView mTipView;

    @BindView(R.id.search_video)
    ImageButton search_video;

    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    /**
     * swipe刷新
     */
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    protected BaseQuickAdapter mAdapter;
    /**
     * This same list is handed to VideoAdapter in createAdapter, so items added here by a refresh
     * show up once notifyDataSetChanged is called.
     */
    protected List<ModelNew> mDatas = new ArrayList<ModelNew>();
    /**
     * Arguments of the next getVideoNewsList call: the first load and reload pass mode 2,
     * pull-down refresh passes 1 and load-more passes 0, while refresh is 0 in every case.
     */
    private int mode = 0;
    private int refresh = 0;
    /**
     * Page of the last load-more request; it is incremented before each load-more call and
     * decremented again when that call fails, so a failed page is requested again.
     */
    private int page = 1;
    /**
     * Position of the item last opened through a child click; notifyNewsItem updates this item.
     */
    private int currentPosition = 0;

    private View errorView;
    private TextView error_tv_text;
    private ImageView center_img;
    private TextView reload_tv;
    private final String VIDEO="video";


    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    private Bitmap mBgBitmap = null;
    private MySearchFragment searchFragment;

    /**
     * Inflated once and kept, so loadViewLayout returns the same view when the fragment's view is
     * created again.
     */
    View view = null;

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.college_layout_recyclerview, null);
        }
        return view;
    }


    @Override
    protected void bindViews(View view) {
        // Binds the inherited rootView, not the view parameter.
        ButterKnife.bind(this, rootView);
        // The search dialog's search callback comes back to OnSearchClick.
        searchFragment = MySearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
        title_layout.setVisibility(View.GONE);
    }


    //CYJ start 首页上报
    @Override
    public void firstBaseActivtyResume() {
        // Turns on page-start and page-end recording in onResume and onPause; until this runs,
        // neither is recorded.
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    //CYJ end

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume 2 ");
        //CYJ start 首页上报
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageStartResetting(mContext, "100005");
        }
        //CYJ end
        if (!isFirstLoad && mDatas.size() <= 0) {
            onBGARefreshLayoutBeginRefreshing(swipeRefreshLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    public void onPause() {
        super.onPause();
        //CYJ start 首页上报
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageEnd();
        }
        //CYJ end
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void processLogic() {
        // The adapter is created here, before openLoadMore and setEmptyView below use mAdapter.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The full-screen loading background stays shown and the refresh layout stays hidden until
        // the first response or error swaps them.
        news_loading.setVisibility(View.VISIBLE);
        mBgBitmap = Utils.readBitMap(getActivity(), R.drawable.video_index);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);

        // isRefresh makes onGetVideoListSuccess treat this first page as a refresh, so its items
        // are put at the top and the update tip is shown.
        isRefresh = true;
        refresh = 0;
        mode = 2;
        mvpPresenter.getVideoNewsList(mode, refresh, 1);

        // Enables the adapter's load-more with 5 passed as the page size; the listener that
        // answers it is set in setListener.
        mAdapter.openLoadMore(5, true);

        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        center_img = (ImageView) errorView.findViewById(R.id.center_img);
        mAdapter.setEmptyView(errorView);

        swipeRefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // When offline, the empty view starts as a no-network message with a reload button.
        // Otherwise it shows the empty-video message without the button. Later responses reset it.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            center_img.setImageResource(R.drawable.cyj_net_empty);
            error_tv_text.setText("哎呀~网络不给力");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无视频");
            reload_tv.setVisibility(View.GONE);
        }

    }

    private void initRefreshLayout() {
        //关闭item变化动画
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast assumes the RecyclerView uses a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition();
                // 只有列表在顶部时才允许下拉刷新
                swipeRefreshLayout.setEnabled(pos == 0);
            }
        });
    }

    protected BaseQuickAdapter createAdapter() {
        mAdapter = new VideoAdapter(mContext, mDatas);
        return mAdapter;
    }

    /**
     * Scrolls to the top first, because initRefreshLayout enables the refresh header only while
     * position 0 is the first visible item.
     */
    public void refreshNews() {
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Allows one snap per drag: it is set when a drag starts and cleared once smoothMoveToPosition
     * scrolls.
     */
    private boolean isMoveThonch = true;

    @Override
    protected void setListener() {


        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                final int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                final int allItemCount = linearLayoutManager.getItemCount();
                // The range fields change only when the first visible item changes. visibleCount
                // is last minus first, so items 2 through 4 on screen give 2.
                if (firstVisible != firstItem) {
                    firstVisible = firstItem;
                    lastVisible = lastItem;
                    visibleCount = lastVisible - firstVisible;
                    totalCount = allItemCount;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    //滚动停止时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        smoothMoveToPosition(recyclerView, firstVisible);
                        releaseVideoPlayer(recyclerView);
                        autoPlayVideoToo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isMoveThonch = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        //设置上拉加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more stops playback first, then replaces the presenter, detaching the old
                // one before creating the new one.
                JCVideoPlayer.releaseAllVideos();
                if (mvpPresenter != null) {
                    mvpPresenter.detachView();
                    mvpPresenter = null;
                }
                mvpPresenter = createPresenter();
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                // ++page asks for the next page; onGetNewsListError undoes the increment on
                // failure.
                mvpPresenter.getVideoNewsList(mode, refresh, ++page);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Any item click whose row has a video_refresh_view returns to the top and starts
                // a refresh; the switch tests that view's own id.
                View video_refresh_view = view.findViewById(R.id.video_refresh_view);
                switch (video_refresh_view.getId()) {
                    case R.id.video_refresh_view:
                        recyclerView.scrollToPosition(0);
                        swipeRefreshLayout.beginRefreshing();
                        break;
                }

            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept so notifyNewsItem can later update the comment count of the opened item.
                currentPosition = position;
                ModelNew news = mDatas.get(position);
                if (news != null && news.model != null) {
                    switch (view.getId()) {
                        case R.id.video_layout:
                            //CYJ start
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            parameters.put("VideoItemID", news.contentid + "");
                            CYJStatInterface.onEvent("1000050012", parameters);
                            //CYJ end
                            Bundle bundle = new Bundle();
                            bundle.putString("url", news.getUrl());
                            bundle.putString("contentid", news.getContentid() + "");
                            bundle.putSerializable("news_model", news);
                            bundle.putString("news_type", VIDEO);
                            // Opens the detail screen with the url, content id, model and the
                            // video type, using request code 40.
                            Utils.startActivityForResult(mContext, VideoDetailActivity.class, bundle, 40);
                            break;
                    }
                }
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload asks for page 1 with mode 2, like the first load, and reuses the current
                // presenter.
                isRefresh = true;
                mode = 2;
                refresh = 0;
                mvpPresenter.getVideoNewsList(mode, refresh, 1);
            }
        });
    }


    /**
     * Sets the comment total on the item at currentPosition and redraws only that row; an empty
     * list is skipped.
     */
    public void notifyNewsItem(int total) {
        if (mDatas.size() != 0) {
            ModelNew news = mDatas.get(currentPosition);
            news.setComments(total);
            mAdapter.notifyItemChanged(currentPosition);
        }
    }



    @Override
    public void onGetVideoListSuccess(List<ModelNew> response) {

        // Every response first stops playback, swaps the loading background for the list and
        // resets the empty view to the no-video message.
        JCVideoPlayer.releaseAllVideos();
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        center_img.setImageResource(R.drawable.cyj_video_empty);
        error_tv_text.setText("无视频");
        reload_tv.setVisibility(View.GONE);

        if (isRefresh) {
            if (response != null) {
                // A refresh page of 5 or more items replaces the stored refresh marker for VIDEO
                // with the content id of its last item; shorter pages leave the marker unchanged.
                if (response.size() >= 5) {
                    ModelNew modelNew = response.get(response.size() - 1);
                    PreferenceUtil.deleteRefresh(VIDEO);
                    PreferenceUtil.setIsRefreshNews("" + modelNew.getContentid(), VIDEO);
                }
            }

            // When offline at response time, the tip shows the error text; otherwise it reports
            // how many items were received.
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                initNotify(0, true);
            } else {
                initNotify(response.size(), false);
            }

            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            // Refreshed items are inserted at index 0, so a refresh of 3 items on a list of 10
            // gives 13 items with the new ones on top.
            mDatas.addAll(0, response);
            mAdapter.notifyDataSetChanged();
        }

        // Load-more pages go through the adapter, which appends them; an empty page passes false
        // as the adapter's has-more flag.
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
    public void onGetNewsListError() {
        JCVideoPlayer.releaseAllVideos();
        // An error always shows the error tip and the network-error text on the empty view.
        initNotify(0, true);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        // endRefreshing is called only while a refresh is in progress, so a failed load-more
        // leaves the header alone.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
        isRefresh = false;
        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the ++page of the failed request so that the next load-more asks for the same
            // page.
            page--;
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    /**
     * Picks the tip text: the error message when isError is true; otherwise the count formatted
     * into video_pattern_update when size is positive, or the empty-refresh text for 0.
     */
    private void initNotify(int size, boolean isError) {
        if (!isError) {
            if (size > 0) {
                mTipView.show(String.format(getString(R.string.video_pattern_update), size));
            } else {
                mTipView.show(getString(R.string.refresh_video_empty));
            }
        } else {
            mTipView.show(getString(R.string.refresh_error));
        }
    }


    @OnClick({R.id.search_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_video:
                // Shows the search dialog created in bindViews and records a click event.
                searchFragment.show(getFragmentManager(), "SearchFragment");
                MobclickAgent.onEvent(getActivity(), "sousuo");
                break;
        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("init_type", 4);
        // Opens the search results screen with the typed keyword.
        Utils.startActivity(mContext, SearchNewsFragmentActivity.class, bundle);
    }

	public void setTitleVisible(int type){

	}



    //    *******************************************
    private boolean isRefresh = false;
    /**
     * isRefresh and isLoadMore tell the list callbacks which request is answering; each flag is
     * set before its request and cleared by the success or error callback.
     */
    private boolean isLoadMore = false;
    // 目前页面中可见Item的第一个的position
    public int firstVisible = 0;
    // 目前页面中可见Item的最后一个的position
    public int lastVisible = 0;
    // 目前页面中可见Item的数量
    public int visibleCount = 0;
    // 总共Item的数量
    public int totalCount = 0;

    /*--------------------------------------------*/

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false for the layout's own load-more; paging is done by the adapter's load-more
        // listener instead.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh stops playback, replaces the presenter the same way load-more does,
        // and asks for page 1 with mode 1.
        JCVideoPlayer.releaseAllVideos();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        mvpPresenter = createPresenter();
        isRefresh = true;
        mode = 1;
        refresh = 0;
        mvpPresenter.getVideoNewsList(mode, refresh, 1);
    }


    /**
     * 释放正在播放的视频
     *
     * @param view
     */
    private void releaseVideoPlayer(RecyclerView view) {

        // Stops playback only when the current player is a direct child of this RecyclerView and
        // is playing; other players are left alone.
        if (JCVideoPlayerManager.getCurrentJcvd() != null) {
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer jcVideoPlayer = JCVideoPlayerManager.getCurrentJcvd();
            if (view.indexOfChild(jcVideoPlayer) != -1) {
                if (jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        }

    }

    /**
     * 自动播放可见的视频
     *
     * @param view
     */
    private void autoPlayVideo(RecyclerView view) {
        // Scans the first visibleCount children for a player. A fully visible player is started if
        // it is normal or in error; a player that is partly hidden at the top, or above the top,
        // hands over to the next child's player. The first player found ends the scan either way.
        for (int i = 0; i < this.visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoPlayer) != null) {
                JCVideoPlayerStandard jcVideoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoPlayer);
                Rect rect = new Rect();
                jcVideoPlayer.getLocalVisibleRect(rect);
                int videoheight = jcVideoPlayer.getHeight();
                if (rect.top == 0 && rect.bottom == videoheight) {//完全可见
                    if (jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                        if (JCUtils.isShowPlay) {
                            jcVideoPlayer.startButton.performClick();
                            return;
                        }

                    }
                    return;
                } else if (rect.top > 0 && rect.bottom == videoheight ||
                        rect.top < 0 && rect.bottom < 0) {
                    JCVideoPlayerStandard jcVideoPlayer2 = (JCVideoPlayerStandard) view.getChildAt(i + 1).findViewById(R.id.videoPlayer);
                    if (jcVideoPlayer2.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || jcVideoPlayer2.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                        if (JCUtils.isShowPlay) {
                            jcVideoPlayer2.startButton.performClick();
                            return;
                        }

                    }
                    return;
                }
            }
        }
    }

    private void autoPlayVideoToo(RecyclerView view) {

        // Only the first child is checked. Its player starts through a click on its start button
        // when it is wholly visible, its state is normal or error, and JCUtils.isShowPlay is set.
        if (view != null && view.getChildAt(0) != null && view.getChildAt(0).findViewById(R.id.videoPlayer) != null) {
            JCVideoPlayerStandard jcVideoPlayer = (JCVideoPlayerStandard) view.getChildAt(0).findViewById(R.id.videoPlayer);
            Rect rect = new Rect();
            jcVideoPlayer.getLocalVisibleRect(rect);
            int videoheight = jcVideoPlayer.getHeight();
            if (rect.top == 0 && rect.bottom == videoheight) {//完全可见
                if (jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                    if (JCUtils.isShowPlay) {
                        jcVideoPlayer.startButton.performClick();
                        return;
                    }
                }
            }
        }
    }


    /**
     * 滑动指定的position 到顶部
     *
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        final int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        final int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // A last visible position smaller than the one recorded at the previous idle means the
        // list moved toward the start; in that case the target is brought into view with
        // smoothScrollToPosition.
        if (backPosition > lastItem) {
            if (isMoveThonch) {
                mRecyclerView.smoothScrollToPosition(position);
                isMoveThonch = false;
            }
        } else {
            // Otherwise the item after the target is scrolled to the top: with position 3 and the
            // first child at position 3, movePosition is 1, and scrolling by that child's top
            // brings position 4 to the top.
            int movePosition = (position + 1) - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount() && isMoveThonch) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
                isMoveThonch = false;
            }
        }
        // Recorded for the next call's direction check.
        backPosition = lastItem;
    }


    /************************ fragment destory 释放资源 ***************************************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that onResume refreshes an empty list once the view comes back.
        isFirstLoad = false;
        // Restores the list view and the no-video empty view, because the cached view is reused
        // when the fragment's view is created again.
        if (swipeRefreshLayout != null) {
            news_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无视频");
            reload_tv.setVisibility(View.GONE);
            swipeRefreshLayout.endRefreshing();
        }

        // The presenter is dropped together with its view; refresh and load-more each create a new
        // one.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        // If a load-more request was still pending, the adapter's load-more state is closed and
        // the data it already holds is kept. Without data, it is marked as having nothing more to load.
        if (isLoadMore) {
            isLoadMore = false;
			if(mAdapter.getData() != null) {
				if(mAdapter.getData().size()>0) {
                mAdapter.notifyDataChangedAfterLoadMore(true);
				}else{
					mAdapter.notifyDataChangedAfterLoadMore(false);
				}
			}
        }
    }
}
