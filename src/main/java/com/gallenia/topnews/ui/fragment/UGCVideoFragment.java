/*
 * Shows a pull-to-refresh list of user-uploaded videos that auto-plays a video when scrolling
 * stops, and opens a search dialog and a video detail screen. Every fetch goes through the
 * presenter's getVideoUGCNewsList(mode, refresh, page), and the reply comes back through
 * onGetVideoListSuccess or onGetNewsListError. The isRefresh and isLoadMore flags are set just
 * before a request and decide how the reply is merged: refresh replies are put in front of mDatas,
 * and load-more replies are handed to the adapter to append. setListener dereferences mAdapter and
 * reload_tv, which only processLogic creates, so processLogic has to run first.
 */
package com.gallenia.topnews.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.gallenia.topnews.presenter.VideoUGCPresenter;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.search.MySearchFragment;
import com.gallenia.topnews.ui.activity.search.SearchNewsFragmentActivity;
import com.gallenia.topnews.ui.adapter.VideoUGCAdapter;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IVideoListView;
import com.gallenia.topnews.widget.TipView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * Acts as the presenter's view for list results, as the search dialog's keyword listener and as
 * the pull-down delegate of the refresh layout.
 */
public class UGCVideoFragment extends BaseMvpFragment<VideoUGCPresenter> implements IVideoListView, IOnSearchClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = UGCVideoFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.search_video)
    ImageButton search_video;
    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built around this same list, so changing it and then notifying the adapter
     * changes what is shown.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();//数据
    protected BaseQuickAdapter mAdapter;
    private MySearchFragment searchFragment;
    private TextView error_tv_text;
    private TextView reload_tv;
    private ImageView center_img;
    /**
     * Request mode sent to the presenter: 2 for the first load and the reload button, 1 for
     * pull-down refresh, 0 for load-more.
     */
    private int mode = 0;
    private int refresh = 0;
    /**
     * Pre-incremented before each load-more request, so the first load-more asks for page 2 while
     * refreshes always pass 1.
     */
    private int page = 1;//默认第一页
    /**
     * Set on every child click and read by notifyNewsItem, so a comment count coming back from the
     * detail screen lands on the item last opened.
     */
    private int currentPosition = 0;//当前的item索引
    private View errorView;
    private final String VIDEO="video";

    public UGCVideoFragment() {
    }
    @Override
    protected VideoUGCPresenter createPresenter() {
        return new VideoUGCPresenter(this);
    }

    /**
     * Kept across view recreation, so the layout is inflated only once and later calls return the
     * same view.
     */
    View view=null;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        if(view==null) {
            view = inflater.inflate(R.layout.college_layout_recyclerview_ugc_video, null);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Binds against rootView rather than the parameter.
        ButterKnife.bind(this, rootView);
        //创建搜索Fragment
        searchFragment = MySearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    @Override
    public void firstBaseActivtyResume() {
        // Turns on the page start/end statistics calls in onResume and onPause.
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume 2 ");
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageStartResetting(mContext, "100005");
        }
        // After onDestroyView has cleared isFirstLoad, coming back with an empty list starts the
        // same reload as a pull-down.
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
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageEnd();
        }
        // Stops playback whenever the fragment pauses, so video does not keep playing off screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void processLogic() {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // Shows the bitmap loading cover and hides the list until the first reply arrives; both
        // success and error swap them back.
        news_loading.setVisibility(View.VISIBLE);
        mBgBitmap = Utils.readBitMap(getActivity(),R.drawable.video_index);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);
        // isRefresh makes the first reply go in front of the list; mode 2 and page 1 mark it as
        // the initial load.
        isRefresh = true;
        refresh = 0;
        mode = 2;
        mvpPresenter.getVideoUGCNewsList(mode, refresh, 1);

        mAdapter.openLoadMore(5, true);

        /**
         * 初始化无数据view
         */
        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        center_img = (ImageView) errorView.findViewById(R.id.center_img);
        // Shows errorView whenever the adapter has no data; its image and text are set below by
        // connectivity and reset by each reply.
        mAdapter.setEmptyView(errorView);

        swipeRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Chooses the empty-view content at setup: offline gets the network image, text and a
        // visible reload link, and online gets the "no video" message with no link.
        if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
            center_img.setImageResource(R.drawable.cyj_net_empty);
            error_tv_text.setText("哎呀~网络不给力");
            reload_tv.setVisibility(View.VISIBLE);
        }else {
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无视频");
            reload_tv.setVisibility(View.GONE);
        }
    }

    private void initRefreshLayout() {
        recyclerView.getItemAnimator().setChangeDuration(0);//解决change闪烁问题
        //解决下拉刷新冲突问题
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //  监听recycleView的滚动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Allows pull-to-refresh only while item 0 is the first visible one, so pulling
                // down in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0);
            }
        });
    }

    protected BaseQuickAdapter createAdapter() {
        mAdapter = new VideoUGCAdapter(mContext, mDatas);
        return mAdapter;
    }

    public void refreshNews() {
        // Scrolls to the top first so the refresh starts with the list at its start.
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void setListener() {
        // Relies on the layout manager set up by initCommonRecyclerView in processLogic.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前显示item的第一个索引
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                //当前显示item的最后一个索引
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                int totals = linearLayoutManager.getItemCount();
                // Stores the window only when the first visible index changes; visibleCount is
                // last minus first, e.g. first 3 and last 5 give 2.
                if (firstVisible != firstItem) {
                    firstVisible = firstItem;
                    lastVisible = lastItem;
                    visibleCount = lastVisible - firstVisible;
                    totalCount = totals;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // On idle the order is snap the list, release a player still in the list if it
                    // is playing, then try to start the top video.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //监听滑动停止时加载视频
                        smoothMoveToPosition(recyclerView, firstVisible);
                        //如果当前播放的在显示范围以外就释放掉本次播放
                        releaseVideoPlayer(recyclerView);
                        autoPlayVideoToo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Arms the single snap that smoothMoveToPosition does per drag; the snap
                        // clears it again.
                        isMoveThonch = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //取消播放
                JCVideoPlayer.releaseAllVideos();
                // Swaps in a new presenter before asking for the next page, the same as the
                // pull-down refresh does.
                if (mvpPresenter != null) {
                    mvpPresenter.detachView();
                    mvpPresenter = null;
                }
                mvpPresenter = createPresenter();
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                // With page at 1 this asks for page 2, and it goes to 3 on the next call.
                mvpPresenter.getVideoUGCNewsList(mode, refresh, ++page);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap on an item finds its refresh view and runs the same scroll-to-top
                // refresh as refreshNews.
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
                // Recorded before the model is read, so notifyNewsItem can later target this row.
                currentPosition = position;
                ModelNew news = mDatas.get(position);
                switch (view.getId()) {
                    case R.id.video_layout:
                        // Items with no model are ignored, so no statistics event fires and the
                        // detail screen is not opened.
                        if (news == null||news.model==null) {
                            return;
                        }
                        //埋点
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("VideoItemID", "" + news.contentid);
                        CYJStatInterface.onEvent("1000050012", parameters);
                        //进入详情
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.getUrl());
                        bundle.putString("contentid", "" + news.getContentid());
                        bundle.putSerializable("news_model", news);
                        bundle.putString("video_type", "ugc_video");
                        bundle.putString("news_type", "video");
                        // The bundle carries the url, content id, full model and fixed type
                        // strings that the detail screen reads; 40 is the request code.
                        Utils.startActivityForResult(mContext, VideoDetailActivity.class, bundle, 40);
                        break;
                }
            }
        });
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries the initial request (mode 2, page 1) with isRefresh set, so its reply is
                // put in front like the first load.
                isRefresh = true;
                mode = 2;
                refresh = 0;
                mvpPresenter.getVideoUGCNewsList(mode, refresh, 1);
            }
        });
    }

    /**
     * 更新当前item的评论数
     *
     * @param num 评论条数
     */
    public void notifyNewsItem(int num) {
        // With an empty list there is no row at currentPosition, so nothing is updated.
        if (mDatas.size() == 0) {
            return;
        }
        ModelNew news = mDatas.get(currentPosition);
        news.setComments(num);
        // Redraws only the changed row, not the whole list.
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onGetVideoListSuccess(List<ModelNew> response) {
        //取消播放
        JCVideoPlayer.releaseAllVideos();
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // A successful reply resets the empty view to "no video" even if an earlier error had
        // shown the network message.
        center_img.setImageResource(R.drawable.cyj_video_empty);
        error_tv_text.setText("无视频");
        reload_tv.setVisibility(View.GONE);
        if (isRefresh) {
            //记录获取是否刷新数据
            if(response!=null&&response.size()>=5){
                ModelNew modelNew=response.get(response.size()-1);
                PreferenceUtil.deleteRefresh(VIDEO);
                PreferenceUtil.setIsRefreshNews(""+modelNew.getContentid(),VIDEO);
            }
            // If the device is offline when the reply arrives, the tip shows the error text
            // instead of the item count.
            if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                initNotify(0,true);
            }else {
                initNotify(response.size(),false);
            }
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            // New items go in front of the existing ones, e.g. 6 new items over 10 old ones take
            // positions 0 to 5 and push the old ones to 6 to 15.
            mDatas.addAll(0, response);
            mAdapter.notifyDataSetChanged();

        }
        // For load-more, a non-empty page is appended through the adapter, while an empty page
        // calls the overload with false and passes no data.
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
        //取消播放
        JCVideoPlayer.releaseAllVideos();
        // Clears both the loading cover and any pull-down spinner, and sets the network text on
        // the empty view.
        initNotify(0,true);
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        // Ends refreshing only if the layout is refreshing, since the first load and the reload
        // button never start the spinner.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
        isRefresh = false;
        if (isLoadMore) {
            isLoadMore = false;
            // Settles a pending load-more with false, so the adapter gets no data from the failed
            // page.
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }

    }

    /**
     * Picks the tip text: error always gives refresh_error; otherwise a count above zero fills the
     * update pattern (8 gives the pattern with 8), and zero gives the empty message.
     */
    private void initNotify(int size,boolean error) {
        if(!error){
            if (size > 0) {
                mTipView.show(String.format(getString(R.string.video_pattern_update), size));
            } else {
                mTipView.show(getString(R.string.refresh_video_empty));
            }
        }else {
            mTipView.show(getString(R.string.refresh_error));
        }

    }

    @OnClick({R.id.search_video})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.search_video:
                MySearchFragment searchFragment = this.searchFragment;
                FragmentManager fragmentManager = getFragmentManager();
                // Opens the dialog through the tracking agent's helper when the fragment is a
                // DialogFragment, and calls show directly otherwise.
                if (!(searchFragment instanceof DialogFragment)) {
                    searchFragment.show(fragmentManager, "SearchFragment");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) searchFragment, fragmentManager, "SearchFragment");
                }
                // Sends a search statistics event each time the search button opens the dialog.
                MobclickAgent.onEvent(getActivity(), "sousuo");
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        // Hands the keyword to the search screen together with a fixed init type.
        bundle.putInt("init_type", 4);
        Utils.startActivity(mContext, SearchNewsFragmentActivity.class, bundle);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops playback, then replaces the presenter before sending a mode 1 request for page 1.
        JCVideoPlayer.releaseAllVideos();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        mvpPresenter = createPresenter();
        isRefresh = true;
        mode = 1;
        refresh = 0;
        mvpPresenter.getVideoUGCNewsList(mode, refresh, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves load-more to the adapter's own listener rather than the refresh
        // layout.
        return false;
    }


    /**
     * Walks the first visibleCount children and stops at the first one that has a player. If that
     * player is fully shown (top 0, bottom equal to its height), it starts that one. If it is
     * clipped at the top, or lies entirely above the view, it starts the next child's player. A
     * start happens only when the player is in the normal or error state and JCUtils.isShowPlay is
     * set.
     */
    private void autoPlayVideo(RecyclerView view) {
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoPlayer) != null) {
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoPlayer);
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                int videoheight = videoPlayer.getHeight();
                //显示多一点的再播放，上留白高，下留白低，或者没有留白，一直在中间
                boolean flag1 = rect.top == 0 && rect.bottom == videoheight;
                //上部显示高度偏少
                boolean flag2 = rect.top > 0 && rect.bottom == videoheight;
                //下部显示高度偏少
                boolean flag3 = rect.top < 0 && rect.bottom < 0;
                if (flag1) {
                    if ((videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) && JCUtils.isShowPlay) {
                        videoPlayer.startButton.performClick();
                    }
                    return;
                } else if (flag2 || flag3) {
                    JCVideoPlayerStandard jcVideoPlayer = (JCVideoPlayerStandard) view.getChildAt(i + 1).findViewById(R.id.videoPlayer);
                    if ((jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) && JCUtils.isShowPlay) {
                        jcVideoPlayer.startButton.performClick();
                    }
                    return;
                }
            }
        }
    }

    /**
     *  再次进入播放
     * @param view
     */
    private void autoPlayVideoToo(RecyclerView view){
        // Looks only at the topmost child and starts its player if it is fully shown, idle or in
        // error, and playback is allowed.
        if (view != null && view.getChildAt(0) != null && view.getChildAt(0).findViewById(R.id.videoPlayer) != null) {
            JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(0).findViewById(R.id.videoPlayer);
            Rect rect = new Rect();
            videoPlayer.getLocalVisibleRect(rect);
            int videoheight = videoPlayer.getHeight();
            boolean flag = rect.top == 0 && rect.bottom == videoheight;
            if (flag&&(videoPlayer.currentState==JCVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState==JCVideoPlayer.CURRENT_STATE_ERROR)&& JCUtils.isShowPlay) {
                videoPlayer.startButton.performClick();
            }
        }
    }
    /**
     * 如果正在播放指定范围内就释放掉当前播放
     *
     * @param view
     */
    private void releaseVideoPlayer(RecyclerView view) {
        // indexOfChild returns -1 unless the current player is a direct child of the list, so only
        // that case reaches the playing-state check and the release.
        if (JCVideoPlayerManager.getCurrentJcvd() != null) {
            JCVideoPlayer videoPlayer = JCVideoPlayerManager.getCurrentJcvd();
            int indexView = view.indexOfChild(videoPlayer);
            if (indexView != -1) {
                if(videoPlayer.currentState==JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        }
    }

    private Bitmap mBgBitmap=null;

    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Written by the scroll listener in setListener; firstVisible is the target that the idle snap
     * aligns to.
     */
    public int firstVisible = 0;// 第一个可见的item的位置
    public int lastVisible = 0;// 最后一个可见的item的位置
    public int visibleCount = 0;// 可见的item数量
    public int totalCount = 0;// item总数
    /**
     * 记录RecyclerView当前位置
     */
    private int backPosition;
    /**
     * Starts true so the first idle snap can run before any drag has been seen.
     */
    private boolean isMoveThonch=true;

    /**
     * RecyclerView 移动到当前位置
     *
     * @param mRecyclerView
     * @param n 位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {

        // Adapter positions of the first and last children now attached, used to map the target
        // position to a child index.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A last position lower than the previous one means the list moved back toward its start,
        // so it scrolls to the target position instead.
        if (backPosition > lastItem) {
            if(isMoveThonch) {
                mRecyclerView.smoothScrollToPosition(n);
                isMoveThonch=false;
            }
        } else {
            // Otherwise takes the child after the target and scrolls by its top so it lines up
            // with the top edge, e.g. n 4 and firstItem 4 give child 1, and a top of 300 scrolls
            // by 300 pixels.
            int nn = n + 1 - firstItem;
            if (nn >= 0 && nn < mRecyclerView.getChildCount()) {
                if(isMoveThonch) {
                    int top = mRecyclerView.getChildAt(nn).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                    isMoveThonch=false;
                }
            }
        }
        // Updated on every idle event, even when no snap ran.
        backPosition = lastItem;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this lets onResume reload on its own if the list is empty when the fragment
        // returns.
        isFirstLoad=false;
        // Puts the cached view back into its loaded, non-refreshing state, because loadViewLayout
        // will return this same view again.
        if (swipeRefreshLayout != null) {
            news_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无视频");
            reload_tv.setVisibility(View.GONE);
            swipeRefreshLayout.endRefreshing();
        }
        // Detaches the presenter so a reply after the view is gone does not reach this fragment
        // through it.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        if (isLoadMore) {
            isLoadMore = false;
            // Closes a pending load-more according to whether the adapter already holds data, so
            // it is not left waiting.
            if (mAdapter.getData() != null) {
                if (mAdapter.getData().size() > 0) {
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }
    }


}
