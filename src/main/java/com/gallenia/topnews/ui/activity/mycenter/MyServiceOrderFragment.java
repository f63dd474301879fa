/*
 * Shows the user's activity orders as a paged list loaded from getOrderList, or a login prompt
 * when no login is stored. bindViews does the setup and the first request: it builds the adapter
 * over dataList with the adapter's own load-more, sets isRefresh, then checks login and
 * connectivity before calling getInitData. getInitData and getData share page, size, isRefresh and
 * isLoadMore. On a code 0 response isRefresh replaces the list and isLoadMore appends through the
 * adapter, and each flag is cleared once used. getInitData also signs the user out on code 4001,
 * while getData undoes a failed load-more. checkData repeats bindViews' login and connectivity
 * check and fetches through getData.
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
import com.gallenia.topnews.model.ServiceOrderResponseModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.MyServiceOrderAdapter;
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
 * 我的活动订单
 */

public class MyServiceOrderFragment extends StatusBarBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list of the adapter; the child-click position indexes straight into it.
     */
    List<ServiceOrderResponseModel.ContentBean.OrderBean> dataList = new ArrayList<>();

    MyServiceOrderAdapter myServiceOrderAdapter;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    private View emptyView;

    private ImageView center_img;
    private TextView tv_text,reload_tv;

    /**
     * Page number sent to getOrderList; it moves only through load-more and its rollback on
     * failure.
     */
    private int page = 1;

    private int size = 10;

    /**
     * When true, the next code 0 response clears dataList and refills it; set in bindViews and by
     * the login button, cleared by the response that uses it.
     */
    private boolean isRefresh = false;
    /**
     * When true, the next code 0 response appends through the adapter's load-more call; set only
     * by the load-more listener.
     */
    private boolean isLoadMore = false;

    @BindView(R.id.un_login_layout)
    LinearLayout un_login_layout;

    @BindView(R.id.login_tv)
    TextView login_tv;

    private LinearLayout ly_empty;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_myservice_order,null);
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this,rootView);
        // A new adapter is built on each bindViews call, over the same dataList.
        myServiceOrderAdapter = new MyServiceOrderAdapter(dataList);
        recyclerView.setAdapter(myServiceOrderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-down refresh is turned off; paging goes through the adapter's load-more instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        // Turns on the adapter's load-more with a page size of 10, the same as size.
        myServiceOrderAdapter.openLoadMore(10, true);
        // Set before the first request so its response replaces the list; a code 0 response with
        // neither flag set changes only the empty-view state.
        isRefresh = true;
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty = (LinearLayout) emptyView.findViewById(R.id.ly_empty);

        // Without a stored login only the login prompt is shown and no request is made.
        if (!PreferenceUtil.getIsLogin()){
            un_login_layout.setVisibility(View.VISIBLE);
        }else{
            // Offline, no request is made and the empty view shows the network-error state with
            // reload.
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            }else {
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
                if(!PreferenceUtil.getIsLogin()){
                    // isRefresh is set so the next fetch after logging in replaces the list; the
                    // login screen is started passing 105.
                    isRefresh = true;
                    Utils.startActivityForResult(mContext,LoginActivity.class,105);
                }
            }
        });

        // Set as the adapter's empty view only after its image and text are chosen above.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myServiceOrderAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        myServiceOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is bumped before the request, so the first load-more asks for page 2. On
                // failure the increment and isLoadMore are both undone.
                isLoadMore = true;
                page += 1;
                getData();
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Calls getData with whatever flags are set. Example: bindViews ran offline, so
                // isRefresh is still true; a tap here fetches page 1, and the response fills the
                // list and clears isRefresh.
                getData();
            }
        });

        myServiceOrderAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ServiceOrderResponseModel.ContentBean.OrderBean orderBean;
                // Each of the three child views opens the detail screen with share_switch false.
                // They differ only in the URL passed: the order URL, the detail URL or the ticket
                // URL.
                switch (view.getId()){
                    case R.id.action_relayout:
                                // i is the adapter position and indexes dataList directly.
                                orderBean = dataList.get(i);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("share_title",orderBean.getShare().getShare_title());
                                bundle1.putString("share_desc",orderBean.getShare().getShare_desc());
                                bundle1.putString("share_link",orderBean.getShare().getShare_link());
                                bundle1.putString("share_image",orderBean.getShare().getShare_image());
                                bundle1.putBoolean("share_switch",false);
                                bundle1.putString("web_url",orderBean.getOrderurl());
                                bundle1.putString("service_title_name","service_act_name");
                                Utils.startActivity(getActivity(),ActServiceDetailActivity.class,bundle1);
                                break;
                    case R.id.action_details:
                                //查看活动详情
                                orderBean = dataList.get(i);
                                Bundle bundle = new Bundle();
                                bundle.putString("share_title",orderBean.getShare().getShare_title());
                                bundle.putString("share_desc",orderBean.getShare().getShare_desc());
                                bundle.putString("share_link",orderBean.getShare().getShare_link());
                                bundle.putString("share_image",orderBean.getShare().getShare_image());
                                bundle.putBoolean("share_switch",false);
                                bundle.putString("web_url",orderBean.getDetailurl());
                                bundle.putString("service_title_name","service_act_name");
                                Utils.startActivity(getActivity(),ActServiceDetailActivity.class,bundle);
                                break;
                    case R.id.e_ticket:
                                orderBean = dataList.get(i);
                                //查看E票
                                if("1".equals(orderBean.getStatus())){
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("share_title",orderBean.getShare().getShare_title());
                                    bundle2.putString("share_desc",orderBean.getShare().getShare_desc());
                                    bundle2.putString("share_link",orderBean.getShare().getShare_link());
                                    bundle2.putString("share_image",orderBean.getShare().getShare_image());
                                    bundle2.putString("web_url",orderBean.getTicketurl());
                                    bundle2.putBoolean("share_switch",false);
                                    bundle2.putString("service_title_name","service_act_name");
                                    Utils.startActivity(getActivity(),ActServiceDetailActivity.class,bundle2);
                                }
                                break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same success path as getData, plus code 4001 handling; called only for the first load from
     * bindViews.
     */
    public void getInitData(){
        Call<ServiceOrderResponseModel> call = AppClient.getInstance().getUserService().getOrderList(page,size);
        call.enqueue(new Callback<ServiceOrderResponseModel>() {
            @Override
            public void onResponse(Call<ServiceOrderResponseModel> call, Response<ServiceOrderResponseModel> response) {
                // Only a non-null body is looked at: code 0 updates the list, 4001 signs out, and
                // any other code is ignored.
                if(response != null && response.body() !=null){
                    if(response.body() !=null && response.body().getCode()==0){
                        // Connectivity is checked again to pick which state the empty view shows
                        // when the list is empty.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        }else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有报名信息");
                            reload_tv.setVisibility(View.GONE);
                        }
                        // Example: with isRefresh set, page 1 returning 10 orders clears dataList
                        // and adds those 10.
                        if (isRefresh){
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh =false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getOrderList());
                            myServiceOrderAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMore){
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            // Example: page 2 with 10 orders is passed to the adapter with true,
                            // so more pages may follow; an empty page 3 passes false, so the
                            // adapter asks for no more.
                            if (response.body().getContent().getOrderList().size() > 0 ){
                                myServiceOrderAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getOrderList(),true);
                            }else {
                                myServiceOrderAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }else if(response.body() !=null && 4001 == response.body().getCode()){
                        // 登录已过期：清除登录信息并跳转登录页
                        PreferenceUtil.setIsLogin(false);
                        // Every stored login field is reset: avatar, attention flag, token, user
                        // id set to 0 and an empty attention map. dataList and both flags are left
                        // as they are.
                        PreferenceUtil.setAvatar("");
                        PreferenceUtil.setIsAttention(false);
                        PreferenceUtil.setToken("");
                        PreferenceUtil.setUserId(0);
                        ConcurrentHashMap<String,String> attentionLocalMap = new ConcurrentHashMap<>();
                        PreferenceUtil.saveAttentionLocalMap(attentionLocalMap);
                        ToastUtils.showCustomToast("登录信息已过期，请重新登录",2,1);
                        // The login screen opens from the bottom after the toast; no page or flag
                        // value is changed by this branch.
                        Utils.startActivityFromBottom(getActivity(),LoginActivity.class);
                    }
                }
            }

            // A failure shows the no-network view with its reload option; both flags keep their values.
            @Override
            public void onFailure(Call<ServiceOrderResponseModel> call, Throwable t) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used by load-more, the reload button and checkData. Unlike getInitData it does nothing
     * special for code 4001, and its failure path handles only load-more.
     */
    public void getData(){
        Call<ServiceOrderResponseModel> call = AppClient.getInstance().getUserService().getOrderList(page,size);
        call.enqueue(new Callback<ServiceOrderResponseModel>() {
            @Override
            public void onResponse(Call<ServiceOrderResponseModel> call, Response<ServiceOrderResponseModel> response) {
                if(response != null && response.body() !=null){
                    // Code 0 only; other codes leave the list and both flags as they are.
                    if(response != null && response.body() !=null && response.body().getCode()==0){
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        }else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有报名信息");
                            reload_tv.setVisibility(View.GONE);
                        }
                        if (isRefresh){
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh =false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getOrderList());
                            myServiceOrderAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMore){
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getOrderList().size() > 0 ){
                                myServiceOrderAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getOrderList(),true);
                            }else {
                                myServiceOrderAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceOrderResponseModel> call, Throwable t) {
                // Only a load-more failure is handled, and the adapter is told there is no more
                // data; other failures change nothing on screen. Example: a failed page 2 request
                // puts page back to 1, so a later load-more asks for page 2 again.
                if (isLoadMore){
                    isLoadMore = false;
                    page -= 1;
                    myServiceOrderAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Repeats bindViews' login and connectivity check but fetches with getData, so code 4001 is
     * not handled here. The list is replaced only if isRefresh is set, for example by the login
     * button.
     */
    public void checkData(){
        if (!PreferenceUtil.getIsLogin()){
            un_login_layout.setVisibility(View.VISIBLE);
        }else{
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            }else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有报名信息");
                reload_tv.setVisibility(View.GONE);
                getData();
            }
            // With a stored login the prompt is hidden, even on the offline branch.
            un_login_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
