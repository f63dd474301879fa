/*
 * Shows the user's favorites as a paged list loaded from the collectList call. bindViews builds
 * the adapter over dataList and an empty view whose image, text and reload button switch between
 * an empty-favorites state and a network-error state. processLogic and setListener use those
 * views, so bindViews must run before them. processLogic fetches the current page when online. A
 * push-up bumps page and sets loadmore, so getData appends instead of replacing. A tap on an item
 * opens the detail screen with that item's share data and detail URL.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.StatusBarBaseFragment;
import com.gallenia.topnews.model.CollectListResponseModel;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.adapter.MyServiceFavoriteAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 我的收藏
 */
public class MyServiceFavoriteFragment extends StatusBarBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter holds dataList itself, so list changes show only after dataList is edited and
     * notifyDataSetChanged is called.
     */
    MyServiceFavoriteAdapter myServiceFavoriteAdapter;

    /**
     * Shared by the adapter, getData and the item click handler, whose position argument indexes
     * straight into it.
     */
    List<ModelAct> dataList = new ArrayList<>();

    /**
     * Shown by the adapter while dataList is empty; center_img, tv_text and reload_tv inside it
     * are switched between the empty-favorites and network-error states.
     */
    private View emptyView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;

    private ImageView center_img;
    private TextView tv_text,reload_tv;

    /**
     * Paging starts at 1. onLoadMore bumps it before requesting, so the first push-up asks for
     * page 2.
     */
    private int page = 1;

    /**
     * Page size sent with every collectList request; only page changes between requests.
     */
    private int size = 10;

    /**
     * Set by a push-up; the response it asked for appends instead of replacing the list, then clears it.
     */
    private boolean loadmore = false;


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_myservice_favorite,null);
    }

    @Override
    protected void bindViews(View view) {
        // Binds the @BindView fields against rootView rather than the view argument.
        ButterKnife.bind(this,rootView);
        // Reuses an adapter made on an earlier call, so it keeps pointing at the same dataList and
        // its items.
        if(myServiceFavoriteAdapter==null){
            myServiceFavoriteAdapter = new MyServiceFavoriteAdapter(dataList);
        }
        recyclerView.setAdapter(myServiceFavoriteAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-down refresh is turned off; only the push-up load-more enabled in setListener
        // drives paging.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        // MATCH_PARENT lets the empty view fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myServiceFavoriteAdapter.setEmptyView(emptyView);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_favotite_empty);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        // The reload button stays hidden until a network-error state is shown.
        reload_tv.setVisibility(View.GONE);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
    }

    @Override
    protected void processLogic() {
        // The spinner is hidden again either here on the offline branch or by getData's callback
        // when the request ends.
        news_loading.setVisibility(View.VISIBLE);
        // When offline no request is sent; the empty view switches to the network-error state with
        // reload visible.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            VdsAgent.showToast(Toast.makeText(getContext(),"网络连接异常",Toast.LENGTH_SHORT));
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
            news_loading.setVisibility(View.GONE);
        }else {
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("您还没有收藏任何内容");
            reload_tv.setVisibility(View.GONE);
            getData();
        }
    }

    @Override
    protected void setListener() {
        myServiceFavoriteAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i is the adapter position and indexes dataList directly.
                ModelAct news = dataList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("share_title",news.getShare().getShare_title());
                bundle.putString("share_desc",news.getShare().getShare_desc());
                bundle.putString("share_link",news.getShare().getShare_link());
                bundle.putString("share_image",news.getShare().getShare_image());
                bundle.putString("web_url",news.getDetailurl());
                bundle.putString("service_title_name","service_act_name");
                // Opens the detail screen, passing 103, with the share fields and the item's
                // detail URL in the bundle.
                Utils.startActivityForResult(getActivity(),ActServiceDetailActivity.class,bundle,103);
            }
        });

        swipeRefreshLayout.setLoadMore(true);
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadmore must be set before getData so the callback appends this page instead of
                // replacing the list.
                loadmore = true;
                page += 1;
                getData();
            }

            @Override
            public void onPushEnable(boolean enable) {
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Reloads the current page value without resetting page to 1.
                getData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getData(){
        // page and size are read when the call is built, so an increment made just before is
        // included.
        Call<CollectListResponseModel> call = AppClient.getInstance().getUserService().collectList(page,size);
        call.enqueue(new Callback<CollectListResponseModel>() {

            @Override
            public void onResponse(Call<CollectListResponseModel> call, Response<CollectListResponseModel> response) {
                // Only a non-null body with code 0 touches the list; any other code leaves
                // dataList as it was.
                if(response != null && response.body() !=null){
                    if(response != null && response.body() !=null && response.body().getCode()==0){
                        // Connectivity is checked again to choose which state the empty view shows
                        // if the list is empty.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            VdsAgent.showToast(Toast.makeText(getContext(),"网络连接异常",Toast.LENGTH_SHORT));
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        }else {
                            center_img.setImageResource(R.drawable.cyj_favotite_empty);
                            tv_text.setText("您还没有收藏任何内容");
                            reload_tv.setVisibility(View.GONE);
                        }
                        // Example: page 1 returned 10 items; a push-up requests page 2 and its
                        // items are appended, giving 20. A call with loadmore false, such as
                        // reload, clears the list and shows only the current page's items.
                        if (loadmore){
                            loadmore = false;
                            dataList.addAll(response.body().getContent().getData());
                            myServiceFavoriteAdapter.notifyDataSetChanged();
                        }else {
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            myServiceFavoriteAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Runs for every response, whatever the body or code.
                news_loading.setVisibility(View.GONE);
            }

            // dataList keeps its items, so the network-error view is seen only when the list is
            // already empty.
            @Override
            public void onFailure(Call<CollectListResponseModel> call, Throwable t) {
                news_loading.setVisibility(View.GONE);
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }
}
