/*
 * Drives a scrolling home screen that combines a banner carousel and a paged grid of star items
 * from one Retrofit request with a paged, filterable business list from another. processLogic
 * starts both requests. initHeaderData fills the banner and the grid, while initListData merges
 * list pages into business_list according to three shared flags (refresh, filter, loadMore), the
 * shared page counter and businessKeyMap. Pull-to-refresh, the reload button, resume and filter
 * choices from the cascading menu all reset page to 1 and set a flag before calling initListData,
 * whereas load-more raises page first. A bar of three filter tabs is laid over a placeholder in
 * the scroll content and pinned while scrolling, and taps on banners, grid cells and list rows are
 * routed to detail screens by their type.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.cascade.CascadingMenuPopWindow_2;
import com.gallenia.topnews.cascade.CascadingMenuViewOnSelectListener;
import com.gallenia.topnews.model.CallBackBusinessIndexModel;
import com.gallenia.topnews.model.CallBackBusinessListModel;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.BusinessListActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.activity.search.JoinSearchFragment_v3;
import com.gallenia.topnews.ui.activity.search.SearchBusinessListActivity;
import com.gallenia.topnews.ui.adapter.BusinessListAdapter;
import com.gallenia.topnews.ui.adapter.BusinessListAdapter_3;
import com.gallenia.topnews.ui.adapter.JXViewPagerAdapter;
import com.gallenia.topnews.ui.adapter.JxGridViewAdapter;
import com.gallenia.topnews.ui.view.CustomScrollView;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.donkingliang.banner.CustomBanner;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 加盟首页  V3版本
 */
