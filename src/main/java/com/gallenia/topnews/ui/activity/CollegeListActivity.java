/*
 * Shows a paged list of college items in a RecyclerView with pull-to-refresh, load-more and a
 * shared empty view. processLogic builds the views and asks the presenter for page 1. The
 * presenter reports back through onGetCollegeListSuccess or onGetCollegeListError. The flags
 * isRefresh and isLoadMore, together with mPageNow, decide whether a response replaces the list or
 * is appended to it. setListener uses reload_tv and mAdapter, which processLogic creates, so it
 * must run after processLogic. A banner header can also be attached, and its item types are routed
 * to different detail screens.
 */
package com.gallenia.topnews.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.model.ModelCollegeBanner;
import com.gallenia.topnews.presenter.CollegeListPresenter;
import com.gallenia.topnews.ui.adapter.CollegeListAdapter;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.ICollegeListView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.donkingliang.banner.CustomBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the presenter's view, receiving list results, and as the refresh layout's delegate,
 * receiving pull-down events.
 */
public class CollegeListActivity extends BaseMvpActivity<CollegeListPresenter> implements ICollegeListView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.filter_btn)
    ImageView filter_btn;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;
    @BindView(R.id.cyj_title)
    TextView cyj_title;
    @BindView(R.id.conference_ll)
    LinearLayout conference_ll;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Inflated in processLogic and handed to the adapter, which shows it when the list has no
     * items; its image, text and reload button switch between the no-network state and the empty
     * state.
     */
    public View emptyView;
    public BaseQuickAdapter mAdapter;

    /**
     * The adapter holds this same list, so clearing or adding to it and then notifying the adapter
     * changes what is shown; item clicks also index into it.
     */
    public List<ModelCollege> mDatas = new ArrayList<>();
    private ImageView center_img;
    /**
     * Decoded once and used as the background of the loading overlay.
     */
    private Bitmap mBgBitmap = null;
    /**
     * Set before every page-1 request, so the next success replaces the whole list instead of
     * appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Set only by the adapter's load-more request, so the next callback appends or closes
     * load-more instead of replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page counter. It is raised before a load-more request and lowered again if that
     * request fails, so a retry after a failed page 3 asks for page 3 again.
     */
    protected int mPageNow = 1;
    // 轮播
    CustomBanner viewBanner = null;
    View viewclrHeader = null;
    private TextView tv_text;
    private TextView reload_tv;

    @Override
    protected CollegeListPresenter createPresenter() {
        return new CollegeListPresenter(this);
    }

    private void initRefreshLayout() {
        // A zero change duration makes notified item changes appear at once, without the
        // cross-fade animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while position 0 is the first visible item, so
                // pulling down mid-list scrolls instead of refreshing; the cast requires a
                // LinearLayoutManager.
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0);
            }
        });
    }

    protected BaseQuickAdapter createAdapter() {
        // The adapter is given mDatas itself, which ties the displayed rows to that list.
        mAdapter = new CollegeListAdapter(mDatas, this);
        return mAdapter;
    }

    /**
     * Fetches the banner list asynchronously through the shared API client; a response with code 0
     * is the only one whose content is examined.
     */
    public void requestBannerData() {
        Call<ModelCollegeBanner> call = AppClient.getInstance().getApiService().getModelCollegeBanner();
        call.enqueue(new Callback<ModelCollegeBanner>() {
            @Override
            public void onResponse(Call<ModelCollegeBanner> call, Response<ModelCollegeBanner> response) {
                if (response != null) {
                    ModelCollegeBanner mvb = response.body();
                    if (mvb.code == 0) {
                        List<ModelCollegeBanner.Banner> bannerList = mvb.content;
                        if (bannerList != null && bannerList.size() > 0) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelCollegeBanner> call, Throwable t) {
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.college_list_recyclerview);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cyj_back_btn)
    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter must exist before openLoadMore and setEmptyView below, because both
        // dereference mAdapter.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("生意学院为空");
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img.setImageResource(R.drawable.cyj_comment_empty);

        // MATCH_PARENT lets the empty view fill the list area instead of wrapping its content.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading overlay stays visible and the list stays hidden until the first presenter
        // callback swaps them.
        news_loading.setVisibility(View.VISIBLE);
        mBgBitmap = Utils.readBitMap(this, R.drawable.act_service_list);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);
        // Enables adapter-driven load-more with a page size of 10 items.
        mAdapter.openLoadMore(10, true);
        mAdapter.setEmptyView(emptyView);
        isRefresh = true;

        // Without a connection the overlay is hidden at once and the empty view shows the
        // no-network state with its reload button; the page-1 request below is still sent.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("生意学院为空");
            reload_tv.setVisibility(View.GONE);
        }


        // Pull-down gestures now reach onBGARefreshLayoutBeginRefreshing.
        swipeRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置代理
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        // The false passed to the holder above, together with the texts set here, styles only the
        // pull-down header.
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        // 设置下拉刷新和上啦加载更多的文本
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Marks this first request as a refresh, so its result fills the emptied list.
        isRefresh = true;
        mPageNow = 1;
        mvpPresenter.getCollegesNewList(mPageNow, this);
    }

    @Override
    protected void setListener() {

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload starts over at page 1 as a refresh, so the result replaces whatever is
                // shown.
                isRefresh = true;
                mPageNow = 1;
                mvpPresenter.getCollegesNewList(mPageNow,CollegeListActivity.this);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment requests the next page; for example, after page 1 has loaded this
                // asks for page 2.
                isLoadMore = true;
                mvpPresenter.getCollegesNewList(++mPageNow, CollegeListActivity.this);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Copies the item's share fields and business id into the extras that
                // CollegeLessionDetailActivity reads.
                ModelCollege modelCollege = mDatas.get(i);
                Bundle b = new Bundle();
                b.putString("share_title", modelCollege.getShare().getShare_title());
                b.putString("share_desc", modelCollege.getShare().getShare_desc());
                b.putString("share_link", modelCollege.getShare().getShare_link());
                b.putString("share_image", modelCollege.getShare().getShare_image());

                // Concatenating with an empty string turns the id into the String that the bundle
                // key carries.
                b.putString("business_id", modelCollege.getBusiness_id()+"");
                Utils.startActivity(CollegeListActivity.this, CollegeLessionDetailActivity.class, b);
            }
        });
    }

    @Override
    public void onGetCollegeListSuccess(List<ModelCollege> response) {
        // Whichever callback arrives first takes down the loading overlay and reveals the list.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The network is checked again so that, if the list comes back empty, the empty view shows
        // the correct reason.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("生意学院为空");
            reload_tv.setVisibility(View.GONE);
        }
        // A refresh clears the list, inserts the response and re-opens load-more, which resets an
        // earlier end-of-data state. Ten items returned for page 1 leave exactly those ten rows.
        if (isRefresh) {
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            mDatas.clear();
            mDatas.addAll(0, response);
            mAdapter.notifyDataSetChanged();
            mAdapter.openLoadMore(10, true);
        }
        // A non-empty page is appended with load-more kept open; an empty page tells the adapter
        // there is no more data.
        if (isLoadMore) {
            isLoadMore = false;
            if (response.size() > 0){
                mAdapter.notifyDataChangedAfterLoadMore(response,true);
            }else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }

    }

    @Override
    public void onGetCollegeListError() {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // endRefreshing runs only while the pull header is actually refreshing; the first load
        // never shows that header.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
        // Rolling mPageNow back keeps the counter on the last page that loaded, and load-more is
        // closed for this failure.
        if (isLoadMore) {
            isLoadMore = false;
            mPageNow--;
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always restarts from page 1, whatever page had been reached.
        mPageNow = 1;
        isRefresh = true;
        mvpPresenter.getCollegesNewList(1, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's own load-more instead of the refresh
        // layout's footer.
        return false;
    }

    /**
     * Inflates a header holding the banner, adds it to the adapter above the list rows, and
     * installs the routing for banner clicks.
     */
    private void initBannerViewAndToAddData() {
        viewBanner = null;
        View viewclrHeader = View.inflate(this, R.layout.college_list_recyclerview_header, null);// 顶部轮播图
        viewBanner = (CustomBanner) viewclrHeader.findViewById(R.id.banner);
        ((CollegeListAdapter) mAdapter).addHeaderView(viewclrHeader);
        // 设置Item点击跳转监听
        viewBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<ModelCollegeBanner.Banner>() {
            @Override
            public void onPageClick(int position, ModelCollegeBanner.Banner bannerBean) {
                // Each click records the stat event first; item_type then chooses the destination
                // screen.
                String itemType = bannerBean.item.item_type;
                CYJStatInterface.onEvent("1000060008", null);
                // webview, hdb and merchants all open ActServiceDetailActivity with the same share
                // fields and web_url, and differ only in service_title_name.
                if (itemType.equals("webview")) {
                    // h5页面活动
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putString("service_title_name", "");
                    Utils.startActivity(CollegeListActivity.this, ActServiceDetailActivity.class, b);
                } else if (itemType.equals("news")) {
                    // 文章
                    Bundle bundle = new Bundle();
                    // News items pass the article URL and id, with news_type fixed to article.
                    bundle.putString("url", bannerBean.item.item_url);
                    bundle.putString("contentid", bannerBean.item.item_id);
                    bundle.putString("news_type", "article");

                    Utils.startActivity(CollegeListActivity.this, NewsDetailActivity.class, bundle);
                } else if (itemType.equals("hdb")) {
                    //活动
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putString("service_title_name", "service_act_name");
                    Utils.startActivity(CollegeListActivity.this, ActServiceDetailActivity.class, b);
                } else if (itemType.equals("merchants")) {
                    // 招商落地页
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putString("service_title_name", "service_business_name");
                    Utils.startActivity(CollegeListActivity.this, ActServiceDetailActivity.class, b);

                } else if (itemType.equals("business")) {
                    // 课程详情
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    // item_id is sent under the same business_id key that list clicks use, so the
                    // lesson detail screen receives the same extras from either path.
                    b.putString("business_id", bannerBean.item.item_id);
                    Utils.startActivity(CollegeListActivity.this, CollegeLessionDetailActivity.class, b);
                } else {
                    // Any other item_type, including an unrecognised one, only shows a toast and
                    // opens nothing.
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
            }
        });
    }

    //顶部
    private void addDataToViewBanner(List<ModelCollegeBanner.Banner> bannerList) {
        // createView supplies a blank ImageView stretched to fill the page; updateUI then loads
        // that page's image into it.
        viewBanner.setPages(new CustomBanner.ViewCreator<ModelCollegeBanner.Banner>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, ModelCollegeBanner.Banner entity) {
                // The same drawable serves as placeholder and error image, so a failed load looks
                // identical to one still in progress.
                Glide.with(CollegeListActivity.this).load(entity.image_url).placeholder(R.drawable.special_bg).error(R.drawable.special_bg).into((ImageView) view);
            }
        }, bannerList)
                .setIndicatorInterval(20)
                .startTurning(3600L); // 自动翻页
    }
}
