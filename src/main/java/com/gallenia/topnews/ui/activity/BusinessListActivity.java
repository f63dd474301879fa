/*
 * Shows a paged list of business entries that can be refreshed, narrowed by three dropdown filters
 * and extended page by page. Every load goes through the presenter's getBusinessNewList(filterMap,
 * mPageNow), and the answer comes back to onGetBusinessListSuccess or onGetBusinessListError.
 * Those callbacks decide what to do by which of isRefresh, filter or isLoadMore the triggering
 * action set beforehand. The dropdown options come from a CallBackFilterModel, read from
 * ConfigUtil's cache or else fetched over the network. setListener dereferences reload_tv and
 * mAdapter, which are only assigned in processLogic, so processLogic must run first.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.gallenia.topnews.cascade.CascadingMenuPopWindow_2;
import com.gallenia.topnews.cascade.CascadingMenuViewOnSelectListener;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.BusinessListPresenter;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.activity.search.JoinSearchFragment_v3;
import com.gallenia.topnews.ui.activity.search.SearchBusinessListActivity;
import com.gallenia.topnews.ui.adapter.BusinessListAdapter;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IBusinessListView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class BusinessListActivity extends BaseMvpActivity<BusinessListPresenter> implements ViewDialogFragment.Callback, IOnSearchClickListener, IBusinessListView, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Image on the empty view, switched between the empty-list drawable and the no-network
     * drawable depending on connectivity.
     */
    private ImageView center_img;

    @BindView(R.id.conference_ll)
    LinearLayout conference_ll;

    @BindView(R.id.custom_service_img)
    ImageView custom_service_img;

    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;

    @BindView(R.id.cyj_title)
    TextView cyj_title;

    @BindView(R.id.diyu_layout)
    LinearLayout diyu_layout;

    @BindView(R.id.diyu_tv)
    TextView diyu_tv;

    /**
     * Inflated in processLogic and handed to the adapter as its empty view; it owns tv_text,
     * center_img and reload_tv.
     */
    public View emptyView;

    @BindView(R.id.filte_layout)
    LinearLayout filte_layout;

    /**
     * Null until the cache or getBusinessConfig supplies it; content entries 0, 1 and 2 give the
     * request keys for the three dropdowns, matching the positions passed to showPopMenu.
     */
    private CallBackFilterModel filterModel;

    @BindView(R.id.filter_btn)
    ImageView filter_btn;

    @BindView(R.id.hangye_layout)
    LinearLayout hangye_layout;

    @BindView(R.id.hangye_tv)
    TextView hangye_tv;

    @BindView(R.id.jine_layout)
    LinearLayout jine_layout;

    @BindView(R.id.jine_tv)
    TextView jine_tv;
    /**
     * The same list instance is given to BusinessListAdapter, so the clear/addAll calls in the
     * success callback change what the adapter shows; item clicks index into it by position.
     */
    public List<ModelBusiness> mDatas = new ArrayList<>();
    public BaseQuickAdapter mAdapter;

    @BindView(R.id.news_loading)
    RelativeLayout news_loading;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private TextView reload_tv;
    private JoinSearchFragment_v3 searchFragment;

    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    private TextView tv_text;
    private boolean isError = false;
    private boolean first_flag = false;
    /**
     * Request parameters for every load; empty at start, so the first request carries no filters,
     * and each selection overwrites only its own key.
     */
    private Map<String, String> filterMap = new HashMap();
    /**
     * Set by a dropdown selection so the next successful response replaces the whole list,
     * including with an empty result.
     */
    boolean filter = false;
    /**
     * Created lazily on the first showPopMenu call and then reused for all three dropdowns.
     */
    private CascadingMenuPopWindow_2 cascadingMenuPopWindow = null;
    /**
     * Index (0 to 2) of the dropdown the popup last showed, or -1 after the user closed it by
     * tapping the same header again.
     */
    private int select_pos_old = -1;
    private Bitmap mBgBitmap = null;
    /**
     * Selected value of each dropdown; these start at "0" but reach filterMap only once the user
     * picks an option.
     */
    private String hangye_value = "0";
    private String diyu_value = "0";
    private String jine_value = "0";
    /**
     * Each flag marks which action started the pending request, and the success or error callback
     * clears it once it has applied that response.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page number, starting at 1, sent with every request. Refresh, reload and filter reset it to
     * 1, load-more increments it before the request, and a failed load-more steps it back.
     * Example: the request for page 3 fails, the value returns to 2, and the next load-more asks
     * for page 3 again.
     */
    protected int mPageNow = 1;

    /**
     * Receives selections from the cascading popup and turns each into a fresh first-page request.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        NMCascadingMenuViewOnSelectListener() {
        }

        /**
         * postion tells which dropdown was used: its label text changes, the value is stored and
         * put into filterMap under the key of the content entry with the same index, then page 1
         * is requested with filter set. Example: picking value "7" in dropdown 1 sets
         * filterMap[key of entry 1] = "7" and reloads from page 1. Any other position is ignored.
         */
        public void getValue(String showText, String value, int postion) {
            switch (postion) {
                case 0:
                    BusinessListActivity.this.hangye_tv.setText(showText);
                    BusinessListActivity.this.hangye_value = value;
                    BusinessListActivity.this.filterMap.put(String.valueOf(BusinessListActivity.this.filterModel.getContent().get(0).getKey()), BusinessListActivity.this.hangye_value);
                    BusinessListActivity.this.filter = true;
                    BusinessListActivity.this.mPageNow = 1;
                    BusinessListActivity.this.mvpPresenter.getBusinessNewList(BusinessListActivity.this.filterMap, BusinessListActivity.this.mPageNow);
                    return;
                case 1:
                    BusinessListActivity.this.diyu_tv.setText(showText);
                    BusinessListActivity.this.diyu_value = value;
                    BusinessListActivity.this.filterMap.put(String.valueOf(BusinessListActivity.this.filterModel.getContent().get(1).getKey()), BusinessListActivity.this.diyu_value);
                    BusinessListActivity.this.filter = true;
                    BusinessListActivity.this.mPageNow = 1;
                    BusinessListActivity.this.mvpPresenter.getBusinessNewList(BusinessListActivity.this.filterMap, BusinessListActivity.this.mPageNow);
                    return;
                case 2:
                    BusinessListActivity.this.jine_tv.setText(showText);
                    BusinessListActivity.this.jine_value = value;
                    BusinessListActivity.this.filterMap.put(String.valueOf(BusinessListActivity.this.filterModel.getContent().get(2).getKey()), BusinessListActivity.this.jine_value);
                    BusinessListActivity.this.filter = true;
                    BusinessListActivity.this.mPageNow = 1;
                    BusinessListActivity.this.mvpPresenter.getBusinessNewList(BusinessListActivity.this.filterMap, BusinessListActivity.this.mPageNow);
                    return;
                default:
                    return;
            }
        }

        public void closePopWindow() {
        }

        public void getValue(Map<String, String> map) {
        }
    }

    /**
     * Gives the presenter this activity, whose IBusinessListView methods receive the list results.
     */
    protected BusinessListPresenter createPresenter() {
        return new BusinessListPresenter(this);
    }

    /**
     * A zero change duration lets notifyItemRangeChanged redraw rows in place after a refresh
     * without a change animation.
     */
    private void initRefreshLayout() {
        this.recyclerView.getItemAnimator().setChangeDuration(0);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh only while the list is scrolled to the top
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    BusinessListActivity.this.swipeRefreshLayout.setEnabled(true);
                } else {
                    BusinessListActivity.this.swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Keeps the adapter in mAdapter because setListener and the success callback work on it; it
     * shares mDatas rather than copying it.
     */
    protected BaseQuickAdapter createAdapter() {
        this.mAdapter = new BusinessListAdapter(this.mDatas, this);
        return this.mAdapter;
    }

    protected void loadViewLayout() {
        setContentView(R.layout.conference_list_recyclerview);
    }

    @OnClick({R.id.cyj_back_btn})
    public void onBackClick(View v) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers reload, load-more, item-click and dropdown-header listeners; reload_tv and
     * mAdapter must already exist.
     */
    protected void setListener() {
        this.reload_tv.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Behaves like a pull refresh, so the response replaces the list instead of being
                // appended.
                BusinessListActivity.this.isRefresh = true;
                BusinessListActivity.this.mPageNow = 1;
                BusinessListActivity.this.mvpPresenter.getBusinessNewList(BusinessListActivity.this.filterMap, BusinessListActivity.this.mPageNow);
            }
        });
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
                BusinessListActivity.this.isLoadMore = true;
                // The page is advanced before the request; onGetBusinessListError undoes this if
                // the request fails.
                BusinessListActivity.this.mPageNow++;
                BusinessListActivity.this.mvpPresenter.getBusinessNewList(BusinessListActivity.this.filterMap, BusinessListActivity.this.mPageNow);
            }
        });
        this.mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into mDatas.
                ModelBusiness private_business_info = BusinessListActivity.this.mDatas.get(position);
                Map<String, String> param = new HashMap();
                param.put("InvestmentID", "" + private_business_info.getProject_id());
                // Records a statistics event carrying the clicked entry's project id.
                CYJStatInterface.onEvent("2000190001", param);
                // Only entries whose model is "merchants" open a detail screen; tapping any other
                // entry only records the event.
                if (private_business_info.getModel().equals("merchants")) {
                    // The detail screen receives the share fields, the detail page URL, the
                    // project id and the text shown in feedback, with sharing on and the cs switch
                    // off.
                    Bundle bundle = new Bundle();
                    bundle.putString("share_title", private_business_info.getShare().getShare_title());
                    bundle.putString("share_desc", private_business_info.getShare().getShare_desc());
                    bundle.putString("share_link", private_business_info.getShare().getShare_link());
                    bundle.putString("share_image", private_business_info.getShare().getShare_image());
                    bundle.putString("web_url", private_business_info.getDetailurl());
                    bundle.putString("business_id", String.valueOf(private_business_info.getProject_id()));
                    bundle.putBoolean("share_switch", true);
                    bundle.putBoolean("cs_switch", false);
                    bundle.putString(FeedbackActivity.BUSINESS_DESC, private_business_info.getDesc());
                    bundle.putString(FeedbackActivity.BUSINESS_MONEY, private_business_info.getInvest());
                    bundle.putString(FeedbackActivity.BUSINESS_COUNT, private_business_info.getBack());
                    bundle.putString("business_img", private_business_info.getImageurl());
                    bundle.putString("service_title_name", "service_business_name");
                    bundle.putString("service_title_name_tag", private_business_info.getProject_name());
                    Utils.startActivity(BusinessListActivity.this, ActServiceDetailActivity.class, bundle);
                }
            }
        });
        // The three header sections open the popup at positions 0, 1 and 2, the same indexes
        // getValue uses for filterMap keys.
        this.hangye_layout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BusinessListActivity.this.showPopMenu(0);
            }
        });
        this.diyu_layout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BusinessListActivity.this.showPopMenu(1);
            }
        });
        this.jine_layout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BusinessListActivity.this.showPopMenu(2);
            }
        });
    }

    @OnClick({R.id.search_btn, R.id.custom_service_img, R.id.filter_btn})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.custom_service_img:
                bundle = new Bundle();
                bundle.putString(FeedbackActivity.BUSINESS_NAME, "招商列表");
                Utils.startActivity(this, FeedbackActivity.class, bundle);
                return;
            case R.id.search_btn:
                JoinSearchFragment_v3 joinSearchFragment_v3 = this.searchFragment;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                if (joinSearchFragment_v3 instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) joinSearchFragment_v3, supportFragmentManager, "JoinSearchFragment");
                    return;
                } else {
                    joinSearchFragment_v3.show(supportFragmentManager, "JoinSearchFragment");
                    return;
                }
            default:
                return;
        }
    }

    protected void bindViews() {
        ButterKnife.bind((Activity) this);
        this.searchFragment = JoinSearchFragment_v3.newInstance();
        this.searchFragment.setOnSearchClickListener(this);
    }

    /**
     * Builds the list and empty view, shows the loading overlay, sets up the refresh header, loads
     * the filter options if they are not cached, and then requests page 1.
     */
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        this.emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        this.tv_text = (TextView) this.emptyView.findViewById(R.id.tv_text);
        this.tv_text.setText("招商加盟列表为空");
        this.cyj_title.setText("招商加盟");
        this.center_img = (ImageView) this.emptyView.findViewById(R.id.center_img);
        this.reload_tv = (TextView) this.emptyView.findViewById(R.id.reload_tv);
        this.center_img.setImageResource(R.drawable.cyj_comment_empty);
        // The empty view fills its parent in both directions.
        this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The loading overlay with its bitmap background is shown, and the list container is
        // hidden until the first success or error callback.
        this.news_loading.setVisibility(0);
        this.mBgBitmap = Utils.readBitMap(this, R.drawable.act_service_list);
        this.news_loading.setBackgroundDrawable(new BitmapDrawable(this.mBgBitmap));
        this.swipeRefreshLayout.setVisibility(8);
        this.swipeRefreshLayout.measure(0, 0);
        this.mAdapter.openLoadMore(10, true);
        this.mAdapter.setEmptyView(this.emptyView);
        // Set so the first response goes through the replace branch of the success callback.
        this.isRefresh = true;
        // Picks the empty-view content. Offline, the overlay is hidden at once and the reload
        // button appears, but the page-1 request below is still sent.
        if (NetworkUtil.isConnected(BaseApplication.getInstance())) {
            this.center_img.setImageResource(R.drawable.cyj_comment_empty);
            this.tv_text.setText("招商加盟列表为空");
            this.reload_tv.setVisibility(8);
        } else {
            Toast toast = Toast.makeText(this, "网络连接异常", 0);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
            this.news_loading.setVisibility(8);
            this.center_img.setImageResource(R.drawable.cyj_net_empty);
            this.tv_text.setText("无网络，请检查网络");
            this.reload_tv.setVisibility(0);
        }
        this.swipeRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));
        this.swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Without cached options a network fetch starts; until it succeeds, showPopMenu only shows
        // an error toast.
        this.filterModel = ConfigUtil.getInstance().getBusinessFilterModel();
        if (this.filterModel == null || this.filterModel.getContent() == null) {
            getBusinessConfig();
        }
        this.isRefresh = true;
        this.mPageNow = 1;
        this.mvpPresenter.getBusinessNewList(this.filterMap, this.mPageNow);
    }

    /**
     * The three flag checks are independent, so one response can pass through more than one
     * branch; each branch clears its own flag so later responses are not mistaken for it.
     */
    public void onGetBusinessListSuccess(List<ModelBusiness> private_business_list_data) {
        // Whatever the result, the loading overlay goes away and the list container appears.
        this.news_loading.setVisibility(8);
        this.swipeRefreshLayout.setVisibility(0);
        // The empty view is refreshed on each success so that an empty result shows the message
        // that fits the current connection.
        if (NetworkUtil.isConnected(BaseApplication.getInstance())) {
            this.center_img.setImageResource(R.drawable.cyj_comment_empty);
            this.tv_text.setText("招商加盟列表为空");
            this.reload_tv.setVisibility(8);
        } else {
            Toast toast = Toast.makeText(this, "网络连接异常", 0);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
            this.center_img.setImageResource(R.drawable.cyj_net_empty);
            this.tv_text.setText("无网络，请检查网络");
            this.reload_tv.setVisibility(0);
        }
        if (this.isRefresh) {
            this.swipeRefreshLayout.endRefreshing();
            this.isRefresh = false;
            // The list is replaced: cleared, then filled with the new page at index 0.
            this.mDatas.clear();
            this.mDatas.addAll(0, private_business_list_data);
            this.mAdapter.notifyDataChangedAfterLoadMore(true);
            this.mAdapter.notifyItemRangeChanged(0, this.mDatas.size());
        }
        if (this.filter) {
            this.filter = false;
            // Both arms replace the list, so a filter with no matches leaves it empty and the
            // adapter's empty view appears.
            if (private_business_list_data.size() > 0) {
                this.mDatas.clear();
                this.mDatas.addAll(0, private_business_list_data);
                this.mAdapter.notifyDataChangedAfterLoadMore(true);
                this.mAdapter.notifyItemRangeChanged(0, this.mDatas.size());
            } else {
                this.mDatas.clear();
                this.mDatas.addAll(0, private_business_list_data);
                this.mAdapter.notifyDataChangedAfterLoadMore(true);
                this.mAdapter.notifyItemRangeChanged(0, this.mDatas.size());
            }
        }
        // Load-more hands only the new page to the adapter; an empty page passes false, which the
        // adapter takes as the end of paging.
        if (this.isLoadMore) {
            this.isLoadMore = false;
            if (private_business_list_data.size() > 0) {
                this.mAdapter.notifyDataChangedAfterLoadMore(private_business_list_data, true);
            } else {
                this.mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    /**
     * Hides the loading overlay and stops the pull spinner. A failed load-more clears isLoadMore
     * and steps mPageNow back so that page is asked for again. isRefresh and filter keep their
     * values, so the next successful response is handled by the same branch.
     */
    public void onGetBusinessListError() {
        this.isError = true;
        if (this.isLoadMore) {
            this.isLoadMore = false;
            this.mPageNow--;
        }
        this.news_loading.setVisibility(8);
        this.swipeRefreshLayout.setVisibility(0);
        if (this.swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            this.swipeRefreshLayout.endRefreshing();
        }
    }

    /**
     * A pull refresh restarts at page 1, keeping the current filterMap.
     */
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        this.mPageNow = 1;
        this.isRefresh = true;
        this.mvpPresenter.getBusinessNewList(this.filterMap, this.mPageNow);
    }

    /**
     * Returning false keeps the refresh layout from loading more itself; paging runs through the
     * adapter's load-more listener instead.
     */
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Four cases. Without options, a toast is shown. On the first call the popup is built and
     * shown at pos. When it is hidden, it is refilled for pos and shown again. When it is showing,
     * the same pos closes it and a different pos only swaps its content. Example: tap 0 opens it,
     * tap 1 switches it, tap 1 again closes it and resets select_pos_old to -1.
     */
    private void showPopMenu(int pos) {
        if (this.filterModel == null || this.filterModel.getContent() == null) {
            ToastUtils.showToast("数据异常");
            return;
        }
        if (this.cascadingMenuPopWindow == null) {
            this.cascadingMenuPopWindow = new CascadingMenuPopWindow_2(this, this.filterModel);
            this.cascadingMenuPopWindow.refreshData(pos);
            this.select_pos_old = pos;
            this.cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            PopupWindow popupWindow = this.cascadingMenuPopWindow;
            View view = this.conference_ll;
            // Vertical offset is 44dp plus the status bar height, measured from the top of the
            // window.
            int dip2px = Utils.dip2px(this, 44.0f) + getStatusBarHeight(this);
            if (popupWindow instanceof PopupWindow) {
                VdsAgent.showAtLocation(popupWindow, view, 53, 0, dip2px);
            } else {
                popupWindow.showAtLocation(view, 53, 0, dip2px);
            }
        } else if (this.cascadingMenuPopWindow == null || !this.cascadingMenuPopWindow.isShowing()) {
            this.cascadingMenuPopWindow.refreshData(pos);
            this.select_pos_old = pos;
            // Only re-shows after the first one dim the window to 0.9; the first show leaves the
            // alpha unchanged.
            setBackgroundAlpha(0.9f);
            PopupWindow popupWindow2 = this.cascadingMenuPopWindow;
            View view2 = this.conference_ll;
            int dip2px2 = Utils.dip2px(this, 44.0f) + getStatusBarHeight(this);
            if (popupWindow2 instanceof PopupWindow) {
                VdsAgent.showAtLocation(popupWindow2, view2, 53, 0, dip2px2);
            } else {
                popupWindow2.showAtLocation(view2, 53, 0, dip2px2);
            }
        } else if (pos == this.select_pos_old) {
            this.select_pos_old = -1;
            setBackgroundAlpha(1.0f);
            this.cascadingMenuPopWindow.dismiss();
        } else {
            this.cascadingMenuPopWindow.refreshData(pos);
            this.select_pos_old = pos;
        }
        // Set again on each call; however the popup is dismissed, the window alpha returns to 1.0.
        this.cascadingMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                BusinessListActivity.this.setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window; mContext must be an Activity or the cast
     * throws.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) this.mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) this.mContext).getWindow().setAttributes(lp);
    }

    /**
     * Opens the search results screen with the query typed in the search dialog.
     */
    public void OnSearchClick(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(SearchBusinessListActivity.JOIN_KEY_WORD, title);
        Utils.startActivity(this, SearchBusinessListActivity.class, bundle);
    }

    /**
     * Sends the username and order id. Code 0 shows a success toast, any other code shows the
     * server's message, and a null body or network failure shows nothing.
     */
    public void onClick(String username, int order_id) {
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postTellJoin(order_id, username);
        call.enqueue(new retrofit2.Callback<SimpleModel>() {
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast("提交成功");
                    } else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }
            }

            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });
    }

    /**
     * Shows a hint popup under the filter button only while the stored preference flag is false,
     * then sets the flag so the hint appears once.
     */
    private void showFilterPop() {
        if (!PreferenceUtil.getFilterPop()) {
            PopupWindow popupWindow = new PopupWindow((Activity) this);
            popupWindow.setWidth(-2);
            popupWindow.setHeight(-2);
            popupWindow.setContentView(LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.filter_popwindow, null));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            PopupWindow popupWindow2 = popupWindow;
            View view = this.filter_btn;
            if (popupWindow2 instanceof PopupWindow) {
                VdsAgent.showAsDropDown(popupWindow2, view);
            } else {
                popupWindow2.showAsDropDown(view);
            }
            PreferenceUtil.setFilterPop(true);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only a response with code 0 is cached and assigned to filterModel; a failure leaves it null,
     * so the dropdowns stay unavailable until processLogic runs again.
     */
    private void getBusinessConfig() {
        Call<CallBackFilterModel> call = AppClient.getInstance().getUserService().businessFilterPull();
        call.enqueue(new retrofit2.Callback<CallBackFilterModel>() {
            public void onResponse(Call<CallBackFilterModel> call, Response<CallBackFilterModel> response) {
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    ConfigUtil.getInstance().saveBusinessFilterModel(response.body());
                    BusinessListActivity.this.filterModel = response.body();
                }
            }

            public void onFailure(Call<CallBackFilterModel> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the system dimension "status_bar_height"; when it is not found, getIdentifier returns
     * 0 and the height is taken as 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
