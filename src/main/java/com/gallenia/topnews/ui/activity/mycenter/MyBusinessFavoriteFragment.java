/*
 * Shows the user's favorited business projects in a list, fetched page by page from the user
 * service and opened in a detail screen on tap. bindViews wires the adapter to the shared dataList
 * and builds an empty view whose image, text and reload button processLogic and getData switch
 * between a no-network and a no-favorites state. processLogic and the reload button start a fetch;
 * a push at the list bottom raises page and sets loadmore before fetching. getData's callbacks
 * then append to or replace dataList and clear loadmore. setListener and processLogic read fields
 * that bindViews assigns, so bindViews must run before them.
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
import com.gallenia.topnews.model.CollectBusinessListResponseModel;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.adapter.BusinessListAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBusinessFavoriteFragment extends StatusBarBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created only when null, so a repeated bindViews keeps the same adapter and it keeps showing
     * the same dataList that getData fills.
     */
    BusinessListAdapter businessListAdapter;
    /**
     * Rows behind the list; onItemClick indexes it by adapter position, so it has to stay in step
     * with what the adapter shows.
     */
    List<ModelBusiness> dataList = new ArrayList<>();
    /**
     * Starts at 1 and grows with each load-more, stepping back if that load fails; a load-more
     * after the first fetch sends page 2 with size 10.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set by the push load-more callback before a fetch; getData's callbacks read it to choose
     * between appending and replacing and to undo the page increment, then reset it.
     */
    private boolean loadmore = false;
    private View emptyView;
    private ImageView center_img;
    private TextView reload_tv;
    private TextView tv_text;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_myservice_favorite, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        // Binds against the base class's rootView field rather than the view argument; every
        // @BindView field stays null until this runs.
        ButterKnife.bind(this, rootView);
        if (businessListAdapter == null) {
            businessListAdapter = new BusinessListAdapter(dataList, getActivity());
        }
        recyclerView.setAdapter(businessListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is shown idle and switched off; setListener still turns on push
        // load-more on this same layout.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);


        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        // -1 is MATCH_PARENT for width and height, so the empty view fills the list area whenever
        // dataList is empty.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        businessListAdapter.setEmptyView(emptyView);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_favotite_empty);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        reload_tv.setVisibility(View.GONE);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
    }

    @Override
    protected void processLogic() {
        news_loading.setVisibility(View.VISIBLE);
        // Checked before any request: offline, the empty view switches to the no-network image and
        // message, the reload button appears, the loading overlay is hidden and no fetch is made.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
            news_loading.setVisibility(View.GONE);
        } else {
            // Online, the empty view is reset to the no-favorites state before getData runs, so an
            // empty result shows that state rather than a stale no-network one.
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("您还没有收藏任何内容");
            reload_tv.setVisibility(View.GONE);
            getData();
        }

    }

    @Override
    protected void setListener() {
        businessListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row needs a non-null share object, because its four fields are read below
                // without a check.
                ModelBusiness news = dataList.get(position);

                Bundle b = new Bundle();
                b.putString("share_title", news.getShare().getShare_title());
                b.putString("share_desc", news.getShare().getShare_desc());
                b.putString("share_link", news.getShare().getShare_link());
                b.putString("share_image", news.getShare().getShare_image());
                b.putString("web_url", news.getDetailurl());
                b.putBoolean("share_switch", true);
                b.putBoolean("cs_switch", false);
                b.putString("business_id", String.valueOf(news.getProject_id()));
                b.putString("service_title_name", "service_business_name");
                b.putString("service_title_name_tag", news.getProject_name());
                b.putString(FeedbackActivity.BUSINESS_DESC, news.getDesc());//项目介绍
                b.putString(FeedbackActivity.BUSINESS_MONEY, news.getInvest());//投资
                b.putString(FeedbackActivity.BUSINESS_COUNT, news.getBack());//项目回报
                b.putString("business_img", news.getImageurl());
                Utils.startActivityForResult(getActivity(), ActServiceDetailActivity.class, b, 103);
            }
        });
        // Turns on the push gesture at the list bottom; each push raises page by one and marks the
        // next fetch as a load-more.
        swipeRefreshLayout.setLoadMore(true);
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadmore = true;
                page++;
                getData();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

        /**
         * 点击重新加载
         */
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches with whatever page and loadmore hold now; neither is reset here.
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

    /**
     * 获取数据
     */
    public void getData() {
        // The call is enqueued, so this method returns at once and the list changes only inside
        // the callbacks below.
        Call<CollectBusinessListResponseModel> call = AppClient.getInstance().getUserService().getBusinessCollectList(page, size);
        call.enqueue(new Callback<CollectBusinessListResponseModel>() {
            @Override
            public void onResponse(Call<CollectBusinessListResponseModel> call, Response<CollectBusinessListResponseModel> response) {
                // Hiding the overlay first means a response without a body clears it too.
                news_loading.setVisibility(View.GONE);
                // A missing body undoes a load-more: a request for page 3 drops page back to 2, so
                // the next push asks for page 3 again; a plain fetch leaves page alone.
                if (response == null || response.body() == null) {
                    if (loadmore) {
                        loadmore = false;
                        page--;
                    }
                    return;
                }
                // Only code 0 touches the list; any other code leaves dataList and page as they
                // are.
                if (response.body().getCode() == 0) {
                    // Connectivity is checked again here to pick which empty state shows if the
                    // returned list is empty.
                    if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                        Toast.makeText(getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
                        center_img.setImageResource(R.drawable.cyj_net_empty);
                        tv_text.setText("无网络，请检查网络");
                        reload_tv.setVisibility(View.VISIBLE);
                    } else {
                        center_img.setImageResource(R.drawable.cyj_favotite_empty);
                        tv_text.setText("您还没有收藏任何内容");
                        reload_tv.setVisibility(View.GONE);
                    }
                    // A load-more appends the returned page to what is shown; any other fetch
                    // replaces dataList with just the returned page's rows.
                    if (loadmore) {
                        loadmore = false;
                        dataList.addAll(response.body().getContent().getData());
                        businessListAdapter.notifyDataSetChanged();
                    } else {
                        dataList.clear();
                        dataList.addAll(response.body().getContent().getData());
                        businessListAdapter.notifyDataSetChanged();
                    }
                }
                news_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CollectBusinessListResponseModel> call, Throwable t) {
                // A failed call hides the overlay and, for a load-more, steps page back the same
                // way as a missing body.
                news_loading.setVisibility(View.GONE);
                if (loadmore) {
                    loadmore = false;
                    page--;
                }
            }
        });
    }


}
