/*
 * Shows the signed-in user's purchased courses as a paged list, with an empty view that switches
 * between a no-network message and a nothing-bought message, and an optional tip header. bindViews
 * builds the adapter over the shared dataList and, if the user is logged in and online, fetches
 * the first page through getInitData. Later loads go through getData, called from the adapter's
 * load-more callback, the reload button or checkData. Both request methods read the page and size
 * fields, and the isRefresh and isLoadMore flags set before the call decide whether a response
 * replaces the list or is appended. A server code of 4001 clears the stored session and opens the
 * login screen.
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
import com.gallenia.topnews.model.CallBackAlBuyResponseModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.MyAlBuyCollegeListAdapter;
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
 * des:我的-学院-已购课程列表
 */
public class AlreadBuyCollegeFragment extends StatusBarBaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.un_login_layout)
    LinearLayout un_login_layout;
    @BindView(R.id.login_tv)
    TextView login_tv;



    MyAlBuyCollegeListAdapter myAlBuyCollegeListAdapter;
    List<CallBackAlBuyResponseModel.ContentBean.DataBean> dataList = new ArrayList<>();
    private View emptyView;
    private TextView reload_tv;
    private ImageView center_img;
    private TextView tv_text;
    private LinearLayout ly_empty;
    /**
     * Page numbers start at 1. Load-more advances the page before its request, and
     * finishFailedLoadMore steps it back when a getData load-more fails.
     */
    private int page = 1;
    private int size = 10;
    private int type = 1;
    /**
     * Marks that the next successful response replaces dataList instead of appending. It is
     * cleared only when such a response arrives, so a failed call or a non-zero code leaves it set
     * for the next call.
     */
    private boolean isRefresh = false;
    /**
     * Marks a pending load-more page. It is cleared by the response handling or by
     * finishFailedLoadMore.
     */
    private boolean isLoadMore = false;

    private View college_head;
    private TextView config_tv;

    public AlreadBuyCollegeFragment() {

    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_available_card, null);
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
        // Refresh responses clear and refill dataList and then notify this adapter, while
        // load-more pages are handed to the adapter directly.
        myAlBuyCollegeListAdapter = new MyAlBuyCollegeListAdapter(dataList);

        recyclerView.setAdapter(myAlBuyCollegeListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is switched off; reloading happens through refreshData, the reload
        // button or checkData.
        swipeRefreshLayout.setEnabled(false);

        //第一次进来首先加载更多
        myAlBuyCollegeListAdapter.openLoadMore(10, true);
        // Set before any request so that the first successful response replaces dataList rather
        // than appending to it.
        isRefresh = true;

        // This one empty view is reused for every request. Its image, text and reload button are
        // switched between the no-network state and the no-purchases state before requests and
        // after successful responses.
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);

        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty = (LinearLayout) emptyView.findViewById(R.id.ly_empty);

        //加载头部
        college_head = View.inflate(getActivity(),R.layout.albuy_college_head,null);
        config_tv = (TextView) college_head.findViewById(R.id.config_tv);

        //判断是否登录，
        if (!PreferenceUtil.getIsLogin()) {
            // A logged-out user sees only the login prompt, and no request is made here.
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            //判断网络连接是否正常
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有购买课程");
                reload_tv.setVisibility(View.GONE);

                // Fetches page 1 with the loading indicator shown.
                getInitData();
            }

        }

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!PreferenceUtil.getIsLogin()) {
                    // Setting isRefresh before opening login means a later getData, such as the
                    // one from checkData, replaces the list instead of appending. Request code 105
                    // marks this login result.
                    isRefresh = true;
                    Utils.startActivityForResult(mContext, LoginActivity.class, 105);
                }
            }
        });

        // Match-parent size lets the empty view fill the list area when the adapter has no items.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myAlBuyCollegeListAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Resets paging to the first page of 10 and goes through getInitData, so the loading
        // indicator shows and the tip header is set up again from the response.
        page = 1;
        size = 10;
        isRefresh = true;
        getInitData();
    }

    @Override
    protected void setListener() {
        //加载更多
        myAlBuyCollegeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so with page 1 loaded this asks for
                // page 2. If getData then fails, finishFailedLoadMore steps the page back.
                isLoadMore = true;
                page = page + 1;

                getData();
            }
        });

        //刷新按钮
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData();
            }
        });
        //刷新按钮的监听
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reload restarts from page 1 as a refresh, so the response replaces whatever is
                // listed.
                isRefresh = true;
                page = 1;
                getData();
            }
        });

    }


    /**
     * 请求列表的数据
     */
    public void getInitData() {
        // Unlike getData, this path shows the loading indicator and, on a refresh, shows or hides
        // the tip header. Its failure handling only hides the indicator.
        loading.setVisibility(View.VISIBLE);
        Call<CallBackAlBuyResponseModel> call = AppClient.getInstance().getUserService().getAlBuyCollegeList(page, size);
        call.enqueue(new Callback<CallBackAlBuyResponseModel>() {
            @Override
            public void onResponse(Call<CallBackAlBuyResponseModel> call, final Response<CallBackAlBuyResponseModel> response) {
                loading.setVisibility(View.GONE);

                if(response == null || response.body() == null){
                    return;
                }else{
                    // Any non-zero code ends handling with the list unchanged. Code 4001 is the
                    // one that triggers loginExpired.
                    if (null == response.body() || response.body().getCode() != 0) {
                        if (null != response.body() && 4001 == response.body().getCode()) {
                            loginExpired();
                        }
                        return;
                    } else {
                        // The empty view is set for the network state at response time, so the
                        // right message shows if the list comes back empty.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有购买课程");
                            reload_tv.setVisibility(View.GONE);
                        }

                        if (isRefresh) {  //刷新
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            myAlBuyCollegeListAdapter.notifyDataSetChanged();

                            //设置提示头是否可见
                            if(response.body().getContent().getTips().getIs_need() == 0){
                                myAlBuyCollegeListAdapter.addHeaderView(null);
                                college_head.setVisibility(View.GONE);
                            }else if(1 == response.body().getContent().getTips().getIs_need()){
                                // An is_need of 1 adds the tip header. Its button opens the tip
                                // URL in ActServiceDetailActivity with sharing off and request
                                // code 1002. Values other than 0 and 1 leave the header as it was.
                                myAlBuyCollegeListAdapter.addHeaderView(college_head);
                                college_head.setVisibility(View.VISIBLE);
                                config_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        Bundle b = new Bundle();
                                        b.putString("web_url",response.body().getContent().getTips().getUrl());
                                        //是否显示分享按钮
                                        b.putBoolean("share_switch", false);
                                        b.putString("service_title_name", "完善信息");

                                        Utils.startActivityForResult(getActivity(), ActServiceDetailActivity.class, b, 1002);
                                    }
                                });
                            }

                        }

                        // A load-more answered here appends any returned items and keeps load-more
                        // open; an empty page closes it.
                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size() > 0) {
                                myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CallBackAlBuyResponseModel> call, Throwable t) {
                t.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 请求列表的数据
     */
    public void getData() {
        // Sends the same request as getInitData, but without the loading indicator or the tip
        // header. It serves load-more, reload and checkData.
        Call<CallBackAlBuyResponseModel> call = AppClient.getInstance().getUserService().getAlBuyCollegeList(page, size);
        call.enqueue(new Callback<CallBackAlBuyResponseModel>() {

            @Override
            public void onResponse(Call<CallBackAlBuyResponseModel> call, final Response<CallBackAlBuyResponseModel> response) {

                if(response == null || response.body() == null){
                    return;
                }else{
                    if (null == response.body() || response.body().getCode() != 0) {
                        // A non-zero code cancels a pending load-more and moves the page back one
                        // before the 4001 check.
                        finishFailedLoadMore();
                        if (4001 == response.body().getCode()) {
                            loginExpired();
                        }
                        return;
                    } else {
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有购买课程");
                            reload_tv.setVisibility(View.GONE);
                        }

                        if (isRefresh) {  //刷新
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            myAlBuyCollegeListAdapter.notifyDataSetChanged();

                        }

                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size() > 0) {
                                // A short page ends paging. For example, if page 3 returns 7
                                // items, fewer than 10, they are appended and no further load-more
                                // is requested; exactly 10 items keep it open.
                                if (response.body().getContent().getData().size() < 10) {  //没有更多数据了
                                    myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), false);
                                } else {
                                    myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                                }
                            } else {
                                myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackAlBuyResponseModel> call, Throwable t) {
                // On failure a pending load-more is finished and its page is rolled back.
                t.printStackTrace();
                finishFailedLoadMore();
            }

        });

    }

    /**
     * 用户登录后的返回刷新数据
     */
    public void checkData() {
        //判断是否登录，
        if (!PreferenceUtil.getIsLogin()) {
            // Still logged out, so the login prompt stays and no request is made.
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            //判断网络连接是否正常
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有购买课程");
                reload_tv.setVisibility(View.GONE);

                // Uses the current page and flags, so the isRefresh set by the login button makes
                // this response replace the list.
                getData();
            }

            // The prompt is hidden whenever the user is logged in, including when offline and no
            // request is sent.
            un_login_layout.setVisibility(View.GONE);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Clears the stored login flag, avatar, token, user id and follow state so the app treats the
     * user as logged out, then shows a toast and opens the login screen.
     */
    private void loginExpired() {
        //重新登录
        // 清空本地用户信息
        PreferenceUtil.setIsLogin(false);
        PreferenceUtil.setAvatar("");
        PreferenceUtil.setIsAttention(false);
        PreferenceUtil.setToken("");
        PreferenceUtil.setUserId(0);
        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<Integer, Boolean>());

        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
        Utils.startActivityFromBottom(getActivity(), LoginActivity.class);
    }

    /**
     * Acts only while a load-more is pending. It steps the page back so the next load-more asks
     * for the same page again; for example, a failed request for page 3 leaves page at 2. It then
     * tells the adapter to stop loading with no new data.
     */
    private void finishFailedLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            page = page - 1;
            swipeRefreshLayout.setLoadMore(false);
            myAlBuyCollegeListAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