public class JoinIndexFragemnt_v3 extends BaseFragment implements IOnSearchClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Cached root view: loadViewLayout inflates it only while this field is null, so later calls
     * hand back the same view tree with its bound state intact.
     */
    private View view = null;
    /**
     * Wired to this fragment through setDelegate, so pull-down lands in
     * onBGARefreshLayoutBeginRefreshing and pull-up in onBGARefreshLayoutBeginLoadingMore;
     * initHeaderData calls endRefreshing on every outcome.
     */
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;

    /**
     * Refilled by setBean after each header response with code 0, using bannerBeanList as its
     * pages.
     */
    @BindView(R.id.banner)
    CustomBanner mBanner;

    @BindView(R.id.center_img)
    ImageView center_img;

    @BindView(R.id.all_business_layout)
    LinearLayout all_business_layout;

    /**
     * Sits inside error_view; tapping it reruns the header request and reloads list page 1 in
     * refresh mode.
     */
    @BindView(R.id.reload_tv)
    TextView reload_tv;
    /**
     * Shown whenever a header request fails or returns no usable body, and hidden only by a header
     * response with code 0.
     */
    @BindView(R.id.error_view)
    RelativeLayout error_view;

    /**
     * The three filter tabs pass indices 0, 1 and 2 to showPopMenu; the cascading menu reports the
     * same index back as sel_pos, which picks the matching filterModel entry.
     */
    @BindView(R.id.hangye_layout)
    LinearLayout hangye_layout;
    @BindView(R.id.diyu_layout)
    LinearLayout diyu_layout;
    @BindView(R.id.jine_layout)
    LinearLayout jine_layout;
    /**
     * Each tab label shows the key of the last menu choice and goes back to its default text on
     * pull-to-refresh.
     */
    @BindView(R.id.hangye_tv)
    TextView hangye_tv;
    @BindView(R.id.diyu_tv)
    TextView diyu_tv;
    @BindView(R.id.jine_tv)
    TextView jine_tv;
    @BindView(R.id.top_header_height_layout)
    LinearLayout top_header_height_layout;
    @BindView(R.id.ic_search)
    TextView ic_search;

    /**
     * Becomes visible when a refresh or filter page has rows and is hidden when that page is empty
     * or a load-more returns nothing; tapping it requests the next page.
     */
    @BindView(R.id.load_more_tv)
    TextView load_more_tv;
    /**
     * Spinner for a load-more request: made visible before the request and hidden in both the
     * success and failure paths of initListData.
     */
    @BindView(R.id.pro_bar)
    ProgressBar pro_bar;

    /**
     * List of business_list rows; looked up by id in bindViews rather than bound, and its first
     * layout pass triggers the bar-positioning listener.
     */
    com.gallenia.topnews.ui.view.NoScrollListView rec_view;

    /**
     * lin_layout_holder is the placeholder that marks where the filter bar belongs in the scroll
     * content; lin_layout_real is the bar the user sees, moved with setTranslationY to follow the
     * holder or the scroll offset.
     */
    LinearLayout lin_layout_holder;
    LinearLayout lin_layout_real;
    private CustomScrollView scrollView;
    /**
     * Full cover made visible before the first requests; hidden by the header callback, at once on
     * failure and after a delay on a response.
     */
    @BindView(R.id.loading_layout)
    LinearLayout loading_layout;

    //明星批量股权块
    @BindView(R.id.mingxing_text_layout)
    LinearLayout mingxing_text_layout;

    /**
     * Pager of GridView pages built by initJxViewPager, each page holding up to mPageSize star
     * items.
     */
    @BindView(R.id.jingxuan_pager)
    ViewPager jingxuan_pager;

    /**
     * Star items from the header response, cleared and refilled on each code-0 response before the
     * pager is rebuilt from them.
     */
    private List<ModelBusiness> listDatas = new ArrayList<>();
    /**
     * Page size for the star grid; with 10 items the pager gets ceil(10 / 4) = 3 pages holding 4,
     * 4 and 2 items.
     */
    private int mPageSize = 4;//每页显示的最大的数量
    /**
     * Number of star pages; also sizes ivPoints and bounds the loop that recolors the dots on page
     * change.
     */
    private int totalPage;//总页数


    /**
     * One GridView per star page, rebuilt from scratch on each initJxViewPager call and handed to
     * JXViewPagerAdapter.
     */
    private List<View> viewPagerList;
    private int lastPos = 0;
    /**
     * Indicator dots in page order, so index i is the dot for pager position i.
     */
    private ImageView[] ivPoints;

    @BindView(R.id.points_layout)
    LinearLayout points_layout;
    /**
     * Set true when a finger goes down on the scroll view and false when a filter tab is tapped.
     */
    private boolean isScroll;


    @BindView(R.id.tv_text)
    TextView tv_text;


    /**
     * Inflater from the first loadViewLayout call, stored together with the cached view.
     */
    LayoutInflater inflater = null;

    //加盟列表适配器
    BusinessListAdapter businessListAdapter;
    /**
     * businessListAdapter_3 reads business_list directly, so every change to that list in this
     * class is followed by notifyDataSetChanged.
     */
    BusinessListAdapter_3 businessListAdapter_3;
    /**
     * Rows of the main list: replaced by refresh or filter responses and appended to by load-more;
     * click handlers and the consult popup index into it by row position.
     */
    List<ModelBusiness> business_list = new ArrayList<>();
    /**
     * Banner entries from the latest code-0 header response; cleared and refilled before setBean.
     */
    List<CallBackBusinessIndexModel.ContentBean.BannerBean> bannerBeanList=new ArrayList<>();

    /**
     * Consult popup, recreated on each showCusPopWindow call; its dismiss listener restores full
     * window alpha.
     */
    PopupWindow cusPopWindow;

    /**
     * Filter menu, built lazily from filterModel on the first tab tap and reused for later taps.
     */
    private CascadingMenuPopWindow_2 cascadingMenuPopWindow = null;
    /**
     * Index of the tab whose menu was last opened; tapping that same tab while the menu shows
     * closes it and resets this to -1.
     */
    private int select_pos_old = -1;

    /**
     * Value codes of the current filter choices, "0" at start and after pull-to-refresh.
     */
    private String hangye_value = "0";
    private String diyu_value = "0";
    private String jine_value = "0";

    /**
     * Query parameters sent with each list request, keyed by the filter entry keys from
     * filterModel; empty until a menu choice or a pull-to-refresh writes into it, so the first
     * request carries no filter values.
     */
    private Map<String, String> businessKeyMap = new HashMap<>();
    /**
     * 1-based page number for the list request. Load-more raises it before requesting, a failed
     * load-more lowers it again, and refresh, reload, resume and filter choices set it back to 1.
     */
    private int page = 1;
    /**
     * These three flags tell initListData how to merge the next successful response. Refresh and
     * filter are cleared only when a code-0 response arrives, so after a failure they still apply
     * to the next response. loadMore is also cleared when its request fails.
     */
    boolean refresh = false;
    boolean loadMore = false;
    boolean filter = false;
    /**
     * dp offset added to the bar's top when a filter tab scrolls the view; initJxViewPager lowers
     * it to 594 once star items are shown.
     */
    float header_height = 608;//初始高度 最后定位用

    /**
     * Created once in bindViews with this fragment as its listener, so a submitted keyword comes
     * back through OnSearchClick.
     */
    private JoinSearchFragment_v3 searchFragment;


    /**
     * Inflates with a null parent only on the first call; later calls reuse the cached view.
     */
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_business_join_v3, null);
            this.inflater = inflater;
        }
        return view;
    }

    /**
     * Must run before processLogic, which uses the views found here and the search dialog created
     * here.
     */
    @Override
    protected void bindViews(View view) {

        // Binds the annotated fields against rootView; the four views below are found through the
        // view parameter instead.
        ButterKnife.bind(this, rootView);

        lin_layout_holder = (LinearLayout) view.findViewById(R.id.lin_layout_holder);
        lin_layout_real = (LinearLayout) view.findViewById(R.id.lin_layout_real);
        scrollView = (CustomScrollView) view.findViewById(R.id.scrollView);
        rec_view = (com.gallenia.topnews.ui.view.NoScrollListView) view.findViewById(R.id.rec_view);

        // Only created here; the search icon click shows it from setListener.
        searchFragment = JoinSearchFragment_v3.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    /**
     * Order matters: filter config is taken from cache or requested, the bar listeners and list
     * adapter are installed, then the cover is shown and both requests start with refresh set so
     * the first list response replaces the list.
     */
    @Override
    protected void processLogic() {
        // Uses the cached filter config when present; only when it is missing does a network
        // request fill filterModel later.
        filterModel = ConfigUtil.getInstance().getBusinessFilterModel();
        if (filterModel == null) {
            getBusinessConfig();
        }
        //定位界面置顶
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot global layout listener on rec_view: it places the visible bar over the
                // placeholder once layout has run, then removes itself.
                int screenH = getScreenHeight();
                int statusBarH = getStatusBarHeight(getActivity());
                int tabH = lin_layout_holder.getHeight();
                int i = screenH - statusBarH - tabH - 48;
                // Moves the bar down to the placeholder's top inside the scroll content, e.g. a
                // holder top of 900 px gives a translation of 900.
                lin_layout_real.setTranslationY(lin_layout_holder.getTop());
                lin_layout_real.setVisibility(View.VISIBLE);
                // A zero holder height means the placeholder has no size yet, so the bar is hidden
                // and positioned again after 1000 ms instead of showing at a stale offset.
                if(tabH==0){
                    lin_layout_real.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lin_layout_real.setTranslationY(lin_layout_holder.getTop());
                            lin_layout_real.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }

                // Removing the listener keeps this positioning to one run; scroll callbacks take
                // over afterwards.
                rec_view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
        // Registered on rec_view because the placeholder's final position is known only after the
        // list below it has been laid out.
        rec_view.getViewTreeObserver().addOnGlobalLayoutListener(listener);


        // Returns false so the scroll view still receives and handles the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });
        // Each scroll step sets the bar's translation to the larger of the scroll offset and the
        // holder's top.
        scrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int t, int ol, int ot) {
                // With the holder top at 900 px, a scroll offset of 400 keeps the bar at 900 over
                // its placeholder; at 1200 the bar follows the offset to 1200, which keeps it at
                // the top edge of the visible area.
                int max = Math.max(t, lin_layout_holder.getTop());

                lin_layout_real.setTranslationY(max);
            }
        });


        // The adapter keeps a reference to business_list, which later responses change in place.
        businessListAdapter_3 = new BusinessListAdapter_3(getActivity(), business_list);
        rec_view.setAdapter(businessListAdapter_3);
        swipeRefreshLayout.setDelegate(this);
        // Refresh header styling and texts for the pull-down and loading-more states.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.title_red_v3);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));
        refreshViewHolder.setLoadingMoreText("加载中");
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        swipeRefreshLayout.setIsShowLoadingMoreView(true);

        // Each tab click scrolls to the bar's top plus header_height converted by Utils.dip2px,
        // then opens the menu for that tab's index.
        hangye_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isScroll = false;
                int top = lin_layout_real.getTop();
                scrollView.smoothScrollTo(0, Utils.dip2px(getActivity(), header_height) + top);
                showPopMenu(0);
            }
        });
        diyu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isScroll = false;
                int top = lin_layout_real.getTop();
                scrollView.smoothScrollTo(0, Utils.dip2px(getActivity(), header_height) + top);
                showPopMenu(1);
            }
        });
        jine_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isScroll = false;
                int top = lin_layout_real.getTop();
                scrollView.smoothScrollTo(0, Utils.dip2px(getActivity(), header_height) + top);
                showPopMenu(2);
            }
        });

        // Cover stays up until initHeaderData's callback hides it.
        loading_layout.setVisibility(View.VISIBLE);
        initHeaderData();
        // Set before the request so the first code-0 response takes the replace path.
        refresh = true;
        initListData();

    }

    /**
     * Screen height in pixels from the display metrics.
     */
    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, so the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Picks one of four paths: no filter config shows a toast; an open menu either closes (same
     * tab) or switches content (other tab); a menu not yet created is built and shown; an existing
     * hidden menu is shown again with the window dimmed.
     */
    private void showPopMenu(int sel) {
        if (filterModel != null && filterModel.getContent() != null) {
            // Open menu: a second tap on the same tab closes it, while a tap on a different tab
            // swaps its content in place without reopening.
            if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
                if (sel == select_pos_old) {
                    select_pos_old = -1;
                    setBackgroundAlpha(1f);
                    cascadingMenuPopWindow.dismiss();
                } else {
                    cascadingMenuPopWindow.refreshData(sel);
                    select_pos_old = sel;
                }
            } else if (cascadingMenuPopWindow == null) {
                // First use builds the menu from filterModel and attaches the selection listener
                // that applies choices to the list.
                cascadingMenuPopWindow = new CascadingMenuPopWindow_2(getActivity(), filterModel);
                cascadingMenuPopWindow.refreshData(sel);
                select_pos_old = sel;
                cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
                cascadingMenuPopWindow.refreshData(sel);
                // Anchored top-right, offset down by 48 dp plus the status bar height.
                cascadingMenuPopWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, Utils.dip2px(getActivity(), 48) + getStatusBarHeight(getActivity()));
            } else {
                // Reopening an existing menu dims the window to 0.9 alpha before it shows.
                cascadingMenuPopWindow.refreshData(sel);
                select_pos_old = sel;
                setBackgroundAlpha(0.9f);
                cascadingMenuPopWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, Utils.dip2px(getActivity(), 48) + getStatusBarHeight(getActivity()));
            }
            // Registered on every call with a configured filter, so any dismissal brings the
            // window back to full alpha.
            cascadingMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        } else {
            ToastUtils.showToast("数据异常");
        }
    }

    /**
     * 设置屏幕透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host window's attributes; 1 is fully opaque and 0.9 dims it
        // while a popup is shown.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Forwards the typed keyword in a bundle to SearchBusinessListActivity.
     */
    @Override
    public void OnSearchClick(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(SearchBusinessListActivity.JOIN_KEY_WORD, keyword);
        Utils.startActivity(mContext, SearchBusinessListActivity.class, bundle);
    }

    //加盟筛选项
    private CallBackFilterModel filterModel;

    /**
     * 获取筛选项配置信息
     */
    private void getBusinessConfig() {
        // Fills filterModel, which holds the tab entries at indices 0, 1 and 2; while it is null,
        // tab taps show a toast.
        Call<CallBackFilterModel> call = AppClient.getInstance().getUserService().businessFilterPull();
        call.enqueue(new Callback<CallBackFilterModel>() {
            @Override
            public void onResponse(Call<CallBackFilterModel> call, Response<CallBackFilterModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        // Only a code-0 response is kept, in both the ConfigUtil cache and the
                        // field, so later launches skip this request.
                        ConfigUtil.getInstance().saveBusinessFilterModel(response.body());
                        filterModel = response.body();
                    }
                }
            }

            // A failure leaves filterModel null and nothing retries here; the next processLogic
            // call requests it again only while the cache is empty.
            @Override
            public void onFailure(Call<CallBackFilterModel> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the banner and star items; both are replaced on a code-0 response, and any outcome
     * ends the pull-down refresh indicator.
     */
    public void initHeaderData() {
        Call<CallBackBusinessIndexModel> call = AppClient.getInstance().getApiService().getBusinessIndexV3();
        call.enqueue(new Callback<CallBackBusinessIndexModel>() {
            @Override
            public void onResponse(Call<CallBackBusinessIndexModel> call, Response<CallBackBusinessIndexModel> response) {
                // The error view is shown first and then cleared below only on success, so a null
                // body or non-zero code leaves it visible.
                error_view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.endRefreshing();
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        error_view.setVisibility(View.GONE);
                        // Banner data and star items are replaced, not merged, then handed to
                        // setBean and initJxViewPager.
                        bannerBeanList.clear();
                        bannerBeanList.addAll(response.body().getContent().getBanner());
                        setBean(bannerBeanList);
                        listDatas.clear();
                        listDatas.addAll(response.body().getContent().getStar());
                        initJxViewPager();
                    }
                }
                // The loading cover is removed 500 ms after any response. On
                // failure it is removed at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_layout.setVisibility(View.GONE);
                    }
                }, 500);
            }

            // Network failure hides the cover at once, shows the error view with its reload button
            // and ends the refresh indicator.
            @Override
            public void onFailure(Call<CallBackBusinessIndexModel> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                error_view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.endRefreshing();
                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the page in page filtered by businessKeyMap, both read when the call is made. How
     * the result is merged depends on the refresh, filter and loadMore flags, and a null body or
     * non-zero code leaves the list and all flags unchanged.
     */
    public void initListData() {
        // The call runs asynchronously; its callback decides how the rows are merged.
        Call<CallBackBusinessListModel> call = AppClient.getInstance().getApiService().getBusinessListV3(businessKeyMap, page);
        call.enqueue(new Callback<CallBackBusinessListModel>() {
            @Override
            public void onResponse(Call<CallBackBusinessListModel> call, Response<CallBackBusinessListModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        // Refresh replaces the whole list with page 1; the load-more link is shown
                        // only when that page has rows.
                        if (refresh) {
                            refresh = false;
                            business_list.clear();
                            business_list.addAll(response.body().getContent().getData());
                            businessListAdapter_3.notifyDataSetChanged();
                            if(response.body().getContent().getData().size()>0){
                                load_more_tv.setVisibility(View.VISIBLE);
                            }else {
                                load_more_tv.setVisibility(View.GONE);
                            }
                        }
                        // A filter change replaces the list, an empty result too. "Load more" is
                        // shown only when the new page has rows.
                        if (filter) {
                            filter = false;
                            business_list.clear();
                            business_list.addAll(response.body().getContent().getData());
                            businessListAdapter_3.notifyDataSetChanged();
                            if (response.body().getContent().getData().size() > 0) {
                                load_more_tv.setVisibility(View.VISIBLE);
                            } else {
                                load_more_tv.setVisibility(View.GONE);
                            }
                        }
                        // Load-more appends the page, ends the loading footer and hides the
                        // spinner.
                        if (loadMore) {
                            loadMore = false;
                            swipeRefreshLayout.endLoadingMore();
                            pro_bar.setVisibility(View.GONE);
                            // Rows present: append and scroll to 36 dp below the list's bottom.
                            // None: hide the load-more link and show a toast; page keeps its
                            // raised value.
                            if (response.body().getContent().getData() != null && response.body().getContent().getData().size() > 0) {
                                business_list.addAll(response.body().getContent().getData());
                                businessListAdapter_3.notifyDataSetChanged();
                                scrollView.smoothScrollTo(0, rec_view.getBottom() + Utils.dip2px(getActivity(), 36));
                            } else {
                                load_more_tv.setVisibility(View.GONE);
                                ToastUtils.showToast("没有更多数据了");
                            }
                        }
                    }
                }

            }

            // Only a pending load-more is undone here: page goes back by one, so after page 3
            // fails a new tap asks for page 3 again. Refresh and filter flags stay set for the
            // next response.
            @Override
            public void onFailure(Call<CallBackBusinessListModel> call, Throwable t) {
                if (loadMore) {
                    loadMore = false;
                    swipeRefreshLayout.endLoadingMore();
                    pro_bar.setVisibility(View.GONE);
                    page = page - 1;
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Rebinds the banner with the given entries and sets the click routing for its pages.
     */
    private void setBean(List<CallBackBusinessIndexModel.ContentBean.BannerBean> beans) {
        // Pages are rounded ImageViews filled by Glide with a center crop plus GlideRoundTransform
        // of radius 4; paging starts with a 3600 interval and indicator spacing 20.
        mBanner.setPages(new CustomBanner.ViewCreator<CallBackBusinessIndexModel.ContentBean.BannerBean>() {

            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_business_top_banner_img_shape));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // setElevation exists only from API 21 on, so older devices get no shadow.
                if (Build.VERSION.SDK_INT >= 21) {
                    imageView.setElevation(Utils.dip2px(getActivity(), 2));
                }
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, CallBackBusinessIndexModel.ContentBean.BannerBean entity) {
                Glide.with(context)
                        .load(entity.getImage_url())
                        .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                        .into((ImageView) view);
            }
        }, beans)
                .setIndicatorInterval(20)
                .startTurning(3600);

        // Reports a stat event through CYJStatInterface, then routes by item_type: webview, hdb
        // and merchants open ActServiceDetailActivity with differing extras, news opens
        // NewsDetailActivity, business opens CollegeLessionDetailActivity, and any other type
        // shows a toast.
        mBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<CallBackBusinessIndexModel.ContentBean.BannerBean>() {
            @Override
            public void onPageClick(int position, CallBackBusinessIndexModel.ContentBean.BannerBean bannerBean) {
                //首先检查格式
                String itemType = bannerBean.getItem().getItem_type();

                CYJStatInterface.onEvent("1000060008", null);
                if (itemType.equals("webview")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    b.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    b.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    b.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    b.putString("web_url", bannerBean.getItem().getItem_url());
                    // For webview the banner's own title becomes the screen title; hdb and
                    // merchants pass fixed title keys instead.
                    b.putString("service_title_name", bannerBean.getTitle());

                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                } else if (itemType.equals("news")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerBean.getItem().getItem_url());
                    bundle.putString("contentid", bannerBean.getItem().getItem_id());
                    bundle.putString("news_type", "article");
                    Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);
                } else if (itemType.equals("hdb")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    b.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    b.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    b.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    b.putString("web_url", bannerBean.getItem().getItem_url());
                    b.putString("service_title_name", "service_act_name");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                } else if (itemType.equals("merchants")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    b.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    b.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    b.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    b.putString("web_url", bannerBean.getItem().getItem_url());
                    // merchants also passes the banner title as a tag, the item id as business_id,
                    // sharing on, cs off and the ad-page flag.
                    b.putString("service_title_name", "service_business_name");
                    b.putString("service_title_name_tag", bannerBean.getTitle());

                    b.putString("business_id", String.valueOf(bannerBean.getItem().getItem_id()));
                    b.putBoolean("share_switch", true);
                    b.putBoolean("cs_switch", false);

                    b.putBoolean("IS_AD_PAGE_TAG", true);
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                } else if(bannerBean.getItem().getItem_type().equals("business")){
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.getItem().getShare().getShare_title());
                    b.putString("share_desc", bannerBean.getItem().getShare().getShare_desc());
                    b.putString("share_link", bannerBean.getItem().getShare().getShare_link());
                    b.putString("share_image", bannerBean.getItem().getShare().getShare_image());
                    b.putString("business_id", bannerBean.getItem().getItem_id());
                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, b);
                }else {
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
            }
        });
    }

    /**
     * Does nothing when listDatas is empty, so the pager and its header keep their previous
     * visibility.
     */
    private void initJxViewPager() {
        if (listDatas != null && listDatas.size() > 0) {
            // With star items shown, the tab scroll target uses 594 dp instead of the initial 608.
            header_height = 594;
            jingxuan_pager.setVisibility(View.VISIBLE);
            mingxing_text_layout.setVisibility(View.VISIBLE);
            // ceil(size / mPageSize) in floating point: 9 items give 9 * 1.0 / 4 = 2.25, rounded
            // up to 3 pages.
            totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
            viewPagerList = new ArrayList<>();
            for (int i = 0; i < totalPage; i++) {
                final GridView gridView = (GridView) View.inflate(getActivity(), R.layout.item_gridview, null);
                // Each adapter gets the full list plus its page index and page size, from which it
                // presumably picks its slice.
                gridView.setAdapter(new JxGridViewAdapter(getActivity(), listDatas, i, mPageSize));
                // Same routing as a main list row click, but the item comes from this grid's
                // adapter at the tapped position.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long i1) {
                        Object obj = gridView.getItemAtPosition(i);
                        // Cells whose item is null or not a ModelBusiness are ignored.
                        if (obj != null && obj instanceof ModelBusiness) {
                            ModelBusiness business = (ModelBusiness) obj;
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("InvestmentID", "" + business.getProject_id());
                            CYJStatInterface.onEvent("2000190001", parameters);
                            // merchants items open the detail screen with detail URL, share data
                            // and the desc, invest and back values under FeedbackActivity keys.
                            if (business.getModel().equals("merchants")) {
                                Bundle b = new Bundle();
                                b.putString("share_title", business.getShare().getShare_title());
                                b.putString("share_desc", business.getShare().getShare_desc());
                                b.putString("share_link", business.getShare().getShare_link());
                                b.putString("share_image", business.getShare().getShare_image());
                                b.putString("web_url", business.getDetailurl());

                                b.putString("business_id", String.valueOf(business.getProject_id()));
                                b.putBoolean("share_switch", true);
                                b.putBoolean("cs_switch", false);
                                b.putString(FeedbackActivity.BUSINESS_DESC, business.getDesc());
                                b.putString(FeedbackActivity.BUSINESS_MONEY, business.getInvest());
                                b.putString(FeedbackActivity.BUSINESS_COUNT, business.getBack());
                                b.putString("business_img", business.getImageurl());

                                b.putString("service_title_name", "service_business_name");
                                b.putString("service_title_name_tag", business.getProject_name());

                                Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);

                            } else if (business.getModel().equals("ad_style_2") || business.getModel().equals("ad_style_1") || business.getModel().equals("ad_style_3")) {
                                // ad_style_1, ad_style_2 and ad_style_3 items report a second stat
                                // event and then route by their item's type, as banner taps do.
                                String itemType = business.getItem().getItem_type();
                                HashMap<String, String> parameters2 = new HashMap<>();
                                parameters2.put("bsn_big_click_id", "" + business.getProject_id());
                                CYJStatInterface.onEvent("90000200006", parameters2);
                                if (itemType.equals("webview")) {
                                    Bundle b = new Bundle();
                                    b.putString("share_title", business.getItem().getShare().getShare_title());
                                    b.putString("share_desc", business.getItem().getShare().getShare_desc());
                                    b.putString("share_link", business.getItem().getShare().getShare_link());
                                    b.putString("share_image", business.getItem().getShare().getShare_image());
                                    b.putString("web_url", business.getItem().getItem_url());
                                    b.putString("service_title_name", "广告");
                                    b.putBoolean("IS_AD_PAGE_TAG", true);
                                    b.putString("service_title_name_tag", business.getProject_name());
                                    b.putBoolean("share_switch", false);

                                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                                } else if (itemType.equals("news")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", business.getItem().getItem_url());
                                    bundle.putString("contentid", business.getItem().getItem_id());
                                    bundle.putString("news_type", "article");
                                    Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);
                                } else if (itemType.equals("hdb")) {
                                    Bundle b = new Bundle();
                                    b.putString("share_title", business.getItem().getShare().getShare_title());
                                    b.putString("share_desc", business.getItem().getShare().getShare_desc());
                                    b.putString("share_link", business.getItem().getShare().getShare_link());
                                    b.putString("share_image", business.getItem().getShare().getShare_image());
                                    b.putString("web_url", business.getItem().getItem_url());
                                    b.putString("service_title_name", "service_act_name");
                                    b.putString("service_title_name_tag", business.getProject_name());

                                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                                } else if (itemType.equals("merchants")) {
                                    Bundle b = new Bundle();
                                    b.putString("share_title", business.getItem().getShare().getShare_title());
                                    b.putString("share_desc", business.getItem().getShare().getShare_desc());
                                    b.putString("share_link", business.getItem().getShare().getShare_link());
                                    b.putString("share_image", business.getItem().getShare().getShare_image());
                                    b.putString("web_url", business.getItem().getItem_url());
                                    b.putString("service_title_name", "service_business_name");
                                    b.putString("service_title_name_tag", business.getProject_name());
                                    b.putString("business_id", String.valueOf(business.getProject_id()));
                                    b.putBoolean("share_switch", true);
                                    b.putBoolean("cs_switch", false);
                                    b.putBoolean("IS_AD_PAGE_TAG", true);
                                    b.putString(FeedbackActivity.BUSINESS_DESC, business.getDesc());
                                    b.putString(FeedbackActivity.BUSINESS_MONEY, business.getInvest());
                                    b.putString(FeedbackActivity.BUSINESS_COUNT, business.getBack());
                                    b.putString("business_img", business.getImageurl());

                                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                                } else if(business.getItem().getItem_type().equals("business")){
                                    Bundle b = new Bundle();
                                    b.putString("share_title", business.getItem().getShare().getShare_title());
                                    b.putString("share_desc", business.getItem().getShare().getShare_desc());
                                    b.putString("share_link", business.getItem().getShare().getShare_link());
                                    b.putString("share_image", business.getItem().getShare().getShare_image());
                                    b.putString("business_id", business.getItem().getItem_id());
                                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, b);
                                }else {
                                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                                }
                            }

                        }

                    }
                });
                // Pages are added in index order, so pager position i shows page i.
                viewPagerList.add(gridView);
            }
            // A new adapter replaces the old one on every rebuild.
            jingxuan_pager.setAdapter(new JXViewPagerAdapter(viewPagerList));

            /**--添加点到指示器--*/
            ivPoints = new ImageView[totalPage];
            // Clearing old dots first keeps repeated rebuilds from piling up indicators.
            points_layout.removeAllViews();
            for (int i = 0; i < totalPage; i++) {
                ivPoints[i] = new ImageView(getActivity());
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.shape_business_jx_point_select);
                } else {
                    ivPoints[i].setImageResource(R.drawable.shape_business_jx_point_unselect);
                }
                // Padding is in pixels, not dp.
                ivPoints[i].setPadding(8, 8, 8, 8);
                points_layout.addView(ivPoints[i]);
            }
            // On every page change all dots are reset and only the one at the new position gets
            // the selected shape.
            jingxuan_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < totalPage; i++) {
                        if (i == position) {
                            ivPoints[i].setImageResource(R.drawable.shape_business_jx_point_select);
                        } else {
                            ivPoints[i].setImageResource(R.drawable.shape_business_jx_point_unselect);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the one-shot layout listener so it can remove itself by reference.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener = null;


    /**
     * Registers the click handlers for list rows, search, the all-businesses link, reload,
     * load-more and the row consult button.
     */
    @Override
    protected void setListener() {
        rec_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes business_list, which backs the adapter.
                ModelBusiness business = business_list.get(position);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("InvestmentID", "" + business.getProject_id());
                CYJStatInterface.onEvent("2000190001", parameters);
                // Routing matches the star grid: merchants opens the detail page directly, ad
                // styles route by item type, and other models do nothing beyond the stat event.
                if (business.getModel().equals("merchants")) {

                    Bundle b = new Bundle();
                    b.putString("share_title", business.getShare().getShare_title());
                    b.putString("share_desc", business.getShare().getShare_desc());
                    b.putString("share_link", business.getShare().getShare_link());
                    b.putString("share_image", business.getShare().getShare_image());
                    b.putString("web_url", business.getDetailurl());

                    b.putString("business_id", String.valueOf(business.getProject_id()));
                    b.putBoolean("share_switch", true);
                    b.putBoolean("cs_switch", false);
                    b.putString(FeedbackActivity.BUSINESS_DESC, business.getDesc());
                    b.putString(FeedbackActivity.BUSINESS_MONEY, business.getInvest());
                    b.putString(FeedbackActivity.BUSINESS_COUNT, business.getBack());
                    b.putString("business_img", business.getImageurl());

                    b.putString("service_title_name", "service_business_name");
                    b.putString("service_title_name_tag", business.getProject_name());

                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);

                } else if (business.getModel().equals("ad_style_2") || business.getModel().equals("ad_style_1") || business.getModel().equals("ad_style_3")) {
                    // Ad rows report a second stat event before routing by item type.
                    String itemType = business.getItem().getItem_type();
                    HashMap<String, String> parameters2 = new HashMap<>();
                    parameters2.put("bsn_big_click_id", "" + business.getProject_id());
                    CYJStatInterface.onEvent("90000200006", parameters2);
                    if (itemType.equals("webview")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", business.getItem().getShare().getShare_title());
                        b.putString("share_desc", business.getItem().getShare().getShare_desc());
                        b.putString("share_link", business.getItem().getShare().getShare_link());
                        b.putString("share_image", business.getItem().getShare().getShare_image());
                        b.putString("web_url", business.getItem().getItem_url());
                        b.putString("service_title_name", "广告");
                        b.putBoolean("IS_AD_PAGE_TAG", true);
                        b.putString("service_title_name_tag", business.getProject_name());
                        b.putBoolean("share_switch", false);

                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    } else if (itemType.equals("news")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", business.getItem().getItem_url());
                        bundle.putString("contentid", business.getItem().getItem_id());
                        bundle.putString("news_type", "article");
                        Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);
                    } else if (itemType.equals("hdb")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", business.getItem().getShare().getShare_title());
                        b.putString("share_desc", business.getItem().getShare().getShare_desc());
                        b.putString("share_link", business.getItem().getShare().getShare_link());
                        b.putString("share_image", business.getItem().getShare().getShare_image());
                        b.putString("web_url", business.getItem().getItem_url());
                        b.putString("service_title_name", "service_act_name");
                        b.putString("service_title_name_tag", business.getProject_name());

                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    } else if (itemType.equals("merchants")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", business.getItem().getShare().getShare_title());
                        b.putString("share_desc", business.getItem().getShare().getShare_desc());
                        b.putString("share_link", business.getItem().getShare().getShare_link());
                        b.putString("share_image", business.getItem().getShare().getShare_image());
                        b.putString("web_url", business.getItem().getItem_url());
                        b.putString("service_title_name", "service_business_name");
                        b.putString("service_title_name_tag", business.getProject_name());
                        b.putString("business_id", String.valueOf(business.getProject_id()));
                        b.putBoolean("share_switch", true);
                        b.putBoolean("cs_switch", false);
                        b.putBoolean("IS_AD_PAGE_TAG", true);
                        b.putString(FeedbackActivity.BUSINESS_DESC, business.getDesc());
                        b.putString(FeedbackActivity.BUSINESS_MONEY, business.getInvest());
                        b.putString(FeedbackActivity.BUSINESS_COUNT, business.getBack());
                        b.putString("business_img", business.getImageurl());

                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    } else if(business.getItem().getItem_type().equals("business")){
                        Bundle b = new Bundle();
                        b.putString("share_title", business.getItem().getShare().getShare_title());
                        b.putString("share_desc", business.getItem().getShare().getShare_desc());
                        b.putString("share_link", business.getItem().getShare().getShare_link());
                        b.putString("share_image", business.getItem().getShare().getShare_image());
                        b.putString("business_id", business.getItem().getItem_id());
                        Utils.startActivity(getActivity(),  CollegeLessionDetailActivity.class, b);
                    }else {
                        ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                    }
                }
            }
        });

        // Opens the search dialog created in bindViews; results come back through OnSearchClick.
        ic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFragment.show(getFragmentManager(), "JoinSearchFragment");
            }
        });
        all_business_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivity(getActivity(), BusinessListActivity.class);
            }
        });

        // Reload repeats the startup loads: header, then list page 1 in refresh mode.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initHeaderData();
                refresh = true;
                page = 1;
                initListData();
            }
        });

        // Same steps as pull-up load-more: spinner on, flag set, page raised, request sent.
        load_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pro_bar.setVisibility(View.VISIBLE);
                loadMore = true;
                page = page + 1;
                initListData();
            }
        });
        // Row consult buttons report their row position, which indexes business_list.
        businessListAdapter_3.setCusOnclickLisner(new BusinessListAdapter_3.CusOnclickLisner() {
            @Override
            public void onClick(int pos) {
                showCusPopWindow(pos);
            }
        });
    }

    /**
     * Builds a fresh popup for the row, dims the window and centers the popup over the scroll
     * view.
     */
    public void showCusPopWindow(int pos) {
        createCusPopwindow(pos);
        setBackgroundAlpha(0.9f);
        cusPopWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
    }

    /**
     * pos is captured by the button handlers, which read business_list.get(pos) when tapped rather
     * than when the popup is built.
     */
    public void createCusPopwindow(final int pos) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.business_cus_dialog, null);
        TextView business_name_tv = (TextView) contentView.findViewById(R.id.business_name_tv);
        TextView message_tv = (TextView) contentView.findViewById(R.id.message_tv);
        TextView tell_tv = (TextView) contentView.findViewById(R.id.tell_tv);
        final TextView cus_tv = (TextView) contentView.findViewById(R.id.cus_tv);

        // The project name is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        business_name_tv.setText(Html.fromHtml(business_list.get(pos).getProject_name()));



        ImageView imageView=(ImageView) contentView.findViewById(R.id.business_cus_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cusPopWindow.dismiss();
            }
        });
        // The phone button closes the popup and shows ViewDialogFragment tagged with the row's
        // project id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cusPopWindow.dismiss();
                ViewDialogFragment viewDialogFragment = new ViewDialogFragment();
                viewDialogFragment.show(getActivity().getSupportFragmentManager(),business_list.get(pos).getProject_id());

            }
        };

        tell_tv.setOnClickListener(listener);


        message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users get the sign-up page in ActServiceDetailActivity and the popup
                // closes; others are sent to LoginActivity and the popup stays open.
                if (PreferenceUtil.getIsLogin()) {


                    Bundle b = new Bundle();

                    b.putString("share_title", business_list.get(pos).getShare().getShare_title());
                    b.putString("share_desc", business_list.get(pos).getShare().getShare_desc());
                    b.putString("share_link", business_list.get(pos).getShare().getShare_link());
                    b.putString("share_image", business_list.get(pos).getShare().getShare_image());
                    b.putString("web_url", business_list.get(pos).getSignupurl());

                    b.putString("business_id", String.valueOf(business_list.get(pos).getProject_id()));
                    b.putBoolean("share_switch", true);
                    b.putBoolean("cs_switch", false);
                    b.putString(FeedbackActivity.BUSINESS_DESC, business_list.get(pos).getDesc());
                    b.putString(FeedbackActivity.BUSINESS_MONEY, business_list.get(pos).getInvest());
                    b.putString(FeedbackActivity.BUSINESS_COUNT, business_list.get(pos).getBack());
                    b.putString("business_img", business_list.get(pos).getImageurl());

                    b.putString("service_title_name", "service_business_name");
                    b.putString("service_title_name_tag", business_list.get(pos).getProject_name());

                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    cusPopWindow.dismiss();
                } else {
                    Utils.startActivityFromBottom(getActivity(), LoginActivity.class);
                }
            }
        });

        // Opens FeedbackActivity with the row's data, an empty teacher name, an empty tag list and
        // type merchants, then closes the popup.
        cus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(FeedbackActivity.BUSINESS_NAME, business_list.get(pos).getProject_name());
                bundle.putString(FeedbackActivity.BUSINESS_IMG, business_list.get(pos).getImageurl());
                bundle.putString(FeedbackActivity.BUSINESS_ID, String.valueOf(business_list.get(pos).getProject_id()));
                bundle.putString(FeedbackActivity.BUSINESS_TEACHER_NAME, "");
                bundle.putString(FeedbackActivity.BUSINESS_DESC, business_list.get(pos).getDesc());
                bundle.putString(FeedbackActivity.BUSINESS_MONEY, business_list.get(pos).getInvest());
                bundle.putString(FeedbackActivity.BUSINESS_COUNT, business_list.get(pos).getBack());
                ArrayList<String> b_tag = new ArrayList<>();
                bundle.putStringArrayList(FeedbackActivity.BUSINESS_TAGS, b_tag);
                bundle.putString(FeedbackActivity.FEED_BACK_TYPE, "merchants");

                bundle.putString(FeedbackActivity.BUSINESS_link_url, business_list.get(pos).getShare().getShare_link());

                Utils.startActivity(getActivity(), FeedbackActivity.class, bundle);
                cusPopWindow.dismiss();
            }
        });


        // Created focusable and sized to its content; it is dismissed by its close icon or by one
        // of its actions.
        cusPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cusPopWindow.setTouchable(true);

        // Returns false so touches are passed on to the popup's normal handling.
        cusPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        cusPopWindow.setAnimationStyle(R.style.dialog_anim_style);
        // Restores full window alpha whenever the popup closes, whichever action closed it.
        cusPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }


    /**
     * Applies menu choices to the list: the tab label shows the chosen key, the value is stored,
     * and page 1 is requested in filter mode.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(String key, String value, int sel_pos) {
            // sel_pos 0, 1 and 2 map to filter entries 0, 1 and 2; any other index is ignored.
            switch (sel_pos) {
                case 0:
                    hangye_tv.setText(key);
                    hangye_value = value;
                    // The chosen value is stored under that filter entry's key. page goes back to
                    // 1, and the filter flag makes the response replace the list.
                    businessKeyMap.put(String.valueOf(filterModel.getContent().get(0).getKey()), hangye_value);
                    filter = true;
                    page = 1;
                    initListData();
                    break;
                case 1:
                    diyu_tv.setText(key);
                    diyu_value = value;
                    businessKeyMap.put(String.valueOf(filterModel.getContent().get(1).getKey()), diyu_value);
                    filter = true;
                    page = 1;
                    initListData();
                    break;
                case 2:
                    jine_tv.setText(key);
                    jine_value = value;
                    businessKeyMap.put(String.valueOf(filterModel.getContent().get(2).getKey()), jine_value);
                    filter = true;
                    page = 1;
                    initListData();
                    break;

            }

        }

        /**
         * Map-based choices and close requests from the menu are ignored here.
         */
        @Override
        public void getValue(Map<String, String> kvMap) {

        }

        @Override
        public void closePopWindow() {

        }
    }

    /**
     * The flag takes effect only when the next list response with code 0 arrives.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches page 1 in filter mode, which replaces the list.
        filter = true;
        // With page at 1, a resume after paging drops the appended pages and shows page 1 again.
        page = 1;
        initListData();
    }

    /**
     * Pull-down resets the three tabs to their default labels and value "0", writes "0" into
     * businessKeyMap for each filter key, and reloads the header and page 1 in refresh mode.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        initHeaderData();
        refresh = true;
        page = 1;
        // filter config may still be missing if its request failed
        boolean hasFilter = filterModel != null && filterModel.getContent() != null;
        // After a region choice of "12" the map holds that key with "12"; this reset writes "0"
        // under the same key while keeping the key present.
        hangye_tv.setText("行业");
        hangye_value = "0";
        if (hasFilter) {
            businessKeyMap.put(String.valueOf(filterModel.getContent().get(0).getKey()),hangye_value);
        }
        diyu_tv.setText("地域");
        diyu_value = "0";
        if (hasFilter) {
            businessKeyMap.put(String.valueOf(filterModel.getContent().get(1).getKey()), diyu_value);
        }
        jine_tv.setText("投资金额");
        jine_value ="0";
        if (hasFilter) {
            businessKeyMap.put(String.valueOf(filterModel.getContent().get(2).getKey()), jine_value);
        }
        // Runs after the map reset, so the reset values are sent with this request.
        initListData();
    }

    /**
     * Loads the next page; endLoadingMore is called from initListData once that request succeeds
     * or fails.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        pro_bar.setVisibility(View.VISIBLE);
        loadMore = true;
        page = page + 1;
        initListData();
        return false;
    }
}
