/*
 * Shows recommended business projects in a list, fetched page by page from the user service and
 * opened in a detail screen on tap. bindViews puts the adapter on the shared dataList, turns on
 * the adapter's own load-more and builds an empty view whose image, text and reload button
 * processLogic and getData switch between a no-network and an empty-recommendation state.
 * processLogic and the reload button start a fetch. The adapter's load-more callback raises page
 * and sets loadmore first; getData's callbacks then append or replace rows, or route failures to
 * onLoadMoreFailed. bindViews must run before setListener and processLogic, which read the fields
 * it assigns.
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
import com.gallenia.topnews.model.BusinessGuessListResponseModel;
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

public class MyBusinessGuessFragment extends StatusBarBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;


    /**
     * Created only when null, so a repeated bindViews keeps the adapter bound to the same
     * dataList.
     */
    BusinessListAdapter businessListAdapter;
    List<ModelBusiness> dataList = new ArrayList<>();
    /**
     * Raised before each load-more request and lowered by onLoadMoreFailed, so after a failed
     * request for page 3 the next load-more asks for page 3 again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set by the adapter's load-more callback; getData uses it to choose between handing rows to
     * the adapter and replacing dataList, and onLoadMoreFailed acts only while it is true.
     */
    private boolean loadmore = false;
    private View emptyView;
    private ImageView center_img;
    private TextView reload_tv;
    private TextView tv_text;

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
        // The swipe layout is switched off; paging here comes from the adapter's load-more, not
        // from the layout's push gesture.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        // -1 is MATCH_PARENT for width and height, so the empty view fills the list area when
        // dataList is empty.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        businessListAdapter.setEmptyView(emptyView);
        // Turns on the adapter's own load-more with 10, the same value as size; setListener
        // supplies the callback it triggers.
        businessListAdapter.openLoadMore(10, true);//设置总数据量
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_favotite_empty);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        reload_tv.setVisibility(View.GONE);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
    }

    @Override
    protected void processLogic() {
        news_loading.setVisibility(View.VISIBLE);
        // Offline, no request is made: the empty view shows the no-network image and message, the
        // reload button appears and the overlay is hidden.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(getContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
            news_loading.setVisibility(View.GONE);
        } else {
            // Online, the empty view is reset to the empty-recommendation state before getData, so
            // an empty result never shows a stale no-network message.
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("推荐项目为空哦");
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

        businessListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request goes out with page already raised, e.g. page 2 right after the first
                // fetch.
                loadmore = true;
                page++;
                getData();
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
        // The call is enqueued, so this returns at once and every list change happens in the
        // callbacks below.
        Call<BusinessGuessListResponseModel> call = AppClient.getInstance().getUserService().getBusinessGuessList(page, size);
        call.enqueue(new Callback<BusinessGuessListResponseModel>() {
            @Override
            public void onResponse(Call<BusinessGuessListResponseModel> call, Response<BusinessGuessListResponseModel> response) {
                // A missing body goes through onLoadMoreFailed, which only undoes a load-more; a
                // plain fetch just returns.
                if (response == null || response.body() == null) {
                    onLoadMoreFailed();
                    return;
                }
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
                        tv_text.setText("推荐项目为空哦");
                        reload_tv.setVisibility(View.GONE);
                    }

                    if (loadmore) {
                        loadmore = false;
                        // Rows go to the adapter with true, which leaves it free to ask for
                        // another page; an empty page passes false so the adapter stops requesting
                        // more.
                        if (response.body().getContent().getData().size() > 0) {
                            businessListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                        } else {
                            businessListAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    } else {
                        // A plain fetch replaces dataList with the returned page's rows and
                        // redraws the whole list.
                        dataList.clear();
                        dataList.addAll(response.body().getContent().getData());
                        businessListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero code on a load-more is handled like a failed call; on a plain
                    // fetch it only hides the overlay.
                    onLoadMoreFailed();
                }
                news_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BusinessGuessListResponseModel> call, Throwable t) {
                // Transport failures roll back a load-more the same way as a missing body, then
                // hide the overlay.
                onLoadMoreFailed();
                news_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Undoes a load-more: clears loadmore, steps page back so the same page is asked for next
     * time, and passes false to the adapter; on a plain fetch loadmore is false and nothing
     * changes.
     */
    private void onLoadMoreFailed() {
        if (loadmore) {
            loadmore = false;
            page--;
            businessListAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }


}
