/*
 * Shows one news channel as a pull-to-refresh list with paged loading, and opens the matching
 * detail screen when a row is tapped. The channel code comes from the fragment arguments.
 * processLogic builds the adapter, popups and error view and shows any cached list, then lazyLoad
 * sends the first request. The presenter reports back through onGetNewsListSuccess or
 * onGetNewsListError, and the isRefresh and isLoadMore flags, set just before each request, decide
 * whether results replace the cache, are put at the front or are appended by the adapter. Row
 * buttons also drive a dislike popup, a follow/unfollow flow kept in a local map, and the tab-bar
 * icon state held in MainActivity's static flags.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.NewsListPresenter;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.tool.DataParse;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.SpecialDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.INewsListView;
import com.gallenia.topnews.widget.TipView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.analytics.MobclickAgent;
import com.wyt.searchbox.custom.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the presenter's view callback and as the refresh layout's delegate, so pull
 * gestures, load-more requests and network results all read and write the same mode, page and flag
 * fields.
 */
public class NewsListFragment extends BaseMvpFragment<NewsListPresenter> implements INewsListView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    /**
     * Full-screen loading overlay; it stays visible until the cache or the first response arrives,
     * and the refresh layout stays GONE until then.
     */
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    /**
     * popupWindow is built once in initPopWindow and reused for every row's dislike menu;
     * att_popupWindow is rebuilt by createAttPop on each follow-button tap.
     */
    private PopupWindow popupWindow, att_popupWindow;
    private View popView;
    private ImageView btn_pop_close;
    private TextView tv_pop_dislike;
    /**
     * Channel code read from the "data" argument; it is sent with every list request and forms the
     * cache key "news" + code.
     */
    private String mTitleCode = "";
    private String mTitleName = "";

    /**
     * The same list instance is handed to NewsAdapter, so every add, clear or remove here is what
     * the adapter shows once it is notified.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();
    protected BaseQuickAdapter mAdapter;

    private int mode = 0;  //上拉：0   下拉：1  固定：2
    /**
     * Sent as 0 by every request in this class.
     */
    private int refresh = 0;
    /**
     * Last page asked for by load-more; the first load, pull-to-refresh and reload always ask for
     * page 1.
     */
    private int page = 1;
    /**
     * Row index of the last tapped item; notifyNewsItem and the post-click redraw both rely on it.
     */
    public int currentPosition = 0;

    /**
     * True while the list shows cached items, so that the next non-empty refresh replaces them
     * instead of stacking fresh items on top.
     */
    private boolean isLoadCache = false;

    /**
     * Bitmap behind the loading overlay's background.
     */
    private Bitmap mBgBitmap = null;
    private View errorView;
    private TextView error_tv_text, reload_tv;
    private ImageView center_img;

    /**
     * Kept across view re-creation so that loadViewLayout inflates the layout only once.
     */
    private View view = null;
    /**
     * isRefresh marks a pending first-page request (first load, pull or reload) and isLoadMore a
     * pending next-page request; each result handler clears the flag it acted on.
     */
    private boolean isRefresh = false, isLoadMore = false;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated only on the first call and the same view is returned later, so
        // bound views and list contents persist when the fragment's view is re-created. The
        // inflater stored alongside is the one initPopWindow uses, so this must have run before
        // it.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_recyclerview, null);
            this.inflater = inflater;
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void firstBaseActivtyResume() {
        super.firstBaseActivtyResume();
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("mNewsViewpager", "NewsListFragment  _  onResume");
        if (isRunCYJStatInterfaceRecordPageStart) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("mNewsViewpager", "NewsListFragment  _  onPause");
        if (isRunCYJStatInterfaceRecordPageStart) {
        }
    }

    @Override
    protected void processLogic() {
        // Both arguments are read before createAdapter runs, because NewsAdapter is built with the
        // channel code.
        mTitleCode = getArguments().getString("data");
        mTitleName = getArguments().getString("data_name");
        initCommonRecyclerView(createAdapter(), null);

        // Scroll listener and dislike popup are set up before any data arrives, so they exist when
        // the first rows render.
        initRefreshLayout();
        initPopWindow();

        // The overlay covers the screen and the list is hidden; initNotify-free paths such as the
        // cache load below or a result handler swap them back.
        news_loading.setVisibility(View.VISIBLE);
        mBgBitmap = Utils.readBitMap(getActivity(), R.drawable.index_loading);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);
        // Turns on the adapter's own load-more; the request it triggers is wired up in
        // setListener.
        mAdapter.openLoadMore(5, true);
        // A non-empty cache hides the overlay at once, so the channel shows old content while the
        // first request is still in flight.
        initNewsListCache();
        // Built once and kept; onGetNewsListError attaches it as the adapter's empty view, and
        // reload_tv must exist before setListener gives it a click handler.
        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        center_img = (ImageView) errorView.findViewById(R.id.center_img);

        // With this delegate, beginRefreshing calls from a row's refresh button or from
        // refreshNews reach onBGARefreshLayoutBeginRefreshing.
        swipeRefreshLayout.setDelegate(this);
        // 设置下拉刷新的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    LayoutInflater inflater = null;

    protected BaseQuickAdapter createAdapter() {
        // Assigns mAdapter as a side effect as well as returning it; the rest of the class uses
        // the field.
        return mAdapter = new NewsAdapter(mDatas, mTitleCode, 1001);
    }

    private void initNewsListCache() {
        // Cache key is "news" plus the channel code, for example "news12" for code "12", the same
        // key onGetNewsListSuccess writes to.
        List<ModelNew> dataList = DataParse.getNewsCacheList("news" + mTitleCode, ModelNew.class);
        if (dataList != null && dataList.size() > 0) {
            isLoadCache = true;
            news_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mDatas.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty or missing cache leaves the overlay up and makes the first refresh put its
            // items at the front of an empty list.
            isLoadCache = false;
        }
    }


    private void initRefreshLayout() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first item is at the top; scrolled so
                // that item 3 is first, the gesture is disabled. The cast assumes the recycler
                // view uses a LinearLayoutManager.
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition() == 0);
            }
        });
    }


    @Override
    protected void lazyLoad() {
        // Loads page 1 in mode 2 with isRefresh set, so the result goes through the refresh branch
        // of onGetNewsListSuccess. The channel code is re-read only if it is still empty.
        super.lazyLoad();
        if (TextUtils.isEmpty(mTitleCode)) {
            mTitleCode = getArguments().getString("data");
        }
        mTitleName = getArguments().getString("data_name");
        isRefresh = true;
        mode = 2;
        refresh = 0;
        mvpPresenter.getNewsList(mTitleCode, mode, refresh, 1);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("catid", mTitleCode);
        map.put("catname", mTitleName);

        // Reports the channel code and name as an analytics event each time this page's lazy load
        // runs.
        MobclickAgent.onEvent(mContext, "ChannelList", map);
    }

    /**
     * Updated by the first scroll listener in setListener; totalCount is the upper bound of the
     * child loop in setTabRes.
     */
    public int firstVisible = 0, visibleCount = 0, totalCount = 0;

    @Override
    protected void setListener() {
        // Cast once and captured by the listener below; it must match the layout manager set on
        // the recycler view.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Skips the update while the first visible row is unchanged, so small scrolls
                // within one row do not rewrite the counters.
                if (firstVisible == first) return;

                firstVisible = first;
                // Counts the gap between the first and last visible positions: first 4 and last 9
                // give 5.
                visibleCount = last - first;
                totalCount = totalItemCount;

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The tab-bar icon is recomputed only when scrolling stops, not on each
                        // scroll frame.
                        setTabRes(recyclerView);
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more detaches and drops the current presenter and sends the request through
                // a newly created one.
                if (mvpPresenter != null) {
                    mvpPresenter.detachView();
                    mvpPresenter = null;
                }
                mvpPresenter = createPresenter();
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                // page is incremented before the call, so from page 1 this asks for page 2;
                // onGetNewsListError steps it back if the request fails.
                mvpPresenter.getNewsList(mTitleCode, mode, refresh, ++page);

                HashMap<String, String> map = new HashMap<String, String>();
                // The event map uses the channel code as both key and value.
                map.put(mTitleCode, mTitleCode);
                MobclickAgent.onEvent(mContext, "shanghua", map);
            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ModelNew modelNew = (ModelNew) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.att_btn_tv:
                        // createAttPop must run first: it builds att_popupWindow, which
                        // clickAttention shows through showAttPopwindow when the space is already
                        // followed.
                        createAttPop(modelNew.getSpace(), (TextView) view);
                        clickAttention(modelNew.getSpace(), (TextView) view);
                        break;
                    case R.id.refresh_view:
                        recyclerView.scrollToPosition(0);
                        // Scrolls to the top before starting the refresh; the delegate then sends
                        // a mode 1 request for page 1.
                        swipeRefreshLayout.beginRefreshing();
                        // Both static flags are cleared so setTabRes stops showing the
                        // refresh-style tab icon until the refresh row is seen again.
                        MainActivity.isShowRefresh = false;
                        MainActivity.isFisrstShow = false;
                        break;
                    case R.id.popicon:
                        // Opens the dislike popup anchored on the tapped icon at its screen
                        // position.
                        popAction(view, position);
                        break;

                }
            }

        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentPosition = position;
                ModelNew news = mDatas.get(position);
                // The row is marked read before any navigation, and the redraw at the end of this
                // handler refreshes it.
                PreferenceUtil.setIsRead(news.getContentid(), true);
                if (news != null && news.getModel() != null) {

                    {
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("NewsItemID", "" + news.getContentid());
                        // An analytics event with the item's content id is sent for every tap
                        // whose item has a model, before the model type is checked.
                        CYJStatInterface.onEvent("2000010003", parameters);

                        String type = news.getContentid();
                        String value = news.getTitle();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(type, value);
                        MobclickAgent.onEvent(mContext, "wenzhang", map);
                    }
                    // The model string picks the destination; a model that matches none of the
                    // branches opens nothing but still redraws the row.
                    if (news.getModel().equals("gallery")) {
                        ArrayList<String> imgsUrls = news.getThumb();
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("infos", imgsUrls);
                        intent.setClass(mContext, ImageShowActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (news.getModel().equals("article") || news.getModel().equals("bimg") || news.getModel().equals("space")) {
                        Bundle webBundle = new Bundle();
                        webBundle.putString("url", news.getUrl());
                        webBundle.putString("contentid", news.getContentid());
                        webBundle.putSerializable("news_model", news);
                        webBundle.putString("news_type", "article");
                        // news_port is "1" only when catid is 1; every other category sends "7".
                        if (1 == news.catid) {
                            webBundle.putString("news_port", "1");
                        } else {
                            webBundle.putString("news_port", "7");
                        }

                        // Article-style items open the detail screen for a result with request
                        // code 0x1e, the same code used for video and special items.
                        Utils.startActivityForResult(mContext, NewsDetailActivity.class, webBundle, 0x1e);
                    } else if (news.getModel().equals("video")) {
                        Bundle videoBundle = new Bundle();
                        videoBundle.putString("url", news.getUrl());
                        videoBundle.putString("contentid", news.getContentid());
                        videoBundle.putSerializable("news_model", news);
                        videoBundle.putString("news_type", "video");

                        Utils.startActivityForResult(mContext, VideoDetailActivity.class, videoBundle, 0x1e);
                    } else if (news.getModel().equals("video_bimg") || news.getModel().equals("video_simg")) {
                        Bundle videoBundle = new Bundle();
                        videoBundle.putString("url", news.getUrl());
                        videoBundle.putString("contentid", news.getContentid());
                        videoBundle.putSerializable("news_model", news);
                        videoBundle.putString("news_type", "video");

                        Utils.startActivityForResult(mContext, VideoDetailActivity.class, videoBundle, 0x1e);
                    } else if (news.getModel().equals("special_bimg") || news.getModel().equals("special_simg") || news.getModel().equals("special_list")) {
                        Bundle specialBundle = new Bundle();
                        specialBundle.putString("special_id", news.getContentid());
                        Utils.startActivityForResult(mContext, SpecialDetailActivity.class, specialBundle, 0x1e);
                    } else if (news.getModel().equals("ad_style_1") ||
                            news.getModel().equals("ad_style_2") || news.getModel().equals("ad_style_3")) {
                        // The ad's target type comes from its nested item, and equals is called on
                        // it below, so an ad item needs a non-null item type.
                        String news_type = news.getItem().getItem_type();
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        // Each of the three ad styles sends its own click event keyed by a
                        // style-specific parameter name.
                        if (news.getModel().equals("ad_style_1")) {
                            parameters.put("ad_single_click_id", "" + news.getContentid());
                            CYJStatInterface.onEvent("90000100004", parameters);
                        } else if (news.getModel().equals("ad_style_2")) {
                            parameters.put("ad_big_click_id", "" + news.getContentid());
                            CYJStatInterface.onEvent("90000100006", parameters);
                        } else if (news.getModel().equals("ad_style_3")) {
                            parameters.put("ad_three_item_click_id", "" + news.getContentid());
                            CYJStatInterface.onEvent("90000100008", parameters);
                        }


                        // Web ads open the service detail screen with sharing switched off and the
                        // ad-page flag set; the share fields are still filled from the item.
                        if (news_type.equals("webview")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("share_title", news.getItem().getShare().getShare_title());
                            bundle.putString("share_desc", news.getItem().getShare().getShare_desc());
                            bundle.putString("share_link", news.getItem().getShare().getShare_link());
                            bundle.putString("share_image", news.getItem().getShare().getShare_image());
                            bundle.putString("web_url", news.getItem().getItem_url());
                            bundle.putString("service_title_name", "广告");
                            bundle.putBoolean("share_switch", false);
                            bundle.putBoolean("IS_AD_PAGE_TAG", true);
                            Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);

                        } else if (news_type.equals("news")) {
                            // News ads open the article screen with the ad item's own url and id,
                            // without the news_model extra and through startActivity, not for a
                            // result.
                            Bundle webBundle = new Bundle();
                            webBundle.putString("url", news.getItem().getItem_url());
                            webBundle.putString("contentid", news.getItem().getItem_id());
                            webBundle.putString("news_type", "article");

                            Utils.startActivity(getActivity(), NewsDetailActivity.class, webBundle);

                        } else if (news_type.equals("hdb")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("share_title", news.getItem().getShare().getShare_title());
                            bundle.putString("share_desc", news.getItem().getShare().getShare_desc());
                            bundle.putString("share_link", news.getItem().getShare().getShare_link());
                            bundle.putString("share_image", news.getItem().getShare().getShare_image());
                            bundle.putString("web_url", news.getItem().getItem_url());
                            bundle.putString("service_title_name", "service_act_name");
                            Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                        } else if (news_type.equals("merchants")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("share_title", news.getItem().getShare().getShare_title());
                            bundle.putString("share_desc", news.getItem().getShare().getShare_desc());
                            bundle.putString("share_link", news.getItem().getShare().getShare_link());
                            bundle.putString("share_image", news.getItem().getShare().getShare_image());
                            bundle.putString("web_url", news.getItem().getItem_url());
                            bundle.putString("service_title_name", "service_business_name");
                            Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                        } else if (news.getItem().getItem_type().equals("business")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("share_title", news.getItem().getShare().getShare_title());
                            bundle.putString("share_desc", news.getItem().getShare().getShare_desc());
                            bundle.putString("share_link", news.getItem().getShare().getShare_link());
                            bundle.putString("share_image", news.getItem().getShare().getShare_image());
                            bundle.putString("business_id", news.getItem().getItem_id());
                            Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, bundle);
                        } else {
                            // Ad item types other than the five handled here only show a toast.
                            ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                        }
                    }
                    // Redraws the tapped row after it was marked read.
                    mAdapter.notifyItemChanged(currentPosition);
                }
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                mode = 2;
                refresh = 0;
                // Repeats the first-load request (mode 2, page 1, isRefresh set) on the current
                // presenter, without creating a new one.
                mvpPresenter.getNewsList(mTitleCode, mode, refresh, 1);
            }
        });

    }

    public void notifyNewsItem(int num) {
        // 数据源为空时不更新，避免越界崩溃
        if (mDatas.size() != 0) {
            // Writes the comment count into the row at currentPosition, which is the last row
            // tapped.
            final ModelNew news = mDatas.get(currentPosition);
            news.setComments(num);
            mAdapter.notifyItemChanged(currentPosition);
        }
    }

    public void refreshNews() {
        Log.i("FFFFFFFFFF", "refreshNews");
        // Scrolling to position 0 first keeps the pull header at the top of the list;
        // beginRefreshing then reaches the delegate method like a manual pull.
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }

    public void refreshNewsForFont() {
        Log.i("FFFFFFFFFF", "refreshNewsForFont");
        // Redraws every row without reloading, so rows are rebuilt with the current font settings.
        mAdapter.notifyDataSetChanged();
    }

    public void isFirstRefreshNews() {

    }

    @Override
    public void onGetNewsListSuccess(List<ModelNew> response) {
        // A null result is treated as an empty list so the size checks below need no null test.
        if (response == null) {
            response = new ArrayList<>();
        }
        // Every successful load also rotates the home screen's hot-search hint.
        changeHotSearch();

        news_loading.setVisibility(View.GONE);
        // Prepares the empty-state picture, so if the error view is showing as the empty view it
        // now shows the no-content image.
        center_img.setImageResource(R.drawable.cyj_content_empty);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            // Only results of at least 5 items are cached: 3 items are shown but neither cached
            // nor recorded.
            if (response != null && response.size() >= 5) {
                DataParse.saveCache("news" + mTitleCode, response);

                // The last item of the batch has its content id saved for this channel, after any
                // earlier record for the channel is deleted.
                ModelNew refreshNew = response.get(response.size() - 1);
                PreferenceUtil.deleteRefresh(mTitleCode);
                PreferenceUtil.setIsRefreshNews(refreshNew.getContentid(), mTitleCode);
            }
            swipeRefreshLayout.endRefreshing();
            // The tip reports how many items arrived, or the empty message when none did.
            initNotify(response.size(), false);
            isRefresh = false;
            // Cached rows are replaced only by a non-empty result; an empty refresh falls through
            // to the insert below, adds nothing and leaves isLoadCache set.
            if (isLoadCache && response.size() > 0) {
                mDatas.clear();
                mDatas.addAll(response);
                isLoadCache = false;
                mAdapter.notifyDataSetChanged();
            } else {
                // Items are inserted at the front, and the whole list is redrawn.
                mDatas.addAll(0, response);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (isLoadMore) {
            isLoadMore = false;
            // A non-empty page is handed to the adapter, which appends it; an empty page tells the
            // adapter there is nothing more to load.
            if (response.size() > 0) {//自动上拉
                mAdapter.notifyDataChangedAfterLoadMore(response, true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onGetNewsListError() {
        // The failure tip is shown and both pending flags are cleared, whichever request failed.
        initNotify(0, true);
        isRefresh = false;
        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the increment made before the request, so the next load-more asks for the
            // same page again.
            page--;
        }
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The error view becomes the adapter's empty view with the network-error text and image.
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        center_img.setImageResource(R.drawable.cyj_net_empty);

        // endRefreshing is called only while the header is actually refreshing, so load-more
        // failures leave the header alone.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    private void initNotify(int size, boolean error) {
        if (!error) {
            if (size > 0) {
                // The count is formatted into the update pattern: a batch of 12 shows that pattern
                // filled with 12.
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

        // Like load-more, a pull-to-refresh drops the old presenter and sends page 1 in mode 1
        // through a new one.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        mvpPresenter = createPresenter();
        isRefresh = true;
        mode = 1;
        refresh = 0;
        mvpPresenter.getNewsList(mTitleCode, mode, refresh, 1);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(mTitleCode, mTitleCode);
        MobclickAgent.onEvent(mContext, "xiala", map);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the refresh layout never starts its own load-more; paging is
        // driven only by the adapter's listener.
        return false;
    }

    private void initPopWindow() {
        // Uses the inflater stored by loadViewLayout.
        popView = inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background is set so the popup can be dismissed by outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
        tv_pop_dislike = (TextView) popView.findViewById(R.id.tv_pop_dislike);
    }

    public void showPop(final View parent, int x, int y, final int position) {
        //点击新闻列表右上角后面的PopWindow布局
        setBackgroundAlpha(0.9f);
        // Both views are measured with UNSPECIFIED specs so their natural widths and heights are
        // known before the popup is placed.
        parent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Right-aligns the popup with the icon and lifts it above it: icon at x 600, width 40,
        // popup width 300 gives left 600 - 300 + 40 + 8 = 348; icon at y 1000, height 40 gives top
        // 1000 - 40 - 18 = 942.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x - popView.getMeasuredWidth() + parent.getMeasuredWidth() + 8, y - parent.getMeasuredHeight() - 18);
        // 获取焦点，点击屏幕其他地方弹窗消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Applies the focus and outside-touch settings to the popup that is already showing.
        popupWindow.update();
        if (popupWindow.isShowing()) {
        }
        // The click handlers are set again on each show, so they capture this call's position.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // The item is looked up by the position captured when the popup opened.
                final ModelNew modelNew = (ModelNew) mAdapter.getItem(position);

                // The object is removed from the backing list and the adapter is told which
                // position went, so only that row animates out.
                mDatas.remove(modelNew);
                mAdapter.notifyItemRemoved(position);
                // The dislike is sent after the row is gone; the UI does not wait for the server.
                postDisLike(modelNew.getContentid(), mTitleCode);

                ToastUtils.showCustomToast("反馈成功，已减少类似推荐", 1, 1);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //弹窗消失时使屏幕恢复亮度
            @Override
            public void onDismiss() {
                // Undoes the 0.9 dimming applied when the popup opened.
                setBackgroundAlpha(1f);
            }
        });
    }

    private void popAction(View v, int position) {
        int arr[] = new int[2];
        // Screen coordinates of the tapped icon, which showPop uses to place the popup.
        v.getLocationOnScreen(arr);
        int x = arr[0];
        int y = arr[1];
        showPop(v, x, y, position);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, so 0.9 dims everything behind the popup and
        // 1 restores it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    private void postDisLike(String aticleId, String typeid) {
        // The request is queued asynchronously and its response is not used by the UI.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postDisLike(aticleId, typeid);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the kept error view to a neutral no-content state with the reload button hidden,
        // since the cached root view and its children are reused if the fragment's view is created
        // again.
        if (swipeRefreshLayout != null) {
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无内容");
            reload_tv.setVisibility(View.GONE);
            swipeRefreshLayout.endRefreshing();
        }

        // A load-more still pending when the view is destroyed is cleared, and the adapter is told
        // the load finished so it does not stay in its loading state.
        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.endLoadingMore();
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataChangedAfterLoadMore(true);
        }
    }

    private void clickAttention(final AttentionModel spaceBean, final TextView attention_title_bt) {
        // The local follow map is keyed by space id; a missing map starts empty.
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<>();
        }
        if (PreferenceUtil.getIsLogin()) {
            // For a signed-in user the space's attof field decides: 0 means not followed and
            // starts a follow, anything else opens the cancel popup.
            if (spaceBean.getAttof() == 0) {
                // 未关注，添加关注
                Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(spaceBean.getSpaceid()));
                call.enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // The signed-in success toast appears only when the server answers with
                        // code 0.
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            ToastUtils.showCustomToast("关注成功", 1, 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {

                    }
                });
                CYJStatInterface.onEvent("3000020007", null);
                // The local map and the button are updated right away, without waiting for the
                // server, and attof is set to 1 so the next tap opens the cancel popup.
                AttentionModel model = new AttentionModel();
                model.setName(spaceBean.getName());
                model.setAtts("0");
                model.setSpaceid(spaceBean.getSpaceid());
                model.setPhoto(spaceBean.getPhoto());
                attMap.put(model.getSpaceid(), model);
                spaceBean.setAttof(1);
                PreferenceUtil.saveAttentionLocalMap(attMap);

                attention_title_bt.setText("已关注");
                attention_title_bt.setBackgroundResource(R.drawable.attention_btn_gray_shape);
            } else {
                // 已关注，弹出取消关注
                showAttPopwindow();
            }
        } else {
            // A signed-out user's follow state comes only from the local map: a stored space opens
            // the cancel popup, otherwise it is followed locally.
            if (attMap.containsKey(spaceBean.getSpaceid())) {
                showAttPopwindow();
            } else {

                // 没有关注，添加关注
                if (attMap == null) {
                    attMap = new ConcurrentHashMap<>();
                }
                CYJStatInterface.onEvent("3000020007", null);
                AttentionModel model = new AttentionModel();
                model.setName(spaceBean.getName());
                model.setAtts("0");
                model.setSpaceid(spaceBean.getSpaceid());
                model.setPhoto(spaceBean.getPhoto());
                attMap.put(model.getSpaceid(), model);
                spaceBean.setAttof(1);
                PreferenceUtil.saveAttentionLocalMap(attMap);
                MobclickAgent.onEvent(mContext, "guanzhu");
                ToastUtils.showCustomToast("关注成功", 1, 1);
                attention_title_bt.setText("已关注");
                attention_title_bt.setBackgroundResource(R.drawable.attention_btn_gray_shape);
            }
        }
    }


    private void cancelAttention(final AttentionModel spaceBean, final TextView attention_title_bt) {
        // The cancel event is sent for both signed-in and signed-out users.
        CYJStatInterface.onEvent("3000020008", null);
        if (PreferenceUtil.getIsLogin()) {
            // Only signed-in users get a server cancel request; the local map entry is removed in
            // both cases.
            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(spaceBean.getSpaceid()));
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {

                }
            });

        }

        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<>();
        }
        if (attMap.containsKey(spaceBean.getSpaceid())) {
            attMap.remove(spaceBean.getSpaceid());
        }
        // Resets attof to 0 and restores the follow button, so the next tap follows again.
        spaceBean.setAttof(0);
        attention_title_bt.setText("+ 关注");
        attention_title_bt.setBackgroundResource(R.drawable.attention_btn_red_shape);
        PreferenceUtil.saveAttentionLocalMap(attMap);
        MobclickAgent.onEvent(mContext, "quxiaoguanzhu");
        ToastUtils.showCustomToast("取消成功", 1, 1);
        // Closes the confirmation popup that triggered this cancel.
        att_popupWindow.dismiss();

    }

    private void createAttPop(final AttentionModel spaceBean, final TextView attention_title_bt) {
        // A new confirmation popup is built on every follow-button tap, each bound to that row's
        // space and button.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.attention_dialog, null);

        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAttention(spaceBean, attention_title_bt);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                att_popupWindow.dismiss();
            }
        });

        // The final true makes the popup focusable, so it takes input while shown.
        att_popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        att_popupWindow.setTouchable(true);
        att_popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        att_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Closing the popup always restores the host window to full opacity.
        att_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        att_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg)); //要为popwindow设置一个背景才有效
    }


    private void showAttPopwindow() {
        // The window attributes are written back unchanged before the popup is shown.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        getActivity().getWindow().setAttributes(lp);
        // The confirmation popup appears at the bottom of the window, anchored to the list.
        att_popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }


    private void setTabRes(RecyclerView view) {
        // Walks child indices up to totalCount, skipping children that are missing or have no
        // news_layout, and stops at the first fully visible row whose refresh view is showing.
        for (int childIndext = 0; childIndext < totalCount; childIndext++) {
            if (view == null || view.getChildAt(childIndext) == null || view.getChildAt(childIndext).findViewById(R.id.news_layout) == null) {
                continue;
            }

            LinearLayout news_layout = (LinearLayout) view.getChildAt(childIndext).findViewById(R.id.news_layout);
            RelativeLayout relativeLayout = (RelativeLayout) view.getChildAt(childIndext).findViewById(R.id.refresh_view);

            // The tab icon lives on MainActivity, fetched from AppManager and cast, so the list
            // must be hosted inside it.
            MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
            Rect rc = new Rect();
            news_layout.getLocalVisibleRect(rc);
            int videoHeight = news_layout.getHeight();
            // A row counts as fully visible when its visible rect spans the whole height: a 200 px
            // row gives top 0 and bottom 200.
            if (rc.top == 0 && rc.bottom == videoHeight) {
                // A visible refresh row switches the tab back to the normal icon, clears
                // isShowRefresh, sets isFisrstShow and ends the scan.
                if (relativeLayout.getVisibility() == View.VISIBLE) {
                    mainActivity.setBackgroundRes(R.drawable.b_newhome_tabbar_selector);
                    MainActivity.isShowRefresh = false;
                    MainActivity.isFisrstShow = true;
                    return;
                } else {
                    // Otherwise the refresh-style icon is shown only while isFisrstShow is set.
                    if (MainActivity.isFisrstShow) {
                        mainActivity.setBackgroundRes(R.drawable.b_newhome_refresh_selector);
                        MainActivity.isShowRefresh = true;
                    }
                }
            } else {
                // The same two outcomes apply when the visible rect starts below the row's top and
                // reaches its bottom, or when both edges are negative.
                if ((rc.top > 0 && rc.bottom == videoHeight) || (rc.top < 0 && rc.bottom < 0)) {
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        mainActivity.setBackgroundRes(R.drawable.b_newhome_tabbar_selector);
                        MainActivity.isShowRefresh = false;
                        MainActivity.isFisrstShow = true;
                        return;
                    } else {
                        if (MainActivity.isFisrstShow) {
                            mainActivity.setBackgroundRes(R.drawable.b_newhome_refresh_selector);
                            MainActivity.isShowRefresh = true;
                        }
                    }
                }
            }
        }
    }

    private void changeHotSearch() {
        // The hint changes only when there are at least two hot items; a single item is never
        // shown here.
        if (TopNewsData.getInstance().getHotNews() != null && TopNewsData.getInstance().getHotNews().size() > 1) {
            List<ChannelItem> hotNewsList = TopNewsData.getInstance().getHotNews();

            int max = hotNewsList.size() - 1;
            int min = 0;
            Random random = new Random();
            // s falls in min..max, so every hot item, the last one included, can be picked.
            int s = random.nextInt(max + 1) % (max - min + 1) + min;


            // With 3 hot items, max is 2 and s is 0, 1 or 2.
            ChannelItem hot_channel = hotNewsList.get(s);
            // The home fragment is found by its tag string; if it is not attached under that tag,
            // nothing is updated.
            MyHomeFragment myHomeFragment = (MyHomeFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(getString(R.string.news_fragment));
            if (myHomeFragment != null) {
                // The chosen hot item's name is shown after a fixed Chinese prefix.
                myHomeFragment.setHotNewsSearch("大家都在搜  " + hot_channel.getName());
            }
        }
    }
}
