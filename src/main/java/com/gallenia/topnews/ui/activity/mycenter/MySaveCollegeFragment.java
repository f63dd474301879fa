/*
 * Shows the signed-in user's collected courses in a paged RecyclerView, filled from the
 * getMyCollectlist(page, size) call. bindViews builds the adapter and the empty view, and
 * setListener wires load-more, reload and item clicks. onResume, setUserVisibleHint and
 * refreshData reset to page 1 and go through getInitData, which also shows a loading view;
 * load-more, reload and checkData go through getData. The shared page, isRefresh and isLoadMore
 * fields decide whether a successful response replaces dataList or is appended to it. Only
 * getInitData reacts to code 4001 by clearing the saved session and opening the login screen.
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
import com.gallenia.topnews.model.CallBackCollectListResponseModel;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.adapter.CollegeListAdapter;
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

public class MySaveCollegeFragment extends StatusBarBaseFragment {
    @BindView(R.id.un_login_layout)
    LinearLayout un_login_layout;
    @BindView(R.id.login_tv)
    TextView login_tv;


    /**
     * The adapter is given this same list instance, so responses change it in place with
     * clear/addAll and then notify. Assigning a new list would leave the adapter showing the old
     * one.
     */
    List<ModelCollege> dataList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    CollegeListAdapter collegeListAdapter;
    private View emptyView;
    private TextView reload_tv,tv_text;
    private LinearLayout ly_empty;
    private ImageView center_img;
    /**
     * page is 1-based: load-more raises it by one and every refresh path sets it back to 1. size
     * stays 10, matching openLoadMore(10, true) and the under-10 last-page test in getData.
     */
    private int page = 1, size = 10, type = 1;
    /**
     * These flags choose how the next successful response is applied. isRefresh replaces the list
     * and isLoadMore appends to it, and each flag is cleared once its branch runs.
     */
    private boolean isRefresh = false, isLoadMore = false;
    @BindView(R.id.loading)
    View loading;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup parent) {
        // With a null parent, the layout's root gets no layout params from a container.
        return inflater.inflate(R.layout.fragment_available_card, null);
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
        collegeListAdapter = new CollegeListAdapter(dataList, getActivity());
        recyclerView.setAdapter(collegeListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is turned off, so the list only reloads through onResume, visibility
        // changes, the reload button or refreshData.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Enables adapter load-more with a page size of 10, the same as the size sent to the
        // server.
        collegeListAdapter.openLoadMore(10, true);
        // Makes the first response replace the list instead of being appended.
        isRefresh = true;
        emptyView = View.inflate(getActivity(), R.layout.favor_empty_view, null);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        ly_empty =  (LinearLayout)emptyView.findViewById(R.id.ly_empty);
        // Logged-out users see un_login_layout. Logged-in users get empty-view content chosen by
        // connectivity, and reload_tv is shown only when offline.
        if (!PreferenceUtil.getIsLogin()){
            un_login_layout.setVisibility(View.VISIBLE);
        }else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有收藏课程");
                reload_tv.setVisibility(View.GONE);
            }
        }
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens login with request code 105 only while still logged out. isRefresh is set
                // so the next load replaces the list.
                if (!PreferenceUtil.getIsLogin()) {
                    isRefresh = true;
                    Utils.startActivityForResult(mContext, LoginActivity.class, 105);
                }
            }
        });
        // Makes the empty view fill the list area; the adapter shows it while dataList is empty.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        collegeListAdapter.setEmptyView(emptyView);

    }

    @Override
    protected void processLogic() {

    }

    /**
     * Public entry to reload from page 1, showing the loading view through getInitData.
     */
    public void refreshData() {
        page = 1;
        size = 10;
        isRefresh = true;
        getInitData();
    }
    @Override
    protected void setListener() {
        collegeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request. If the request fails, getData's onFailure
                // lowers it again, so with page 1 loaded a failed page-2 request leaves page at 1
                // and a retry asks for page 2 again.
                isLoadMore = true;
                page++;
                getData();
            }
        });
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData();
            }
        });
        // replaces the listener set just above
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starts from page 1 with isRefresh set, so the response replaces the list. It
                // goes through getData, so no loading view appears.
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        collegeListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes dataList directly, and getShare() is dereferenced for each
                // field, so every listed item needs a share object.
                bundle.putString("share_title", dataList.get(position).getShare().getShare_title());
                bundle.putString("share_desc", dataList.get(position).getShare().getShare_desc());
                bundle.putString("share_link", dataList.get(position).getShare().getShare_link());
                bundle.putString("share_image", dataList.get(position).getShare().getShare_image());
                // business_id is turned into a string by concatenation before it goes into the
                // bundle.
                bundle.putString("business_id", dataList.get(position).getBusiness_id() + "");
                // The detail screen is started from the MainActivity instance held by AppManager,
                // not from this fragment's own activity.
                Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeLessionDetailActivity.class, bundle);
            }
        });
    }


    public void getInitData() {
        // Stays visible until onResponse or onFailure hides it.
        loading.setVisibility(View.VISIBLE);
        Call<CallBackCollectListResponseModel> call = AppClient.getInstance().getUserService().getMyCollectlist(page, size);
        call.enqueue(new Callback<CallBackCollectListResponseModel>() {
            @Override
            public void onResponse(Call<CallBackCollectListResponseModel> call, Response<CallBackCollectListResponseModel> response) {
                loading.setVisibility(View.GONE);
                // A missing body, as on a non-2xx HTTP reply, changes nothing but hiding the
                // loading view.
                if (response != null && response.body() != null) {
                    if (response.body() != null && response.body().getCode() == 0) {
                        // Connectivity is checked again so the empty view shows the no-network
                        // text and reload button when the device is offline.
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有收藏课程");
                            reload_tv.setVisibility(View.GONE);
                        }
                        // A refresh replaces the whole list and calls openLoadMore again, so
                        // load-more works after an earlier page ended it. It also clears
                        // isLoadMore so the same response is not appended a second time.
                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            collegeListAdapter.openLoadMore(10, true);
                            collegeListAdapter.notifyDataSetChanged();
                            isLoadMore = false;
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            // Here any non-empty page is appended with load-more kept on, whatever
                            // its size. An empty page turns load-more off.
                            if (response.body().getContent().getData().size() > 0) {
                                collegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            } else {
                                collegeListAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    } else if (response.body() != null && 4001 == response.body().getCode()) {
                        // login expired: clear the saved session and ask to log in again
                        PreferenceUtil.setIsLogin(false);
                        PreferenceUtil.setAvatar("");
                        PreferenceUtil.setIsAttention(false);
                        PreferenceUtil.setToken("");
                        PreferenceUtil.setUserId(0);
                        // An empty map replaces the stored follow states, so none carry over to
                        // the next account.
                        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<String, Boolean>());
                        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                        Utils.startActivityFromBottom(getActivity(), LoginActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackCollectListResponseModel> call, Throwable t) {
                // Only the loading view is hidden. The list, page and flags stay as they were.
                t.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request as getInitData, but without the loading view and without handling code 4001.
     * The result is applied according to isRefresh and isLoadMore; with neither set, only the
     * empty-view content changes.
     */
    public void getData() {
        Call<CallBackCollectListResponseModel> call = AppClient.getInstance().getUserService().getMyCollectlist(page, size);
        call.enqueue(new Callback<CallBackCollectListResponseModel>() {
            @Override
            public void onResponse(Call<CallBackCollectListResponseModel> call, Response<CallBackCollectListResponseModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body() != null && response.body().getCode() == 0) {
                        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                            center_img.setImageResource(R.drawable.cyj_net_empty);
                            tv_text.setText("无网络，请检查网络");
                            reload_tv.setVisibility(View.VISIBLE);
                        } else {
                            center_img.setImageResource(R.drawable.cyj_order_empty);
                            tv_text.setText("您还没有收藏课程");
                            reload_tv.setVisibility(View.GONE);
                        }
                        if (isRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(response.body().getContent().getData());
                            collegeListAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size() > 0) {
                                // A short page marks the end. For example, 7 items are appended
                                // and load-more is turned off; 10 items keep it on so the next
                                // scroll asks for page + 1; 0 items turn it off.
                                if (response.body().getContent().getData().size()<10) {
                                    collegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), false);
                                }else {
                                    collegeListAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                                }
                            } else {
                                collegeListAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackCollectListResponseModel> call, Throwable t) {
                t.printStackTrace();
                // Undoes the page increment from the load-more listener and stops the load-more
                // spinner, so the same page can be requested again.
                if (isLoadMore) {
                    isLoadMore = false;
                    page--;
                    swipeRefreshLayout.setLoadMore(false);
                    collegeListAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });

    }

    /**
     * Logged out: show un_login_layout. Logged in: hide it, set the empty-view content, and fetch
     * only when connected.
     */
    public void checkData() {
        if (!PreferenceUtil.getIsLogin()){
            un_login_layout.setVisibility(View.VISIBLE);
        }else {
            if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                center_img.setImageResource(R.drawable.cyj_net_empty);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
            } else {
                center_img.setImageResource(R.drawable.cyj_order_empty);
                tv_text.setText("您还没有收藏课程");
                reload_tv.setVisibility(View.GONE);
                getData();
            }
            un_login_layout.setVisibility(View.GONE);
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list reloads from page 1 and replaces its
        // contents.
        if (isVisibleToUser) {
            isRefresh = true;
            page = 1;
            size = 10;
            getInitData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming, for example after returning from LoginActivity or the detail screen, also
        // reloads page 1, so login state and collection changes are reflected.
        isRefresh = true;
        page = 1;
        size = 10;
        getInitData();
    }
}
