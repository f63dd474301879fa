/*
 * Shows the user's VIP cards of one type as a paged list, with dataList shared between the fetch
 * callbacks and VipCardAdapter. bindViews picks one of three states: a login prompt when logged
 * out, a no-network empty view when offline, or a first fetch through getInitData. Both fetch
 * methods send page, size and type and then apply the result by two flags: isRefresh replaces the
 * list and isLoadMore appends to it. Only getInitData shows the loading view and, on code 4001,
 * clears the stored session and opens the login screen. Tapping a card opens its details only
 * while its end time has not passed.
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
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.VipCardAdapter;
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

public class AvailableCardFragment extends StatusBarBaseFragment{
    @BindView(R.id.login_tv)
    TextView login_tv;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.un_login_layout)
    LinearLayout un_login_layout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    View loading;
    VipCardAdapter vipCardAdapter;
    /**
     * The adapter is given this same list object, and a refresh clears and refills it in place
     * before notifying the adapter.
     */
    List<CallBackVipCardResponseModel.ContentBean.DataBean> dataList = new ArrayList<>();
    /**
     * This is a 1-based page number sent with every request. Load-more increases it before
     * fetching, and refreshData and the reload button set it back to 1.
     */
    private int page = 1;
    private int size = 10;
    /**
     * The card category is sent as the third request parameter and is changed from outside through
     * setType.
     */
    private int type = 1;
    private TextView reload_tv;
    private View emptyView;
    private ImageView center_img;
    private TextView tv_text;
    private LinearLayout ly_empty;
    /**
     * A successful response only changes the list when one of these two flags is set, and each
     * flag is cleared once its branch runs.
     */
    private boolean isRefresh = false;//是否下拉刷新
    private boolean isLoadMore = false;//是否加载更多
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_available_card, null);
    }
    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
        vipCardAdapter = new VipCardAdapter(dataList);
        recyclerView.setAdapter(vipCardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // This turns on the adapter's load-more with a page size of 10, the same value as size.
        vipCardAdapter.openLoadMore(10, true);
        // The first fetch is marked as a refresh so that its response fills dataList. With neither
        // flag set, a successful response leaves the list untouched.
        isRefresh = true;
        // The empty view is built once here. Its image, text and reload button are switched
        // between the no-network and no-cards states by bindViews, both fetch callbacks and
        // checkData.
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty = (LinearLayout) emptyView.findViewById(R.id.ly_empty);
        // When logged out, only the login prompt is shown and no request is sent.
        if (!PreferenceUtil.getIsLogin()) { //用户未登录
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有卡券");
                reload_tv.setVisibility(View.GONE);
                getInitData();
            }
        }
        // The login prompt opens the login screen with request code 105, and only while logged
        // out. Setting isRefresh means the next successful fetch replaces the list.
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!PreferenceUtil.getIsLogin()) {//用户未登录
                    isRefresh = true;
                    Utils.startActivityForResult(mContext, LoginActivity.class, 105);
                }
            }
        });
        // The empty view is sized to fill the whole list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vipCardAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void processLogic() {

    }
    /**
     * 下拉刷新请求数据
     */
    public void refreshData(){
        page=1;
        size=10;
        isRefresh = true;
        getInitData();
    }

    @Override
    protected void setListener() {
        // Load-more moves page forward before fetching, so after the first page the request asks
        // for page 2. The isLoadMore flag makes that response be appended rather than replace the
        // list.
        vipCardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                page++;
                getData();
            }
        });
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getData();
            }
        });
        // Reload restarts from page 1 as a refresh, so its response replaces whatever dataList
        // holds.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        //点击事件
        vipCardAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //可用状态
                if (System.currentTimeMillis() / 1000 <= dataList.get(position).getEnd_time()) {
                    Bundle bundle = new Bundle();
                    // The tapped card is passed whole to the details screen under the key
                    // "vip_card_data".
                    bundle.putSerializable("vip_card_data",dataList.get(position));
                    Utils.startActivity(getActivity(),VipCardDetailsActivity.class,bundle);
                }
            }
        });
    }

    /**
     * Sends the request for the current page, size and type, and shows the loading view until
     * either callback runs. On code 0 it resets the empty view to match connectivity and then
     * applies the data according to the flags.
     */
    public void getInitData() {
        loading.setVisibility(View.VISIBLE);
        Call<CallBackVipCardResponseModel> call = AppClient.getInstance().getUserService()
                .getVipCardsList(page, size, type);
        call.enqueue(new Callback<CallBackVipCardResponseModel>() {
            @Override
            public void onResponse(Call<CallBackVipCardResponseModel> call, Response<CallBackVipCardResponseModel> response) {
                loading.setVisibility(View.GONE);
                // With no body, the method returns early and the list, flags and empty view stay
                // as they were.
                if(response == null || response.body() == null){
                    return;
                }
                if (response.body() != null && response.body().getCode() == 0) {
                    // Connectivity is checked again so the empty view, shown when the list is
                    // empty, reflects the current state.
                    if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                        center_img.setImageResource(R.drawable.cyj_net_empty);
                        tv_text.setText("无网络，请检查网络");
                        reload_tv.setVisibility(View.VISIBLE);
                    } else {
                        center_img.setImageResource(R.drawable.cyj_order_empty);
                        tv_text.setText("您还没有卡券");
                        reload_tv.setVisibility(View.GONE);
                    }
                    // The refresh branch also clears isLoadMore, so a response is never both a
                    // replacement and an append. For example, if both flags are true, only the
                    // replacement happens.
                    if (isRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        isLoadMore = false;
                        dataList.clear();
                        dataList.addAll(response.body().getContent().getData());
                        vipCardAdapter.notifyDataSetChanged();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        swipeRefreshLayout.setLoadMore(false);
                        // A page with items is appended with true, which keeps load-more going. An
                        // empty page passes false, marking that no next page is expected.
                        if (response.body().getContent().getData().size() > 0) {
                            vipCardAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(),
                                    true);
                        } else {
                            vipCardAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    }
                } else if(response.body() != null && 4001 == response.body().getCode()){
                    /**登陆信息过期*/
                    PreferenceUtil.setIsLogin(false);
                    PreferenceUtil.setAvatar("");
                    PreferenceUtil.setIsAttention(false);
                    PreferenceUtil.setToken("");
                    PreferenceUtil.setUserId(0);
                    PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<String,Boolean>());
                    ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                    Utils.startActivityFromBottom(getActivity(), LoginActivity.class);
                }
            }

            @Override
            public void onFailure(Call<CallBackVipCardResponseModel> call, Throwable t) {
                t.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the same request and success handling as getInitData, but without the loading view and
     * without a branch for code 4001. Load-more, reload and checkData all fetch through this
     * method.
     */
    public void getData() {
        Call<CallBackVipCardResponseModel> call = AppClient.getInstance().getUserService()
                .getVipCardsList(page, size, type);
        call.enqueue(new Callback<CallBackVipCardResponseModel>() {
            @Override
            public void onResponse(Call<CallBackVipCardResponseModel> call, Response<CallBackVipCardResponseModel> response) {
                if(response == null || response.body() == null){
                    return;
                }
                if (response != null && response.body() != null && response.body() != null && response.body().getCode() == 0) {
                    if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                        center_img.setImageResource(R.drawable.cyj_net_empty);
                        tv_text.setText("无网络，请检查网络");
                        reload_tv.setVisibility(View.VISIBLE);
                    } else {
                        center_img.setImageResource(R.drawable.cyj_order_empty);
                        tv_text.setText("您还没有卡券");
                        reload_tv.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        isLoadMore = false;
                        dataList.clear();
                        dataList.addAll(response.body().getContent().getData());
                        vipCardAdapter.notifyDataSetChanged();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        swipeRefreshLayout.setLoadMore(false);
                        if (response.body().getContent().getData().size() > 0) {
                            vipCardAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(),
                                    true);
                        } else {
                            vipCardAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackVipCardResponseModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks login and network state again and hides the login prompt once logged in. When online
     * it fetches through getData. After a login started from login_tv, isRefresh is already true,
     * so this fetch replaces the list.
     */
    public void checkData(){
        if (!PreferenceUtil.getIsLogin()) {
            un_login_layout.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有卡券");
                reload_tv.setVisibility(View.GONE);
                getData();
            }
            un_login_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The new type is only used by requests sent after this call, and nothing is fetched here.
     */
    public void setType(int type){
        this.type=type;

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
