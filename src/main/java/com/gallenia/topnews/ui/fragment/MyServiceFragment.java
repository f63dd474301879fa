/*
 * Shows a services screen: a header holding a rotating banner and a grid of entry tiles, above a
 * paged list of recommended items with pull-to-refresh and load-more. processLogic builds the
 * header and error views, wires the click handlers and sends the first page-1 request through the
 * presenter, which answers through onGetServiceListSuccess or onGetServiceListError. The flags
 * isRefresh and isLoadMore are set before each request and tell the success callback whether to
 * replace the banner, grid and list or to append one more page, while page tracks the last page
 * asked for. Banner, grid and list taps map an item type string to a target activity plus a Bundle
 * of share fields. A separate Retrofit call caches a merchant filter configuration.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpFragment;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.MyServiceIndexModel;
import com.gallenia.topnews.presenter.MyServiceIndexPresenter;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.BusinessListActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.CollegeListActivity;
import com.gallenia.topnews.ui.activity.ConferenceListActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.adapter.MyServiceAdapter;
import com.gallenia.topnews.ui.adapter.MyServiceGridAdapter;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IMyServiceListView;
import com.gallenia.topnews.widget.OtherGridView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.donkingliang.banner.CustomBanner;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：服务
 */
public class MyServiceFragment extends BaseMvpFragment<MyServiceIndexPresenter> implements IMyServiceListView, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Full-screen loading placeholder with a decoded background image; it stays visible until the
     * first success or error hides it.
     */
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; processLogic sets this fragment as its delegate, so a pull lands
     * in onBGARefreshLayoutBeginRefreshing.
     */
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    /**
     * Title bar that is shown only in the error state: success hides it and error shows it.
     */
    @BindView(R.id.service_title_rl)
    RelativeLayout service_title_rl;
    /**
     * Assigned by createAdapter over mDatas; rows, the header view, the empty view and the
     * load-more footer all go through this adapter.
     */
    protected BaseQuickAdapter mAdapter;
    /**
     * Rows of the recommendation list. A refresh clears and refills this same list in place, so
     * the adapter keeps its reference, and row clicks index into it by position.
     */
    protected List<MyServiceIndexModel.RecommendBean> mDatas = new ArrayList<MyServiceIndexModel.RecommendBean>();
    /**
     * Written before each request: 2 for the first load and the reload button, 1 for
     * pull-to-refresh, 0 for load-more.
     */
    private int mode = 0; // 数据加载模式
    private int refresh = 0;
    /**
     * Last page requested. A pull refresh resets it to 1, load-more increments it before asking,
     * and a failed load-more decrements it. For example, if page 3 fails it goes back to 2, so the
     * next load-more asks for page 3 again.
     */
    private int page = 1;
    /**
     * Inflated in processLogic and installed as the adapter's empty view on error; its image, text
     * and reload button switch between the offline state and the empty state.
     */
    private View errorView;
    private TextView error_tv_text;
    private TextView reload_tv;
    private ImageView center_img;
    /**
     * Background bitmap for the loading placeholder, decoded once in processLogic.
     */
    private Bitmap mBgBitmap = null;
    private OtherGridView otherGridView;
    private MyServiceGridAdapter otherAdapter;
    /**
     * Tiles shown in the header grid. The grid adapter wraps this list, so a refresh clears and
     * refills it and then notifies.
     */
    private List<MyServiceIndexModel.IndexBean> userGridList = new ArrayList<>();
    /**
     * Header inflated once in processLogic; it holds mBanner and otherGridView and is added to the
     * adapter on every successful response.
     */
    private View headerView;
    CustomBanner<MyServiceIndexModel.BannerBean> mBanner;
    /**
     * Cached root view. loadViewLayout inflates only while this is null, so a recreated view
     * hierarchy reuses the same inflated layout.
     */
    View view = null;
    /**
     * True while a page-1 request is pending; on success it makes the callback replace the banner,
     * grid and list, and both callbacks clear it.
     */
    private boolean isRefresh = false;
    /**
     * True while a next-page request is pending; on success the page is appended, on error the
     * page counter is rolled back, and onDestroyView closes the pending load-more.
     */
    private boolean isLoadMore = false;
    
    /**
     * Builds a presenter bound to this view. Pull refresh and load-more call it again after
     * detaching and dropping the previous presenter.
     */
    @Override
    protected MyServiceIndexPresenter createPresenter() {
        return new MyServiceIndexPresenter(this);
    }
    
    
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflates without a parent; later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.myservice_layout_recyclerview, null);
        }
        return view;
    }
    
    /**
     * Binds the annotated fields against the inherited rootView rather than the view argument.
     */
    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
    }
    
    /**
     * Sets the flag that lets onResume and onPause report page start and end to the stats SDK.
     */
    @Override
    public void firstBaseActivtyResume() {
        isRunCYJStatInterfaceRecordPageStart = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported only after firstBaseActivtyResume has set the flag.
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageStartResetting(mContext, "100006");
        }
        // onDestroyView sets isFirstLoad to false, so any resume after the view was destroyed runs
        // a full page-1 refresh, the same as a pull.
        if (!isFirstLoad) {
            onBGARefreshLayoutBeginRefreshing(swipeRefreshLayout);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageEnd();
        }
    }
    
    /**
     * 设置轮播控件
     */
    private void initCustomBanner(List<MyServiceIndexModel.BannerBean> bannerBeens) {
        setBean(bannerBeens);
    }
    
    
    @Override
    protected void processLogic() {
        // createAdapter also stores the adapter in mAdapter; openLoadMore and the row click
        // listener below depend on that assignment.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // Fetches the merchant filter configuration independently of the service list request.
        getBusinessConfig();
        news_loading.setVisibility(View.VISIBLE);
        CYJStatInterface.onEvent("100006", null);
        // The decoded bitmap is kept in mBgBitmap and wrapped as the placeholder background.
        mBgBitmap = Utils.readBitMap(getActivity(), R.drawable.my_service_index);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        
        // Banner and grid live inside this header, not in the fragment layout, so they are found
        // through headerView.
        headerView = View.inflate(getActivity(), R.layout.myservice_layout_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBanner = (CustomBanner) headerView.findViewById(R.id.banner);
        otherGridView = (OtherGridView) headerView.findViewById(R.id.otherGridView);
    
        // The list stays hidden behind the placeholder until a callback makes it visible;
        // measure(0, 0) runs while it is GONE.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0, 0);
        // Marks this as a page-1 load so the success callback fills the banner, grid and list.
        isRefresh = true;
        refresh = 0;
        mode = 2;
        mvpPresenter.getMyServiceIndexList(1);//首次进入调用接口
        // Enables the adapter's load-more with 6 as its page-size argument; the listener itself is
        // attached in setListener.
        mAdapter.openLoadMore(6, true);
        
        errorView = View.inflate(getActivity(), R.layout.new_empty_view, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        error_tv_text = (TextView) errorView.findViewById(R.id.tv_text);
        reload_tv = (TextView) errorView.findViewById(R.id.reload_tv);
        center_img = (ImageView) errorView.findViewById(R.id.center_img);
        
        swipeRefreshLayout.setDelegate(this);
        // Pull header with a white background and pull, release and refreshing texts taken from
        // resources.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Initial error view state, chosen from connectivity at setup: offline gets the network
        // image plus the reload button, online gets the empty image with no reload.
        // onGetServiceListError later changes only the text.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            center_img.setImageResource(R.drawable.cyj_net_empty);
            error_tv_text.setText("哎呀~网络不给力");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无内容");
            reload_tv.setVisibility(View.GONE);
        }
        // The grid adapter is created once over userGridList; refreshes mutate that list and call
        // notifyDataSetChanged.
        if (otherAdapter == null) {
            otherAdapter = new MyServiceGridAdapter(getActivity(), userGridList);
            otherGridView.setAdapter(otherAdapter);
        }
        otherAdapter.notifyDataSetChanged();
        // Grid taps: hdb, merchants and business open their list screens, extension opens the
        // detail screen with the tile's share fields, and any other type shows a toast. Each
        // handled type logs its own event id.
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                // position indexes userGridList directly because the grid adapter is built over
                // the same list.
                MyServiceIndexModel.IndexBean indexBean = userGridList.get(position);
                if (indexBean.getItem().getItem_type().equals("hdb")) {
                    //活动
                    Utils.startActivity(getActivity(), ConferenceListActivity.class);
                    CYJStatInterface.onEvent("1000060001", null);
                } else if (indexBean.getItem().getItem_type().equals("merchants")) {
                    //商家
                    Utils.startActivity(getActivity(), BusinessListActivity.class);
                    CYJStatInterface.onEvent("1000060002", null);
                } else if (indexBean.getItem().getItem_type().equals("business")) {
                    //培训
                    Utils.startActivity(getActivity(), CollegeListActivity.class);
                    CYJStatInterface.onEvent("1000060003", null);
                } else if (indexBean.getItem().getItem_type().equals("extension")) {
                    //日常推广页面
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", indexBean.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", indexBean.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", indexBean.getItem().getShare().getShare_link());
                    bundle.putString("share_image", indexBean.getItem().getShare().getShare_image());
                    bundle.putString("web_url", indexBean.getItem().getItem_url());
                    // The title comes from the last tile in userGridList, whichever tile was
                    // tapped; with four tiles it is the title at index 3.
                    bundle.putString("service_title_name", userGridList.get(userGridList.size() - 1).getTitle());
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                    CYJStatInterface.onEvent("1000060004", null);
                } else {
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
                //    记录红点
                if (indexBean.getIs_new().equals("1")) {
                    // Stores the ad id through PreferenceUtil only for tiles whose is_new value is
                    // "1".
                    PreferenceUtil.setServiceIndexPoint(indexBean.getAd_id(), true);
                }
            }
        });
        // Row taps log one event for every type, then pick the target by item type: webview, hdb
        // and merchants open the detail screen with share fields and different title keys, news
        // opens the article screen, business opens the lesson detail, and other types show a
        // toast.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The position i is used directly as an index into mDatas.
                MyServiceIndexModel.RecommendBean data = mDatas.get(i);
                String itemType = data.getItem().getItem_type();
                CYJStatInterface.onEvent("1000060005", null);
                if (itemType.equals("webview")) {
                    //webview
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", data.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", data.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", data.getItem().getShare().getShare_link());
                    bundle.putString("share_image", data.getItem().getShare().getShare_image());
                    bundle.putString("web_url", data.getItem().getItem_url());
                    bundle.putString("service_title_name", "");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);//webview
                } else if (itemType.equals("news")) {
                    //文章
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.getItem().getItem_url());
                    bundle.putString("contentid", data.getItem().getItem_id());
                    // Fixed "article" type for the article screen, alongside the item URL and id.
                    bundle.putString("news_type", "article");
                    Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);
                } else if (itemType.equals("hdb")) {
                    //活动
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", data.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", data.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", data.getItem().getShare().getShare_link());
                    bundle.putString("share_image", data.getItem().getShare().getShare_image());
                    bundle.putString("web_url", data.getItem().getItem_url());
                    // A title key rather than a display title; the merchants branch passes
                    // "service_business_name" the same way.
                    bundle.putString("service_title_name", "service_act_name");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                } else if (itemType.equals("merchants")) {
                    //商家
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", data.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", data.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", data.getItem().getShare().getShare_link());
                    bundle.putString("share_image", data.getItem().getShare().getShare_image());
                    bundle.putString("web_url", data.getItem().getItem_url());
                    bundle.putString("service_title_name", "service_business_name");
                    // Merchant detail also receives the row title as a tag, its id as text, and
                    // three flags: sharing on, cs off, and the ad-page marker on.
                    bundle.putString("service_title_name_tag", data.getTitle());
                    bundle.putString("business_id", String.valueOf(data.getItem().getItem_id()));
                    bundle.putBoolean("share_switch", true);
                    bundle.putBoolean("cs_switch", false);
                    bundle.putBoolean("IS_AD_PAGE_TAG", true);
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);//webview
                } else if (data.getItem().getItem_type().equals("business")) {
                    //培训
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", data.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", data.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", data.getItem().getShare().getShare_link());
                    bundle.putString("share_image", data.getItem().getShare().getShare_image());
                    // Lesson detail gets the share fields and item id, but no web URL.
                    bundle.putString("business_id", data.getItem().getItem_id());
                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, bundle);
                } else {
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
            }
        });
    }
    
    private void initRefreshLayout() {
        // Zero change duration so notify calls do not run the change cross-fade animation on rows.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This cast requires the RecyclerView to use a LinearLayoutManager or a subclass
                // of it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Pull-to-refresh is enabled only while item 0 is the first visible item, so
                // pulling mid-list scrolls the list instead of refreshing.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });
    }
    
    protected BaseQuickAdapter createAdapter() {
        // Stores the adapter in mAdapter as well as returning it; processLogic and setListener
        // rely on that field.
        mAdapter = new MyServiceAdapter(mContext, mDatas);
        return mAdapter;
    }
    
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }
    
    @Override
    protected void setListener() {
        // Load-more swaps in a fresh presenter, marks isLoadMore and pre-increments page, so after
        // page 1 the request is for page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mvpPresenter != null) {
                    mvpPresenter.detachView();
                    mvpPresenter = null;
                }
                mvpPresenter = createPresenter();
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                mvpPresenter.getMyServiceIndexList(++page);
            }
        });
        // Reload repeats a page-1 request on the current presenter and leaves page unchanged.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                isRefresh = true;
                mode = 2;
                refresh = 0;
                mvpPresenter.getMyServiceIndexList(1);
            }
        });
    }
    
    @Override
    public void onGetServiceListSuccess(MyServiceIndexModel response) {
        // Every success hides the title bar and placeholder, adds the header, shows the list, and
        // resets the error view to its empty state so a later empty list reads as no content.
        service_title_rl.setVisibility(View.GONE);
        news_loading.setVisibility(View.GONE);
        mAdapter.addHeaderView(headerView);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        center_img.setImageResource(R.drawable.cyj_video_empty);
        error_tv_text.setText("无内容");
        reload_tv.setVisibility(View.GONE);
        if (isRefresh) {
            // The banner is shown and rebound only when the response has at least one banner; a
            // null or empty list hides it.
            if (response.getBanner() != null && response.getBanner().size() != 0) {
                mBanner.setVisibility(View.VISIBLE);
                initCustomBanner(response.getBanner());
            } else {
                mBanner.setVisibility(View.GONE);
            }
            // Grid and list are cleared and refilled in place at index 0 so both adapters keep
            // their list references.
            userGridList.clear();
            int index = 0;
            userGridList.addAll(index, response.getIndex());
            otherAdapter.notifyDataSetChanged();
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            mDatas.clear();
            int pos = 0;
            mDatas.addAll(pos, response.getRecommend());
            mAdapter.notifyDataSetChanged();
        }
        if (isLoadMore) {
            isLoadMore = false;
            // A non-empty page is appended and load-more stays enabled; an empty page makes the
            // adapter's no-more state fire with false.
            if (response.getRecommend().size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response.getRecommend(), true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }
    
    @Override
    public void onGetServiceListError() {
        // Any failure clears isRefresh, and a failed load-more rolls page back by one so the same
        // page is requested again next time.
        isRefresh = false;
        if (isLoadMore) {
            isLoadMore = false;
            page--;
        }
        news_loading.setVisibility(View.GONE);
        service_title_rl.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The error view becomes the adapter's empty view, and its text is set to the
        // network-failure message whatever the cause.
        mAdapter.addHeaderView(null);
        mAdapter.setEmptyView(errorView);
        error_tv_text.setText("哎呀~网络不给力");
        // endRefreshing is called only when the layout is actually refreshing, so a failed first
        // load or load-more leaves it alone.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
    }
    
    /**
     * Pull refresh detaches and replaces the presenter, resets page to 1 and requests page 1 as a
     * full refresh.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        mvpPresenter = createPresenter();
        isRefresh = true;
        mode = 1;
        refresh = 0;
        page = 1;
        mvpPresenter.getMyServiceIndexList(1);
    }
    
    /**
     * Returns false; paging is driven by the adapter's load-more listener instead of the refresh
     * layout.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
    
    /**
     * 设置轮播图数据填充
     */
    private void setBean(List<MyServiceIndexModel.BannerBean> beans) {
        // Each banner page is a FIT_XY ImageView that Glide fills from image_url, using special_bg
        // as both placeholder and error image.
        mBanner.setPages(new CustomBanner.ViewCreator<MyServiceIndexModel.BannerBean>() {
            @Override
            public View createView(Context context, int i) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }
    
            @Override
            public void updateUI(Context context, View view, int i, MyServiceIndexModel.BannerBean dataObject) {
                Glide.with(getActivity())
                        .load(dataObject.getImage_url())
                        .placeholder(R.drawable.special_bg)
                        .error(R.drawable.special_bg)
                        .into((ImageView) view);
            }
    
        }, beans)
                .setIndicatorInterval(20)
                .startTurning(3600);
        // Banner taps use the same type-to-screen mapping as list rows, with a single banner event
        // id logged before branching.
        mBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<MyServiceIndexModel.BannerBean>() {
            @Override
            public void onPageClick(int position, MyServiceIndexModel.BannerBean bannerBean) {
                String itemType = bannerBean.getItem().getItem_type();
                CYJStatInterface.onEvent("1000060008", null);
                if (itemType.equals("webview")) {
                    //webview
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    bundle.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    bundle.putString("web_url", bannerBean.getItem().getItem_url());
                    bundle.putString("service_title_name", "");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);//webview
                } else if (itemType.equals("news")) {
                    //文章
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerBean.getItem().getItem_url());
                    bundle.putString("contentid", bannerBean.getItem().getItem_id());
                    bundle.putString("news_type", "article");
                    Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);
                } else if (itemType.equals("hdb")) {
                    //活动
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    bundle.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    bundle.putString("web_url", bannerBean.getItem().getItem_url());
                    bundle.putString("service_title_name", "service_act_name");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                } else if (itemType.equals("merchants")) {
                    //商家
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    bundle.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    bundle.putString("web_url", bannerBean.getItem().getItem_url());
                    bundle.putString("service_title_name", "service_business_name");
                    bundle.putString("service_title_name_tag", bannerBean.getTitle());
                    bundle.putString("business_id", String.valueOf(bannerBean.getItem().getItem_id()));
                    bundle.putBoolean("share_switch", true);
                    bundle.putBoolean("cs_switch", false);
                    bundle.putBoolean("IS_AD_PAGE_TAG", true);
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);//webview
                } else if (bannerBean.getItem().getItem_type().equals("business")) {
                    //培训
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    bundle.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    bundle.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    bundle.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    bundle.putString("business_id", bannerBean.getItem().getItem_id());
                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, bundle);
                } else {
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
            }
        });
    }

    /** 获取商家筛选配置 **/
    private void getBusinessConfig() {
        // Retrofit call for the merchant filter configuration; it is not tied to the presenter.
        Call<CallBackFilterModel> call = AppClient.getInstance().getUserService().businessFilterPull();
        call.enqueue(new Callback<CallBackFilterModel>() {
            @Override
            public void onResponse(Call<CallBackFilterModel> call, Response<CallBackFilterModel> response) {
                // The body is cached through ConfigUtil only when present and its code is 0; other
                // codes and failures leave any earlier cached config in place.
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        ConfigUtil.getInstance().saveBusinessFilterModel(response.body());
                    }
                }
            }
    
            @Override
            public void onFailure(Call<CallBackFilterModel> call, Throwable t) {
        
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isFirstLoad makes the next onResume trigger a page-1 refresh.
        isFirstLoad = false;
        // The views are reset to the empty state only when binding has happened, meaning
        // swipeRefreshLayout is non-null.
        if (swipeRefreshLayout != null) {
            news_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            center_img.setImageResource(R.drawable.cyj_video_empty);
            error_tv_text.setText("无内容");
            reload_tv.setVisibility(View.GONE);
            swipeRefreshLayout.endRefreshing();
        }
        // Detaches and drops the presenter, so the next refresh or load-more creates a new one.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        // A load-more still pending when the view goes away is closed: it stays enabled if the
        // adapter holds rows and is disabled when the list is empty.
        if (isLoadMore) {
            isLoadMore = false;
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
