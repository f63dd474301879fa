/*
 * Shows a paged, pull-to-refresh list of activity entries fetched through ActsListPresenter, with
 * a cascading filter menu and a search entry. processLogic builds the empty view and refresh
 * header and requests page 1. The presenter answers through onGetActsListSuccess or
 * onGetActsListError. The flags isRefresh and isLoadMore are set before every request and decide
 * whether the reply replaces mDatas or is appended to it. A filter choice replaces filterMap and
 * starts a pull-down refresh back at page 1; a "nearby" value first adds a "location" entry, which
 * needs location permissions from API 23 on.
 */
package com.gallenia.topnews.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.cascade.CascadingMenuPopWindow;
import com.gallenia.topnews.cascade.CascadingMenuViewOnSelectListener;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.presenter.ActsListPresenter;
import com.gallenia.topnews.tool.LocationUtils;
import com.gallenia.topnews.ui.activity.search.SearchConferenceListActivity;
import com.gallenia.topnews.ui.adapter.ActListAdapter;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IActsListView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the refresh layout's delegate. The layout only drives
 * pull-down refresh; paging comes from the adapter's load-more callback.
 */
public class ConferenceListActivity extends BaseMvpActivity<ActsListPresenter> implements IActsListView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.cyj_back_btn)
    ImageView cyj_back_btn;
    @BindView(R.id.cyj_title)
    TextView cyj_title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.filter_btn)
    ImageView filter_btn;
    @BindView(R.id.custom_service_img)
    ImageView custom_service_img;
    @BindView(R.id.conference_ll)
    LinearLayout conference_ll;
    private ImageView center_img;
    private TextView reload_tv;
    private TextView tv_text;
    private CallBackFilterModel filterModel;
    public List<ModelAct> mDatas = new ArrayList<>();
    public BaseQuickAdapter mAdapter;
    private boolean isError = false;
    public View emptyView;
    /**
     * Limits showFilterPop to the first window focus change of this instance.
     */
    private boolean first_flag = false;
    /**
     * Request parameters shared by every request path, so reload, refresh and load-more all follow
     * the current filter. Each menu selection replaces its contents.
     */
    private Map<String, String> filterMap = new HashMap<>();
    /**
     * Request code for the location permission request; onRequestPermissionsResult reacts only to
     * this value.
     */
    private final static int BAIDU_READ_PHONE_STATE = 100;
    /**
     * Created on the first filter click and reused afterwards; showPopMenu toggles it between
     * shown and dismissed.
     */
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;
    /**
     * Holds "longitude,latitude" from the last fix. It keeps its previous value when a new lookup
     * returns null.
     */
    private String locationVaule = "";
    /**
     * Background for the loading overlay, shown until the first reply arrives.
     */
    private Bitmap mBgBitmap = null;

    @Override
    protected ActsListPresenter createPresenter() {
        return new ActsListPresenter(this);
    }

    private void initRefreshLayout() {
        // A zero change duration removes the item-change fade when rows are rebound after a
        // notify.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh only while the list is scrolled to the top
                boolean enable = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition() == 0;
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Stores the adapter in mAdapter, which processLogic and setListener use directly. setListener
     * also needs reload_tv, so it must run after processLogic.
     */
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ActListAdapter(mDatas);
        return mAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.conference_list_recyclerview);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cyj_back_btn)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();

        // The empty view doubles as the no-network screen; reload_tv is shown only in that state.
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("活动列表为空");
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img.setImageResource(R.drawable.cyj_comment_empty);

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading overlay covers the screen while the refresh layout stays hidden; both are
        // switched by the first success or error callback.
        news_loading.setVisibility(View.VISIBLE);

        mBgBitmap = Utils.readBitMap(this, R.drawable.act_service_list);
        news_loading.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // Turns on the adapter's load-more, with 10 passed as its page size; onLoadMoreRequested
        // then drives paging.
        mAdapter.openLoadMore(10, true);
        mAdapter.setEmptyView(emptyView);

        isRefresh = true;
        // When offline at startup, this hides the overlay and shows the no-network empty state.
        // The request below is still sent.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("活动列表为空");
            reload_tv.setVisibility(View.GONE);
        }

        // Configures the pull-down header texts and background; its callbacks arrive in
        // onBGARefreshLayoutBeginRefreshing.
        swipeRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));
        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The filter model is read once here and used only when the cascading menu is first built.
        filterModel = ConfigUtil.getInstance().getActFilterModel();
        isRefresh = true;
        // Page 1 with isRefresh set, so the reply replaces the list rather than appending to it.
        mPageNow = 1;
        mvpPresenter.getActsNewList(filterMap, mPageNow);

    }

    @Override
    protected void setListener() {
        // Manual retry from the no-network screen. It repeats the page-1 request without the
        // header animation or the loading overlay.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isRefresh = true;
                mPageNow = 1;
                mvpPresenter.getActsNewList(filterMap, mPageNow);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isLoadMore makes onGetActsListSuccess append the reply and makes
                // onGetActsListError roll the page back.
                isLoadMore = true;
                // Pre-increment: after page 1 is shown, this asks for page 2. A failed request
                // steps mPageNow back.
                mvpPresenter.getActsNewList(filterMap, ++mPageNow);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into mDatas.
                ModelAct news = mDatas.get(position);
                HashMap<String, String> data = new HashMap<>();
                data.put("MeetingID", news.getInfoid() + "");
                // Records a statistics event keyed by the item's info id before opening the detail
                // screen.
                CYJStatInterface.onEvent("2000180001", data);
                // Passes the share fields and detail URL to ActServiceDetailActivity, so every
                // item must carry non-null share data.
                Bundle b = new Bundle();
                b.putString("share_title", news.getShare().getShare_title());
                b.putString("share_desc", news.getShare().getShare_desc());
                b.putString("share_link", news.getShare().getShare_link());
                b.putString("share_image", news.getShare().getShare_image());
                b.putString("web_url", news.getDetailurl());
                b.putString("service_title_name", "service_act_name");
                Utils.startActivity(ConferenceListActivity.this, ActServiceDetailActivity.class, b);
            }
        });

    }

    @OnClick({R.id.search_btn, R.id.filter_btn})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.search_btn:
                Utils.startActivity(this, SearchConferenceListActivity.class);
                break;
            case R.id.filter_btn:
                // Dims the window before toggling. If the menu was showing, showPopMenu dismisses
                // it and restores alpha 1.0, which undoes this dimming.
                setBackgroundAlpha(0.9f);
                showPopMenu();
                break;
        }
    }

    @Override
    public void onGetActsListSuccess(List<ModelAct> response) {

        // Any reply ends the initial loading state, even an empty one.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Connectivity is checked again on each reply, so an empty list shows either the
        // no-network state with reload or the plain empty state.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("活动列表为空");
            reload_tv.setVisibility(View.GONE);
        }

        // Refresh path: this stops the header, replaces mDatas with the reply, and re-enables
        // load-more by passing true.
        if (isRefresh) {
            swipeRefreshLayout.endRefreshing();
            isRefresh = false;
            mDatas.clear();
            mDatas.addAll(0, response);
            mAdapter.notifyDataChangedAfterLoadMore(true);
        }

        // Load-more path: a non-empty page is handed to the adapter to append. An empty page
        // passes false, which ends load-more; after a third page comes back empty, mPageNow stays
        // at 3.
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
    public void onGetActsListError() {
        isError = true;
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Ends the header only if it is actually spinning. isRefresh is left as it is, so the
        // next success is handled in the same mode; a failed load-more is ended and rolled back.
        if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            swipeRefreshLayout.endRefreshing();
        }
        if (isLoadMore) {
            isLoadMore = false;
            // Rolls back the pre-increment, so if page 4 fails, mPageNow returns to 3 and the next
            // load-more asks for page 4 again.
            mPageNow--;
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reached both from a user pull and from beginRefreshing() in the filter paths, so every
        // filter change reloads from page 1.
        mPageNow = 1;
        isRefresh = true;
        mvpPresenter.getActsNewList(filterMap, mPageNow);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines the layout's own pull-up loading; the adapter handles paging
        // instead.
        return false;
    }

    private boolean isRefresh = false;
    private boolean isLoadMore = false;


    /**
     * The last page requested, starting at 1. Load-more raises it and a failed load-more lowers it
     * again.
     */
    protected int mPageNow = 1;

    /**
     * Receives the cascading menu's selections. Only the map callback acts; the other two are
     * no-ops.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(Map<String, String> kvMap) {

            // The map is replaced rather than merged, so options absent from the new selection are
            // dropped from later requests.
            filterMap.clear();
            filterMap.putAll(kvMap);

            // Only a selected value of "nearby" triggers the location lookup; other selections
            // refresh right away.
            if (filterMap.values().contains("nearby")) {

                // API 23 and later go through the runtime permission check in showLocation. Older
                // versions read the location directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    showLocation();
                } else {
                    Location location = LocationUtils.getInstance(ConferenceListActivity.this).showLocation();
                    if (location != null) {
                        locationVaule = location.getLongitude() + "," + location.getLatitude();
                    }
                    // "location" is always put, even when this lookup returned null, and then it
                    // carries the previous value of locationVaule.
                    filterMap.put("location", locationVaule);
                    // Scrolling to the top first lets the refresh header show; beginRefreshing
                    // then leads to onBGARefreshLayoutBeginRefreshing.
                    recyclerView.scrollToPosition(0);
                    swipeRefreshLayout.beginRefreshing();
                }

            } else {
                recyclerView.scrollToPosition(0);
                swipeRefreshLayout.beginRefreshing();
            }

        }

        @Override
        public void getValue(String showText, String selectKey, int flag) {
        }

        @Override
        public void closePopWindow() {

        }

    }

    /**
     * Toggles the menu: the first call creates and shows it, and later calls dismiss it when
     * showing or show it again otherwise.
     */
    private void showPopMenu() {

        if (cascadingMenuPopWindow == null) {
            cascadingMenuPopWindow = new CascadingMenuPopWindow(this, filterModel);
            cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            // Anchored at the top-right of conference_ll.
            cascadingMenuPopWindow.showAtLocation(conference_ll, Gravity.TOP | Gravity.RIGHT, 0, 0);
        } else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
            setBackgroundAlpha(1.0f);
            cascadingMenuPopWindow.dismiss();
        } else {
            setBackgroundAlpha(0.9f);
            cascadingMenuPopWindow.showAtLocation(conference_ll, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }

        // Set on every call, so however the menu closes, the window alpha returns to 1.0.
        cascadingMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /*设置背景颜色变亮*/
                setBackgroundAlpha(1.0f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.9 makes it slightly translucent while
        // the menu is open, and 1.0 restores it.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Both coarse and fine location must be granted. Otherwise both are requested under
     * BAIDU_READ_PHONE_STATE, and the result callback calls this method again.
     */
    public void showLocation() {
        if (ActivityCompat.checkSelfPermission(ConferenceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ConferenceListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            Location location = LocationUtils.getInstance(ConferenceListActivity.this).showLocation();
            if (location != null) {
                locationVaule = location.getLongitude() + "," + location.getLatitude();
            }
            filterMap.put("location", locationVaule);
            recyclerView.scrollToPosition(0);
            swipeRefreshLayout.beginRefreshing();
        } else {
            // After a denial, filterMap already holds the "nearby" selection, but no refresh runs,
            // so the list keeps its earlier results.
            Toast.makeText(this, "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(ConferenceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when both permissions come back granted. A partial grant or a denial does
        // nothing, and the list is not refreshed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限给了之后再按"附近"刷新
        if (requestCode == BAIDU_READ_PHONE_STATE && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }

    private void showFilterPop() {
        // The hint appears at most once across launches, because the preference flag is set right
        // after the popup is shown.
        if (!PreferenceUtil.getFilterPop()) {
            PopupWindow popupWindow = new PopupWindow(this);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.filter_popwindow, null);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // Drops down from filter_btn; showPopMenu never shows this popup.
            popupWindow.showAsDropDown(filter_btn);
            PreferenceUtil.setFilterPop(true);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus can change many times, so the flag limits the hint to the first change. By
        // then the window is attached, so the popup can be anchored to filter_btn.
        if (!first_flag) {
            showFilterPop();
            first_flag = true;
        }
    }
}
