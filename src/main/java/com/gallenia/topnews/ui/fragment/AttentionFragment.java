/*
 * Shows one of two lists in a single RecyclerView: recommended accounts to follow, or a paged
 * article feed from the followed accounts. The recommendations use attentionAdapter, filled by the
 * presenter through onGetAttentionSuccess. The feed uses mAdapter, filled by getArticleData
 * through a Retrofit call. The stored follow map and the isAttention flag from PreferenceUtil
 * decide which list shows. processLogic, onResume, setUserVisibleHint and pull-to-refresh each
 * re-check them, swap the adapter and reset page to 1. Tapping complete_lay saves the chosen
 * accounts as the local map, syncs them with the server, sets the flag and loads the feed.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseMvpFragment;
import com.gallenia.topnews.model.AttentionArticleModel;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.presenter.AttentionPresenter;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.attention.AttentionChooseActivity;
import com.gallenia.topnews.ui.activity.attention.MyAttentionActivity;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.adapter.AttentionAdapter;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IAttentionView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the presenter's view, receiving the news-list and recommendation callbacks. Serves as
 * the refresh layout's delegate, so a pull-down, reload_tv or refreshNews all end in
 * onBGARefreshLayoutBeginRefreshing.
 */
public class AttentionFragment extends BaseMvpFragment<AttentionPresenter> implements IAttentionView, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.notify_view)
    RelativeLayout notify_view;
    @BindView(R.id.notify_view_text)
    TextView notify_view_text;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;

    /**
     * Header row for feed mode, which shows how many accounts are followed and their names; it is
     * hidden whenever recommendation mode is chosen.
     */
    @BindView(R.id.attention_head)
    RelativeLayout attention_head;
    @BindView(R.id.all_attention)
    TextView all_attention;
    @BindView(R.id.text_names)
    TextView text_names;
    @BindView(R.id.complete_lay)
    LinearLayout complete_lay;
    @BindView(R.id.more_ib)
    ImageButton more_ib;
    @BindView(R.id.title)
    TextView title;
    /**
     * Feed adapter, a NewsAdapter over mDatas built in createAdapter; later code calls its
     * load-more and empty-view methods, so createAdapter must run first.
     */
    protected BaseQuickAdapter mAdapter;

    private ImageView center_img;
    /**
     * One empty view shared by both adapters; its text and image are rewritten by each success or
     * error callback, so it shows whichever message was set last.
     */
    private View errorView;
    private TextView error_tv_text;
    private TextView reload_tv;
    /**
     * Backing list of the feed adapter: page 1 replaces its contents, later pages are appended by
     * notifyDataChangedAfterLoadMore, and a presenter refresh inserts at the front.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();
    protected AttentionAdapter attentionAdapter;
    /**
     * Backing list of the recommendation adapter; its indexes must line up with the adapter's
     * choose map, because saveChoose and the click handlers look items up by position.
     */
    private List<AttentionModel> attentionModelList = new ArrayList<>();
    /**
     * Followed accounts used for the header names; getArticleData rebuilds it from the stored map,
     * and saveChoose appends the chosen items to it.
     */
    private List<AttentionModel> chooseList = new ArrayList<>();
    private int mode = 0;
    private int refresh = 0;
    /**
     * One-based page number for the article request: load-more adds one, every refresh or
     * visibility check resets it to 1, and a failed load-more subtracts one again.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also passed to openLoadMore.
     */
    private int size = 10;
    private int currentPosition = 0;
    /**
     * Set false after an article is opened so that returning does not reload the feed; set true
     * after screens that can change the follow set, so the next resume reloads it.
     */
    public boolean isNeedRefreshNews = true;
    /**
     * Caches the inflated root, so a recreated view hierarchy reuses the same views instead of
     * inflating new ones.
     */
    private View view = null;
    /**
     * isRefresh and isLoadMore tell onGetNewsListSuccess whether to put results at the front of
     * the list or append them as a new page.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = true;

    @Override
    protected AttentionPresenter createPresenter() {
        // Also called on every pull-to-refresh, which detaches the old presenter and installs a
        // new one.
        return new AttentionPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflates only once; later calls return the cached view with its earlier state.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.attention_layout_recyclerview, null);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Binds against the inherited rootView rather than the parameter.
        ButterKnife.bind(this, rootView);
    }


    @Override
    protected void processLogic() {
        // The empty view must exist before createAdapter runs, because both adapters receive it
        // through setEmptyView.
        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        center_img = (ImageView) errorView.findViewById(R.id.center_img);
        // createAdapter also sets the header visibility according to the stored flag and returns
        // the adapter for the current mode.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The loading cover stays up and the list stays hidden until a response or error callback
        // makes swipeRefreshLayout visible.
        news_loading.setVisibility(View.VISIBLE);
        news_loading.setBackgroundResource(R.drawable.index_loading);
        attention_head.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        isRefresh = true;
        refresh = 0;
        // A false flag means no follow set is active yet, so recommendations are requested;
        // otherwise the article feed is requested.
        if (!PreferenceUtil.getIsAttention()) {//推荐
            mvpPresenter.getAttentionList();
        } else {
            getArticleData();
        }
        // Turns on load-more for the feed adapter with the page size of 10, so reaching the end
        // calls the listener set in setListener.
        mAdapter.openLoadMore(size, true);
        // 为BGARefreshLayout设置代理
        swipeRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        // 设置下拉刷新和上拉加载更多的文案
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));

        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // In both branches an empty stored map forces recommendation mode. A non-empty map reloads
        // the feed from page 1 when isNeedRefreshNews is set, and a null map leaves the state
        // unchanged.
        if (isFirst) {
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap != null) {
                // No stored follows: clearing chooseList and resetting the flag makes later
                // checks, such as the refresh handler, pick recommendations.
                if (attMap.size() == 0) {
                    chooseList.clear();
                    PreferenceUtil.setIsAttention(false);
                    attention_head.setVisibility(View.GONE);
                    more_ib.setVisibility(View.GONE);
                    recyclerView.setAdapter(attentionAdapter);
                    page = 1;
                    mvpPresenter.getAttentionList();
                } else {
                    page = 1;
                    complete_lay.setVisibility(View.GONE);
                    if (isNeedRefreshNews) {
                        recyclerView.setAdapter(mAdapter);
                        initRefreshLayout();
                        getArticleData();
                    }
                }
            }
        } else {
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap != null) {
                if (attMap.size() == 0) {
                    chooseList.clear();
                    PreferenceUtil.setIsAttention(false);
                    attention_head.setVisibility(View.GONE);
                    more_ib.setVisibility(View.GONE);
                    recyclerView.setAdapter(attentionAdapter);
                    page = 1;
                    mvpPresenter.getAttentionList();
                } else {
                    page = 1;
                    complete_lay.setVisibility(View.GONE);
                    if (isNeedRefreshNews) {
                        recyclerView.setAdapter(mAdapter);
                        initRefreshLayout();
                        getArticleData();
                    }
                }
            }
        }
    }

    /**
     * Adds a scroll listener that enables pull-to-refresh only when the first visible row is
     * position 0, so a downward drag mid-list scrolls instead of refreshing. Every call registers
     * another listener; each one sets the same value.
     */
    private void initRefreshLayout() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the RecyclerView uses a LinearLayoutManager, since the cast fails for
                // any other layout manager.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                swipeRefreshLayout.setEnabled((firstVisibleItemPosition == 0));
            }
        });
    }

    /**
     * Shows an update banner 500 ms after the call and hides it 2000 ms after that, so it is
     * visible from about 0.5 s to 2.5 s; the parameter hides the size field.
     */
    private void initNotify(int size) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A positive count is formatted into the update pattern, for example 3 fills the
                // pattern with 3; zero or less shows the empty-refresh text instead.
                if (size > 0) {
                    notify_view_text.setText(String.format(getString(R.string.ss_pattern_update), size));
                } else {
                    notify_view_text.setText(getString(R.string.refresh_empty));
                }
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    /**
     * Builds both adapters on every call, so existing references are replaced. It returns the feed
     * adapter when the stored flag is set and the recommendation adapter otherwise, and shows or
     * hides the header to match.
     */
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new NewsAdapter(mDatas);
        attentionAdapter = new AttentionAdapter(attentionModelList);
        attentionAdapter.setEmptyView(errorView);
        mAdapter.setEmptyView(errorView);
        if (PreferenceUtil.getIsAttention()) {
            attention_head.setVisibility(View.VISIBLE);
            more_ib.setVisibility(View.VISIBLE);
            complete_lay.setVisibility(View.GONE);
            return mAdapter;
        } else {
            attention_head.setVisibility(View.GONE);
            more_ib.setVisibility(View.GONE);
            return attentionAdapter;
        }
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
                // Flags and page are set before the request so the response handler takes the
                // append path; for example page 1 becomes 2 and the second page is requested.
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                page++;
                getArticleData();
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered so the tapped row can be redrawn once it is marked as read.
                currentPosition = position;
                ModelNew news = mDatas.get(position);
                // Marks the item read before the type check, so even items whose model matches no
                // branch are marked and redrawn.
                PreferenceUtil.setIsRead(news.contentid, true);
                if (news == null || news.model == null) {
                    return;
                }
                // "gallery" opens the image viewer with the thumb URL list, "article" and "bimg"
                // open the article detail, and "video" opens the video detail. Any other model
                // opens nothing.
                if (news.model.equals("gallery")) {
                    ArrayList<String> imgsUrls = news.thumb;
                    Intent mIntent = new Intent();
                    mIntent.putStringArrayListExtra("infos", imgsUrls);
                    mIntent.setClass(mContext, ImageShowActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                } else if (news.model.equals("article") || news.model.equals("bimg")) {//文章
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "article");
                    bundle.putString("news_port", "3");
                    Utils.startActivity(mContext, NewsDetailActivity.class, bundle);
                } else if (news.model.equals("video")) {//video
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "video");
                    Utils.startActivity(mContext, VideoDetailActivity.class, bundle);
                }
                // Keeps onResume and setUserVisibleHint from reloading the feed when the user
                // comes back from the opened item.
                isNeedRefreshNews = false;
                mAdapter.notifyItemChanged(currentPosition);
            }
        });
        attentionAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Toggles the follow choice for one recommendation. When logged in, a chosen item
                // sends a cancel request and an unchosen one sends an add request. Both responses
                // and failures are ignored, and the local toggle happens whether or not the user
                // is logged in.
                if (view.getId() == R.id.choose_lay) {
                    boolean choose = attentionAdapter.getChooseMap().get(position);
                    if (PreferenceUtil.getIsLogin()) {
                        if (choose) {
                            // Integer.valueOf throws NumberFormatException if the spaceid is not a
                            // decimal integer string.
                            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(attentionModelList.get(position).getSpaceid()));
                            call.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                }

                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {
                                }
                            });
                        } else {
                            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(attentionModelList.get(position).getSpaceid()));
                            call.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                }

                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {
                                }
                            });
                        }
                    }
                    // Flips the stored choice and redraws every row so the checked state matches
                    // the map.
                    attentionAdapter.setChoose(position, !choose);
                    attentionAdapter.notifyDataSetChanged();
                }
            }
        });
        attentionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set true so that returning from the profile screen reloads the feed, as the
                // follow set may have changed there.
                isNeedRefreshNews = true;
                Bundle b = new Bundle();
                // Records an analytics event for opening a recommended account.
                MobclickAgent.onEvent(mContext, "guanzhurenwu");
                b.putString(OtherPeopleActivity.ATTENTION_ID, attentionModelList.get(position).getSpaceid());
                Utils.startActivity(mContext, OtherPeopleActivity.class, b);
            }
        });
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests recommendations again; onGetAttentionSuccess replaces the list rather
                // than appending to it.
                mvpPresenter.getAttentionList();
            }
        });
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starting a refresh calls onBGARefreshLayoutBeginRefreshing, which reloads
                // whichever list matches the stored flag.
                swipeRefreshLayout.beginRefreshing();
            }
        });
    }

    public void refreshNews() {
        // Scrolls to the top first, so the refresh header is reachable and the scroll listener
        // allows refreshing.
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }

    public void refreshNewsForFont() {
        // Only redraws the current feed rows, for example after a font change; no request is made.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Requests one page of articles for all stored follows. The ids are joined with commas in map
     * iteration order: ids 12 and 34 give "12,34", and an empty or missing map gives an empty
     * string.
     */
    private void getArticleData() {
        // The loading cover is shown only when the feed is empty, so a refresh or load-more over
        // existing items does not hide them.
        if (mDatas == null || mDatas.size() <= 0) {
            news_loading.setVisibility(View.VISIBLE);
        }
        complete_lay.setVisibility(View.GONE);
        ConcurrentHashMap<String, AttentionModel> map = PreferenceUtil.loadAttentionLocalMap();
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        StringBuffer sb = new StringBuffer();
        // Both branches leave chooseList equal to the stored map's values, so stale entries added
        // by saveChoose are dropped.
        if (chooseList.size() == 0) {
            chooseList.addAll(map.values());
        } else {
            chooseList.clear();
            chooseList.addAll(map.values());
        }
        for (int i = 0; i < chooseList.size(); i++) {
            // The last id gets no trailing comma; three ids give "a,b,c".
            if (i == chooseList.size() - 1) {
                sb.append(chooseList.get(i).getSpaceid());
            } else {
                sb.append(chooseList.get(i).getSpaceid() + ",");
            }
        }

        Call<AttentionArticleModel> call = AppClient.getInstance().getUserService().getAttentionArticle(sb.toString(), page, size);
        call.enqueue(new Callback<AttentionArticleModel>() {
            @Override
            public void onResponse(Call<AttentionArticleModel> call, Response<AttentionArticleModel> response) {
                // A missing body hides the loading view and ends the refresh header.
                if (response == null || response.body() == null) {
                    news_loading.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.endRefreshing();
                } else {
                    // Any response with a body switches the screen to feed mode: header, more
                    // button and the empty-feed image.
                    attention_head.setVisibility(View.VISIBLE);
                    more_ib.setVisibility(View.VISIBLE);
                    title.setText("我的关注");
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    center_img.setImageResource(R.drawable.cyj_content_empty);

                    if (response == null || response.body() == null) {
                    } else {
                        // Names are listed in the same order as the ids sent in the request.
                        StringBuffer sb = new StringBuffer("已关注：");
                        for (int i = 0; i < chooseList.size(); i++) {
                            if (i == chooseList.size() - 1) {
                                sb.append(chooseList.get(i).getName());
                            } else {
                                sb.append(chooseList.get(i).getName() + "、");
                            }
                        }
                        // Shows the follow count, for example three follows give "全部(3)".
                        all_attention.setText("全部(" + chooseList.size() + ")");
                        text_names.setText(sb.toString());
                        // Clearing both flags keeps onGetNewsListSuccess from inserting or
                        // appending again for this response.
                        isRefresh = false;
                        isLoadMore = false;
                        // Later pages append their content, or tell the adapter there is no more
                        // data when the page is empty. Page 1 ends the refresh and replaces mDatas
                        // only when content is present, so an empty first page keeps the old
                        // items.
                        if (page > 1) {
                            if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                mAdapter.notifyDataChangedAfterLoadMore(response.body().getContent(), true);
                                complete_lay.setVisibility(View.GONE);
                            } else {
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                                complete_lay.setVisibility(View.GONE);
                            }
                        } else {
                            swipeRefreshLayout.endRefreshing();
                            if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                mDatas.clear();
                                mDatas.addAll(response.body().getContent());
                                // Called after the list has been swapped, so the adapter redraws
                                // the new rows and keeps load-more open.
                                mAdapter.notifyDataChangedAfterLoadMore(true);
                            }
                            complete_lay.setVisibility(View.GONE);
                        }
                        news_loading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<AttentionArticleModel> call, Throwable t) {
                // A failed request shows the network error text and a toast and ends any refresh
                // in progress.
                news_loading.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                mAdapter.setEmptyView(errorView);
                error_tv_text.setText("哎呀~网络不给力");
                ToastUtils.showCustomToast("当前网络不可用", 3, 1);
                swipeRefreshLayout.endRefreshing();
                // Rolling the page back makes the next load-more retry the same page: if page 3
                // fails, page returns to 2 and the next attempt asks for 3 again.
                if (page > 1) {
                    page--;
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }


    //--------------具体操作---------------------
    @Override
    public void onGetNewsListSuccess(List<ModelNew> response) {
        // Builds the header from chooseList, or from the stored map when chooseList is empty,
        // joining names with "、".
        StringBuffer sb = new StringBuffer("已关注：");
        if (chooseList.size() > 0) {
            for (int i = 0; i < chooseList.size(); i++) {
                if (i == chooseList.size() - 1) {
                    sb.append(chooseList.get(i).getName());
                } else {
                    sb.append(chooseList.get(i).getName() + "、");
                }
            }
            all_attention.setText("全部(" + chooseList.size() + ")");
        } else {
            List<AttentionModel> list = new ArrayList<>();
            list.addAll(PreferenceUtil.loadAttentionLocalMap().values());
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    sb.append(list.get(i).getName());
                } else {
                    sb.append(list.get(i).getName() + "、");
                }
            }
            all_attention.setText("全部(" + list.size() + ")");
        }
        text_names.setText(sb.toString());
        title.setText("我的关注");
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Refresh path: the results are put at the front of the existing items, and every row is
        // marked changed; for example 5 items plus 3 new ones become 8 rows.
        if (isRefresh) {
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            // An empty result only changes the empty-view text; the existing rows stay.
            if (response.size() == 0) {
                error_tv_text.setText("哎呀~当前无数据");
            }
            mDatas.addAll(0, response);
            mAdapter.notifyItemRangeChanged(0, mDatas.size());
        }
        // Load-more path: appends a non-empty page or tells the adapter there is no more data.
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
        // Ends the refresh header only while it is in the refreshing state.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    @Override
    public void onGetAttentionSuccess(List<AttentionModel> response) {
        // Shows the list and the recommendation title whether or not the result is empty.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        news_loading.setVisibility(View.GONE);
        attentionAdapter.setEmptyView(errorView);
        swipeRefreshLayout.endRefreshing();
        center_img.setImageResource(R.drawable.cyj_content_empty);
        title.setText("推荐关注");
        // A non-empty result replaces the recommendations and marks every item as chosen, so
        // tapping complete_lay right away follows them all. An empty result keeps the old list and
        // sets the no-data text.
        if (response.size() > 0) {
            attentionModelList.clear();
            attentionModelList.addAll(response);
            attentionAdapter.setAllChoose(response.size(), true);
            complete_lay.setVisibility(View.VISIBLE);
            attentionAdapter.notifyDataSetChanged();
        } else {
            error_tv_text.setText("哎呀~当前无数据");
        }
    }

    @Override
    public void onGetAttentionError() {
        // Hides complete_lay too, since there is nothing to confirm.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        complete_lay.setVisibility(View.GONE);
        attentionAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }

    @OnClick({R.id.more_ib, R.id.attention_head, R.id.complete_lay})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the tracking agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.more_ib:
                // Set true so the feed reloads after the follow set is edited on the choose
                // screen.
                isNeedRefreshNews = true;
                Utils.startActivity(mContext, AttentionChooseActivity.class);
                break;
            case R.id.attention_head:
                isNeedRefreshNews = true;
                // Records an analytics event, then opens the full follow list screen.
                MobclickAgent.onEvent(mContext, "guanzhuliebiao");
                Utils.startActivity(mContext, MyAttentionActivity.class);
                break;
            case R.id.complete_lay:
                // saveChoose must run first: it adds the chosen items to chooseList, and the size
                // check below relies on that.
                saveChoose();
                // With at least one choice, the screen switches to feed mode; with none, a toast
                // asks the user to follow someone and recommendation mode stays.
                if (chooseList.size() > 0) {
                    initRefreshLayout();
                    news_loading.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(mAdapter);
                    PreferenceUtil.setIsAttention(true);
                    complete_lay.setVisibility(View.GONE);
                    getArticleData();
                } else {
                    ToastUtils.showCustomToast("请关注", 3, 1);
                }
                break;
        }
    }

    /**
     * Walks indexes 0 to size-1 of the adapter's choose map, so the map must hold an entry for
     * each index up to its size. Chosen items are keyed by spaceid, so duplicates collapse into
     * one entry. The result replaces the stored map before the server sync.
     */
    private void saveChoose() {
        ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<>();
        for (int i = 0; i < attentionAdapter.getChooseMap().size(); i++) {
            if (attentionAdapter.getChooseMap().get(i)) {
                chooseList.add(attentionModelList.get(i));
                attMap.put(attentionModelList.get(i).getSpaceid(), attentionModelList.get(i));
            }
        }
        PreferenceUtil.saveAttentionLocalMap(attMap);
        syncAttention();
    }

    /**
     * Sends the stored spaceids joined with commas, or an empty string when the map is empty or
     * missing. When the server replies with code 0 and a non-empty list, that list becomes the
     * stored map and the flag is set. Because the reply arrives later, it only affects loads that
     * start afterwards.
     */
    private void syncAttention() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            List<String> list = new ArrayList<>(((AbstractMap<String, AttentionModel>) attMap).keySet());
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    st.append(list.get(i));
                } else {
                    st.append(list.get(i) + ",");
                }
            }
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention(st.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    // A reply with a non-zero code or an empty list leaves the stored map as
                    // saveChoose wrote it.
                    if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getContent().size() > 0) {
                        ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                        for (AttentionModel attentionModel : response.body().getContent()) {
                            map.put(attentionModel.getSpaceid(), attentionModel);
                        }
                        PreferenceUtil.setIsAttention(true);
                        PreferenceUtil.saveAttentionLocalMap(map);
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    // Failures are only printed; the locally saved map stays in place.
                    t.printStackTrace();
                }
            });
        } else {
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention("");
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getContent().size() > 0) {
                        ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                        for (AttentionModel attentionModel : response.body().getContent()) {
                            map.put(attentionModel.getSpaceid(), attentionModel);
                        }
                        PreferenceUtil.setIsAttention(true);
                        PreferenceUtil.saveAttentionLocalMap(map);
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }


    @Override
    public void firstBaseActivtyResume() {
        super.firstBaseActivtyResume();
        // Sets the inherited flag when the host screen is first resumed.
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("mNewsViewpager", "AttentionFragment  _  onResume");
        // Does nothing whichever way the check goes.
        if (isRunCYJStatInterfaceRecordPageStart) {
        }
        // recyclerView is null until views are bound, so an early resume skips the mode check.
        if (recyclerView != null) {
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap != null) {
                // An empty map or a cleared flag means recommendation mode, and the flag is forced
                // false to match.
                if (attMap.size() == 0 || !PreferenceUtil.getIsAttention()) {//推荐关注
                    chooseList.clear();
                    PreferenceUtil.setIsAttention(false);
                    attention_head.setVisibility(View.GONE);
                    more_ib.setVisibility(View.GONE);
                    complete_lay.setVisibility(View.VISIBLE);
                    // Recommendations are refetched only when that adapter is not already showing
                    // or the list is empty, so the user's current choices survive a resume.
                    if (recyclerView.getAdapter() != attentionAdapter || attentionModelList.isEmpty()) {
                        recyclerView.setAdapter(attentionAdapter);
                        page = 1;
                        mvpPresenter.getAttentionList();
                    }
                } else {
                    page = 1;
                    complete_lay.setVisibility(View.GONE);
                    // In feed mode the feed reloads from page 1 only if no article was just
                    // opened.
                    if (isNeedRefreshNews) {
                        recyclerView.setAdapter(mAdapter);
                        initRefreshLayout();
                        getArticleData();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("mNewsViewpager", "AttentionFragment  _  onPause");
        if (isRunCYJStatInterfaceRecordPageStart) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible after its views are bound.
        if (isVisibleToUser && recyclerView != null) {
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap != null) {
                if (attMap.size() == 0 || !PreferenceUtil.getIsAttention()) {//推荐关注
                    chooseList.clear();
                    PreferenceUtil.setIsAttention(false);
                    attention_head.setVisibility(View.GONE);
                    more_ib.setVisibility(View.GONE);
                    complete_lay.setVisibility(View.VISIBLE);
                    // Unlike onResume, this always refetches recommendations, which replaces the
                    // list and resets every item to chosen.
                    recyclerView.setAdapter(attentionAdapter);
                    page = 1;
                    mvpPresenter.getAttentionList();
                } else {
                    page = 1;
                    complete_lay.setVisibility(View.GONE);
                    if (isNeedRefreshNews) {
                        recyclerView.setAdapter(mAdapter);
                        initRefreshLayout();
                        getArticleData();
                    }
                }
            }


        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A fresh presenter is created for each refresh after the old one is detached; the
        // recreation happens even when none existed.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        mvpPresenter = createPresenter();
        // page 1 and isRefresh make the response replace (feed) or front-insert (presenter) data
        // rather than append.
        isRefresh = true;
        mode = 1;
        refresh = 0;
        page = 1;
        // The stored flag picks the feed or the recommendations, and the matching adapter is
        // installed before the request.
        if (PreferenceUtil.getIsAttention()) {
            recyclerView.setAdapter(mAdapter);
            getArticleData();
        } else {
            recyclerView.setAdapter(attentionAdapter);
            mvpPresenter.getAttentionList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false so the layout runs no load-more of its own; paging comes from the
        // adapters' load-more listeners.
        return false;
    }
}
