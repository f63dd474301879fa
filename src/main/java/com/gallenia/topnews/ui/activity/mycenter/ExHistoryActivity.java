/*
 * Shows a paged list of exchange records fetched from the user service, with an inflated empty
 * view whose image and text switch between a no-network message and a no-records message.
 * bindViews builds the adapter and the empty view that processLogic and setListener then use, so
 * it must run before them. getInitData loads the first page behind a loading indicator, and
 * getData fetches further pages when the adapter asks for more. The page number and the isRefresh
 * and isLoadMore flags are shared by both callbacks and decide whether a response replaces the
 * list or appends to it.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.ExHistoryAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换记录
 */
public class ExHistoryActivity extends BaseActivity {

    /**
     * Used as the Context for inflating the empty view and for opening the login screen from the
     * network callbacks.
     */
    private Activity activity;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;

    @BindView(R.id.ex_his_recycle)
    RecyclerView ex_his_recycle;

    /**
     * Built over dataBeanList in bindViews, so it is null before that hook runs.
     */
    private ExHistoryAdapter exHistoryAdapter;

    private View emptyView;

    private TextView reload_tv;
    private ImageView center_img;
    private TextView tv_text;


    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Passed to the adapter's constructor; a refresh clears and refills this same list instead of
     * replacing the reference.
     */
    private List<CallBackVipCardResponseModel.ContentBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * One-based page sent to the server. The load-more listener increments it before each request,
     * and resetLoadMore decrements it on failure, e.g. 1 becomes 2 on scroll and goes back to 1 if
     * the request fails, so the next scroll asks for page 2 again.
     */
    private int page = 1;
    /**
     * Matches the 10 passed to openLoadMore.
     */
    private int size = 10;
    /**
     * Sent unchanged as the third argument of every getVipCardsList call.
     */
    private int type = 2;
    /**
     * Set before a first-page load; the next successful response clears it and replaces the list
     * contents.
     */
    private boolean isRefresh = false;
    /**
     * Set by the load-more listener; the next response either appends rows or, on failure, lets
     * resetLoadMore roll page back.
     */
    private boolean isLoadMore = false;
    @BindView(R.id.loading)
    View loading;
    private LinearLayout ly_empty;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ex_history);
        // Must follow setContentView so ButterKnife can find the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("兑换记录");

        left_iv.setVisibility(View.VISIBLE);
        left_iv.setImageResource(R.drawable.cyj_login_close);

        // Pull-to-refresh is switched off, and later code only tells the layout to stop its
        // refresh and load-more indicators.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        exHistoryAdapter = new ExHistoryAdapter(dataBeanList);
        // Enables adapter-driven load-more, using the same value as size.
        exHistoryAdapter.openLoadMore(10, true);
        isRefresh = true;

        // Inflated with no parent, so it has no layout params until processLogic sets them.
        emptyView = View.inflate(activity, R.layout.favor_empty_view, null);

        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty = (LinearLayout) emptyView.findViewById(R.id.ly_empty);


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ex_his_recycle.setLayoutManager(linearLayoutManager);
        ex_his_recycle.setAdapter(exHistoryAdapter);

        // MATCH_PARENT lets the parentless empty view fill the list area once the adapter shows
        // it.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        exHistoryAdapter.setEmptyView(emptyView);

        // Runs only after the adapter and empty view are attached, so the first response has
        // somewhere to render.
        refreshData();

    }

    @Override
    protected void setListener() {
        exHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag and the page are set before getData so that its callback takes the
                // append branch and requests the next page.
                isLoadMore = true;
                page++;
                getData();
            }
        });

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the screen closes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }


    /**
     * Resets paging to page 1 and size 10 and marks the next response as a refresh before loading.
     */
    public void refreshData() {

        page = 1;
        size = 10;
        isRefresh = true;

        getInitData();

    }

    /**
     * 刷新数据
     */
    public void getInitData() {
        // Hidden again in both onResponse and onFailure.
        loading.setVisibility(View.VISIBLE);
        Call<CallBackVipCardResponseModel> call = AppClient.getInstance().getUserService().getVipCardsList(page, size, type);
        call.enqueue(new Callback<CallBackVipCardResponseModel>() {
            @Override
            public void onResponse(Call<CallBackVipCardResponseModel> call, Response<CallBackVipCardResponseModel> response) {
                loading.setVisibility(View.GONE);
                // Retrofit gives a null body for non-2xx responses, so those only hide the loading
                // indicator.
                if (null != response && null != response.body()) {
                    if (null != response.body() && response.body().getCode() == 0) {
                        // The empty-view content is reset on every code-0 response: no connection
                        // shows the network image and the reload text, otherwise the no-records
                        // image.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有记录");
                            reload_tv.setVisibility(View.GONE);
                        }

                        // The two flags are checked independently, so one response can serve both
                        // a pending refresh and a pending load-more.
                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataBeanList.clear();
                            dataBeanList.addAll(response.body().getContent().getData());
                            exHistoryAdapter.notifyDataSetChanged();
                        }

                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            // An empty page passes false so the adapter stops asking for more; a
                            // non-empty page is appended.
                            if (response.body().getContent().getData().size() > 0) {
                                exHistoryAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                exHistoryAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    } else if (null != response.body() && 4001 == response.body().getCode()) {
                        PreferenceUtil.setIsLogin(false);
                        PreferenceUtil.setAvatar("");
                        PreferenceUtil.setIsAttention(false);
                        PreferenceUtil.setToken("");
                        PreferenceUtil.setUserId(0);
                        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<>());
                        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                        Utils.startActivityFromBottom(activity, LoginActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackVipCardResponseModel> call, Throwable t) {
                // Flags are left as they were, so a refresh that fails stays pending.
                t.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 上拉加载更多
     */

    public void getData() {

        // No loading indicator here; the adapter's own load-more footer covers this request.
        Call<CallBackVipCardResponseModel> call = AppClient.getInstance().getUserService().getVipCardsList(page, size, type);
        call.enqueue(new Callback<CallBackVipCardResponseModel>() {
            @Override
            public void onResponse(Call<CallBackVipCardResponseModel> call, Response<CallBackVipCardResponseModel> response) {

                if (null != response && null != response.body()) {
                    if (null != response.body() && response.body().getCode() == 0) {
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还还没有记录");
                            reload_tv.setVisibility(View.GONE);
                        }

                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataBeanList.clear();
                            dataBeanList.addAll(response.body().getContent().getData());
                            exHistoryAdapter.notifyDataSetChanged();
                        }

                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size() > 0) {
                                exHistoryAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                exHistoryAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    } else {
                        // Any non-zero code, including 4001, only rolls back the load-more state
                        // in this path.
                        resetLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackVipCardResponseModel> call, Throwable t) {
                t.printStackTrace();
                // A network failure is undone the same way as a non-zero code.
                resetLoadMore();
            }
        });
    }

    /**
     * Undoes a failed load-more by returning page to its previous value and telling the adapter
     * not to load further. It does nothing when no load-more is pending, so refresh failures leave
     * page unchanged.
     */
    private void resetLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            page--;
            swipeRefreshLayout.setLoadMore(false);
            exHistoryAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }
}
