/*
 * Shows the logged-in user's business orders as a paged list. Pages of 10 are fetched from the
 * user service and shown through BusinessOrderAdapter over the shared dataList. bindViews sets up
 * the list and empty view; when the user is logged in and online, it loads page 1 through
 * getInitData. setListener wires load-more, reload and item clicks, and later pages go through
 * getData. The flags isRefresh and isLoadMore tell a successful response whether to replace the
 * list or append to it. MyCenterBusinessActivity calls getData and then checkData when a screen
 * started with request code 105 returns.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.StatusBarBaseFragment;
import com.gallenia.topnews.model.BusinessOrderResponseModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.activityservice.BusinessOrderAdapter;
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

public class MyBusinessOrderFragment extends StatusBarBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.login_tv)
    TextView login_tv;

    @BindView(R.id.un_login_layout)
    LinearLayout un_login_layout;
    /**
     * Views inside the inflated empty view, looked up in bindViews; center_img, tv_text and
     * reload_tv are switched between the no-network hint and the no-orders hint.
     */
    private LinearLayout ly_empty;
    private TextView reload_tv, tv_text;
    private ImageView center_img;

    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list given to the adapter; a refresh clears and refills it in place rather than
     * assigning a new list, so the adapter and this field keep sharing one instance.
     */
    List<BusinessOrderResponseModel.ContentBean.DataBean> dataList = new ArrayList<>();
    BusinessOrderAdapter businessOrderAdapter;
    private View emptyView;


    /**
     * 1-based page index sent with every request; only the load-more listener raises it, and only
     * a failed load-more in getData lowers it.
     */
    private int page = 1;
    /**
     * Page size sent with every request; it equals the 10 passed to openLoadMore.
     */
    private int size = 10;
    /**
     * Set before a request whose result should replace the list; the first successful response
     * that sees it true clears and refills dataList and resets it to false.
     */
    private boolean isRefresh = false;
    /**
     * Set by the load-more listener; a successful response, or a failure in getData, that sees it
     * true resets it and ends the adapter's load-more state.
     */
    private boolean isLoadMore = false;


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Passing null as the parent means the layout root's own layout attributes are not applied
        // during this inflation.
        return inflater.inflate(R.layout.fragment_myservice_order, null);

    }


    @Override
    protected void bindViews(View view) {
        // Binds the @BindView fields against rootView, which is inherited; every use of those
        // fields below depends on this running first.
        ButterKnife.bind(this, rootView);

        businessOrderAdapter = new BusinessOrderAdapter(dataList);
        recyclerView.setAdapter(businessOrderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh is switched off; the setRefreshing and setLoadMore calls in the
        // callbacks only reset this layout's indicators.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Turns on the adapter's load-more footer with a page size of 10, matching size.
        businessOrderAdapter.openLoadMore(10, true);
        // The first successful response will replace the list rather than append to it.
        isRefresh = true;

        //空view初始化
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        // The empty view is inflated on its own and handed to the adapter at the end of bindViews,
        // after its text and image have been set below.
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty = (LinearLayout) emptyView.findViewById(R.id.ly_empty);

        // Three start states: logged out shows the login prompt and fetches nothing; logged in but
        // offline shows the no-network hint with a reload button; otherwise the no-orders hint is
        // preset and page 1 is requested.
        if (!PreferenceUtil.getIsLogin()) {
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有报名信息");
                reload_tv.setVisibility(View.GONE);
                getInitData();
            }
        }

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!PreferenceUtil.getIsLogin()) {
                    // Re-arms isRefresh so the list fetched after login replaces what is shown;
                    // request code 105 is the one MyCenterBusinessActivity.onActivityResult routes
                    // back to this fragment.
                    isRefresh = true;
                    Utils.startActivityForResult(mContext, LoginActivity.class, 105);
                }

            }
        });

        // Full-size parameters let the empty view fill the list area instead of wrapping its
        // content.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        businessOrderAdapter.setEmptyView(emptyView);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        businessOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The page is raised before the request. If it fails, getData steps it back: a
                // failed request for page 2 returns page to 1, so the next load-more asks for 2
                // again.
                page = page + 1;
                getData();
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reload requests the current page through getData without setting either flag, so
                // how the response is merged depends on whichever flag is already set.
                getData();
            }
        });

        businessOrderAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Two child views of a row both open ActServiceDetailActivity with different
                // bundles: the detail area loads the project's detail URL with sharing on, and the
                // info view loads its order URL with sharing off.
                switch (view.getId()) {
                    case R.id.business_detail_layout:
                        BusinessOrderResponseModel.ContentBean.DataBean dataBean = dataList.get(position);
                        Bundle b = new Bundle();
                        // Both branches call getShare() without a null check, so every row must
                        // carry a share object.
                        b.putString("share_title", dataBean.getShare().getShare_title());
                        b.putString("share_desc", dataBean.getShare().getShare_desc());
                        b.putString("share_link", dataBean.getShare().getShare_link());
                        b.putString("share_image", dataBean.getShare().getShare_image());
                        b.putString("web_url", dataBean.getDetailurl());
                        b.putBoolean("share_switch", true);
                        b.putBoolean("cs_switch", false);
                        b.putString("business_id", String.valueOf(dataBean.getProject_id()));
                        b.putString("service_title_name", "service_business_name");
                        b.putString("service_title_name_tag", dataBean.getProject_name());
                        // Description, investment and return values go under FeedbackActivity's
                        // key constants; the other keys are literal strings.
                        b.putString(FeedbackActivity.BUSINESS_DESC, dataBean.getDesc());
                        b.putString(FeedbackActivity.BUSINESS_MONEY, dataBean.getInvest());
                        b.putString(FeedbackActivity.BUSINESS_COUNT, dataBean.getBack());
                        b.putString("business_img", dataBean.getImageurl());
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                        break;

                    case R.id.tvInfo:
                        BusinessOrderResponseModel.ContentBean.DataBean orderBean = dataList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("share_title", orderBean.getShare().getShare_title());
                        bundle.putString("share_desc", orderBean.getShare().getShare_desc());
                        bundle.putString("share_link", orderBean.getShare().getShare_link());
                        bundle.putString("share_image", orderBean.getShare().getShare_image());
                        bundle.putString("web_url", orderBean.getOrderurl());
                        bundle.putBoolean("share_switch", false);
                        bundle.putString("service_title_name", "加盟信息");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, bundle);
                        break;
                }


            }
        });


    }

    /**
     * Loads page 1 on first display. A success is handled like in getData; in addition, code 4001
     * logs the user out locally and opens LoginActivity, and a network failure switches the empty
     * view to the no-network hint with reload.
     */
    public void getInitData() {
        Call<BusinessOrderResponseModel> call = AppClient.getInstance().getUserService().getBusinessOrderList(page, size);
        call.enqueue(new Callback<BusinessOrderResponseModel>() {
            @Override
            public void onResponse(Call<BusinessOrderResponseModel> call, Response<BusinessOrderResponseModel> response) {
                // Only a body with code 0 changes the list; here code 4001 is handled too, and any
                // other code is ignored.
                if (response != null && response.body() != null) {
                    if (response.body() != null && 0 == response.body().getCode()) {
                        // Connectivity is checked again on success to pick which hint the empty
                        // view shows if the list stays empty.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有报名信息");
                            reload_tv.setVisibility(View.GONE);
                        }

                        // Refresh path: empties dataList, refills it with this page, then redraws
                        // the whole list.
                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            businessOrderAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            // A non-empty page is appended with further pages still allowed; an
                            // empty page is reported with false as the next-load flag, so the
                            // adapter stops asking for more.
                            if (response.body().getContent().getData().size() > 0) {

                                businessOrderAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                businessOrderAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    } else if (response.body() != null && 4001 == response.body().getCode()) {
                        //token过期
                        PreferenceUtil.setIsLogin(false);
                        // Token-expired branch: the stored session, meaning the login flag,
                        // avatar, follow flag, token, user id and local follow map, is reset
                        // before the toast and the login screen.
                        PreferenceUtil.setAvatar("");
                        PreferenceUtil.setIsAttention(false);
                        PreferenceUtil.setToken("");
                        PreferenceUtil.setUserId(0);
                        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<>());
                        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                        Utils.startActivityFromBottom(getActivity(), LoginActivity.class);
                    }

                }

            }

            @Override
            public void onFailure(Call<BusinessOrderResponseModel> call, Throwable t) {
                // Failure of the first load only changes the empty view; isRefresh stays true, so
                // the next successful response still replaces the list.
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Fetches the current page and merges it by the same flag rules as getInitData. Unlike
     * getInitData, any code other than 0 is ignored, and a failure only affects an in-flight
     * load-more.
     */
    public void getData() {
        Call<BusinessOrderResponseModel> call = AppClient.getInstance().getUserService().getBusinessOrderList(page, size);
        call.enqueue(new Callback<BusinessOrderResponseModel>() {
            @Override
            public void onResponse(Call<BusinessOrderResponseModel> call, Response<BusinessOrderResponseModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body() != null && 0 == response.body().getCode()) {
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有报名信息");
                            reload_tv.setVisibility(View.GONE);
                        }

                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            businessOrderAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size() > 0) {

                                businessOrderAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                businessOrderAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<BusinessOrderResponseModel> call, Throwable t) {
                if (isLoadMore) {
                    isLoadMore = false;
                    // Undoes the increment from the load-more listener so the same page is
                    // requested next time, and ends load-more with no next page.
                    page = page - 1;
                    swipeRefreshLayout.setLoadMore(false);
                    businessOrderAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }


    /**
     * Re-applies the start-state rules after a login attempt: logged out keeps the login prompt;
     * logged in shows either the no-network hint or the no-orders hint plus a getData request.
     */
    public void checkData() {
        if (!PreferenceUtil.getIsLogin()) {
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有报名信息");
                reload_tv.setVisibility(View.GONE);
                getData();
            }
            // The login prompt is hidden in both logged-in cases, including offline.
            un_login_layout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onResume() {
        // Does nothing beyond the superclass; data is fetched from bindViews, the reload button,
        // load-more and checkData, not on resume.
        super.onResume();

    }


}
