/*
 * Shows the reading history as a paged list requested through NewsListPresenter, with an edit mode
 * for deleting ticked entries and a confirmation dialog that clears the whole history on the
 * server. processLogic builds the adapter and requests page 1, and the presenter answers through
 * onGetNewsListSuccess or onGetNewsListError. The isRefresh and isLoadMore flags set before each
 * request decide whether the returned rows are prepended or appended and whether mPageNow is
 * rolled back. Selection state lives in isEdit, the adapter's edit flag and its choose map keyed
 * by row position, and each path that changes one of them updates the others. setListener
 * dereferences mAdapter, so processLogic must have run before it.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.NewsListPresenter;
import com.gallenia.topnews.ui.adapter.FavoriteAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.INewsListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryNewsFragmentActivity extends BaseMvpActivity<NewsListPresenter> implements INewsListView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Built by createAdapter over mDatas and null until processLogic runs, so any method that
     * touches it must come after that call.
     */
    protected FavoriteAdapter mAdapter;
    /**
     * Rows in display order; item clicks and the delete loop index it by the same position that
     * the adapter's choose map uses as its key.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();

    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.edit_tv)
    TextView edit_tv; //编辑
    @BindView(R.id.choose_lay)
    LinearLayout choose_lay; //多选下的选择全部 删除 布局
    @BindView(R.id.all_choose_tv)
    TextView all_choose_tv; //删除所有
    @BindView(R.id.delete_tv)
    TextView delete_tv; //删除选中项
    private ImageView center_img;
    private TextView tv_text;
    private TextView reload_tv;
    /**
     * True while multi-select is on; kept in step with mAdapter.setEdit and with the visibility of
     * choose_lay.
     */
    private boolean isEdit = false;
    private List<ModelNew> deleteList = new ArrayList<>();

    private DialogPlus dialogPlus;

    private View emptyView;
    private View errorView;

    /**
     * Set just before a first-page request so that onGetNewsListSuccess prepends the rows and
     * updates the edit button; that handler clears it.
     */
    private boolean isRefresh = false;
    /**
     * Set by the load-more listener; on success the page is appended, and on error mPageNow is
     * stepped back.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number sent to the presenter; reset to 1 after any deletion on the server.
     */
    protected int mPageNow = 1;
    private TextView error_tv_text;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }

    protected BaseQuickAdapter createAdapter() {
        mAdapter = new FavoriteAdapter(mDatas);
        return mAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.history_layout_recyclerview);
        ButterKnife.bind(this);
        // Inflated without a parent, so it gets no layout params from a container until they are
        // set explicitly at the end of this method.
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = ((TextView) emptyView.findViewById(R.id.tv_text));
        center_img = ((ImageView) emptyView.findViewById(R.id.center_img));

        reload_tv = ((TextView) emptyView.findViewById(R.id.reload_tv));
        tv_text.setText("您还没有看过任何内容");
        center_img.setImageResource(R.drawable.cyj_his_empty);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void bindViews() {
        // Built once and reused; its confirm handler clears the entire history on the server and
        // then empties the local list without fetching again, since nothing remains to show.
        dialogPlus = DialogHelper.createCustomDialog(this, "确定清空历史记录吗？", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Call<SimpleModel> call = AppClient.getInstance().getUserService().clearNewsHistory();
                call.enqueue(new retrofit2.Callback<SimpleModel>() {
                    @Override
                    public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        // A missing response or body, or a non-zero code, leaves the list and the
                        // dialog unchanged; a failure is only logged.
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == 0) {
                                isRefresh = true;
                                isLoadMore = false;
                                mPageNow = 1;

                                mDatas.clear();
                                mAdapter.getData().clear();
                                mAdapter.getChooseMap().clear();
                                choose_lay.setVisibility(View.GONE);
                                mAdapter.setEdit(false);
                                isEdit = false;
                                edit_tv.setText("编辑");
                                mAdapter.notifyDataSetChanged();
                                dialogPlus.dismiss();
                                // Hidden because the list is now empty and there is nothing to
                                // edit; a later refresh that returns rows shows it again.
                                edit_tv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleModel> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBackClick(View v) {
        finish();
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();
        // The adapter shows emptyView whenever it has no rows, so an empty history page displays
        // this layout.
        mAdapter.setEmptyView(emptyView); //初始是空白布局
        // The loading overlay stays up and the list stays hidden until one of the presenter
        // callbacks runs.
        news_loading.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is disabled, so new pages arrive only through the adapter's load-more
        // trigger and the reload button.
        swipeRefreshLayout.setEnabled(false);
        mAdapter.openLoadMore(10, true);

        isRefresh = true;
        // mPageNow is still 1 here, so the first page is requested.
        mvpPresenter.getHistoryTopNews(mPageNow);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onGetNewsListError decrements it again so that
                // the next attempt asks for the same page.
                isLoadMore = true;
                mPageNow++;
                mvpPresenter.getHistoryTopNews(mPageNow);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // In edit mode a tap only flips this row's entry in the choose map; the full
                    // notify then redraws every row's check state.
                    boolean choose = mAdapter.getChooseMap().get(position);
                    mAdapter.setChoose(position, !choose);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 跳转到新闻详情页面
                    ModelNew news = mDatas.get(position);
                    if (news == null) {
                        return;
                    }
                    if (news.model == null) {
                        return;
                    }
                    // Routes by the entry's model string; a value that matches no branch makes the
                    // click do nothing.
                    if (news.model.equals("gallery")) { // 图片Model
                        ArrayList<String> imgsUrls = news.thumb;
                        Intent showIntent = new Intent();
                        showIntent.putStringArrayListExtra("infos", imgsUrls);
                        showIntent.setClass(mContext, ImageShowActivity.class);
                        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(showIntent);
                    } else if (news.model.equals("article") || news.model.equals("bimg")) { // 文章Model
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type","article");
                        bundle.putString("news_port","4");
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);
                    } else if (news.model.equals("video")) { // 视频Model
                        Bundle videoBundle = new Bundle();
                        videoBundle.putString("url", news.url);
                        videoBundle.putString("contentid", news.contentid);
                        videoBundle.putSerializable("news_model", news);
                        videoBundle.putString("news_type","video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, videoBundle);
                    } else if (news.model.equals("video_bimg") || news.model.equals("video_simg")) {// 视频Model
                        Bundle videoBundle = new Bundle();
                        videoBundle.putString("url", news.url);
                        videoBundle.putString("contentid", news.contentid);
                        videoBundle.putSerializable("news_model", news);
                        videoBundle.putString("news_type","video");
                        Utils.startActivityForResult((Activity) mContext, VideoDetailActivity.class, videoBundle, 30);

                    } else if (news.model.equals("special_bimg") || news.model.equals("special_simg") || news.model.equals("special_list")) {// 专题Model
                        Bundle specialBundle = new Bundle();
                        // Special topics are opened by id alone, with contentid passed under the
                        // special_id key.
                        specialBundle.putString("special_id", news.contentid);
                        Utils.startActivityForResult((Activity) mContext, SpecialDetailActivity.class, specialBundle, 30);
                    }
                }
            }
        });
        edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each tap flips between normal and edit mode, switching the button label, the
                // selection bar and the adapter's edit flag together.
                if (isEdit) {
                    edit_tv.setText("编辑");
                    choose_lay.setVisibility(View.GONE);
                    mAdapter.setEdit(false);
                    mAdapter.notifyDataSetChanged();
                    isEdit = false;
                } else {
                    edit_tv.setText("取消");
                    choose_lay.setVisibility(View.VISIBLE);
                    mAdapter.setEdit(true);
                    mAdapter.notifyDataSetChanged();
                    isEdit = true;
                }
            }
        });
        // Opens the clear-history confirmation rather than ticking rows; the server call happens
        // only if the user confirms.
        all_choose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogPlus.show();
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nothing happens unless at least one row is ticked, and in that case the
                // selection bar stays visible.
                if (mAdapter.getChooseMap().containsValue(true)) {
                    choose_lay.setVisibility(View.GONE);
                    StringBuffer stringBuffer = new StringBuffer();
                    // Gathers the contentid of each ticked row followed by a comma; for example,
                    // ids 12 and 34 give "12,34,".
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mAdapter.getChooseMap().get(i)) {
                            stringBuffer.append(mDatas.get(i).contentid + ",");

                        }
                    }
                    if (!TextUtils.isEmpty(stringBuffer) && stringBuffer.length() > 0) {
                        // Drops the trailing comma, so "12,34," becomes "12,34" for the deletion
                        // request.
                        final String id = stringBuffer.substring(0, stringBuffer.length() - 1).toString();
                        // Shown while the deletion runs; it is hidden by the presenter callbacks
                        // that follow the reload below.
                        news_loading.setVisibility(View.VISIBLE); // 显示loading
                        Call<SimpleModel> call = AppClient.getInstance().getUserService().clearNewsHistory(id);
                        call.enqueue(new retrofit2.Callback<SimpleModel>() {
                            @Override
                            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                                if (response != null && response.body() != null) {
                                    if (response.body().getCode() == 0) {
                                        isRefresh = true;
                                        isLoadMore = false;
                                        mPageNow = 1;

                                        // The local list and all selections are wiped, and page 1
                                        // is fetched again with isRefresh set, so the list is
                                        // rebuilt from what the server still holds.
                                        mDatas.clear();
                                        mAdapter.getData().clear();
                                        mAdapter.getChooseMap().clear();
                                        mAdapter.setEdit(false);
                                        isEdit = false;
                                        edit_tv.setText("编辑");
                                        mAdapter.notifyDataSetChanged();

                                        mvpPresenter.getHistoryTopNews(mPageNow);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SimpleModel> call, Throwable t) {
                                t.printStackTrace();
                            }
                        });
                    }
                }
            }
        });
        // Retries with the current mPageNow; after a failed first load that is still 1, and
        // isRefresh makes the result take the prepend path.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                mAdapter.openLoadMore(10, true);

                isRefresh = true;
                mvpPresenter.getHistoryTopNews(mPageNow);
            }
        });
    }

    /**
     * 获取新闻列表之后成功回调
     *
     * @param response 返回的新闻列表数据
     */
    @Override
    public void onGetNewsListSuccess(List<ModelNew> response) {
        // Restores the empty-view text and hides the reload button, both of which
        // onGetNewsListError may have changed.
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        tv_text.setText("您还没有看过任何内容");
        reload_tv.setVisibility(View.GONE);
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            // The edit button is shown only when the refreshed page has rows.
            if (response.size() == 0) {
                edit_tv.setVisibility(View.GONE);
            } else {
                edit_tv.setVisibility(View.VISIBLE);
            }
            // Prepends at index 0; after a reset the list is empty, so this simply fills it with
            // page 1.
            mDatas.addAll(0, response);
            mAdapter.notifyItemRangeChanged(0, mDatas.size());
            // Resets the selection for the refreshed rows by passing their count and false to the
            // adapter.
            mAdapter.setAllChoose(response.size(), false);
        }

        if (isLoadMore) {
            isLoadMore = false;
            swipeRefreshLayout.setLoadMore(false);
            if (response.size() > 0) {
                // Seeds unselected entries for the appended rows only, so earlier selections stay.
                mAdapter.notifyDataChangedAfterLoadMore(response, true);
                // The loop starts at mDatas.size() minus the page length; with 30 rows after
                // appending 10, it writes keys 20 to 29.
                for (int i = mDatas.size() - response.size(); i < mDatas.size(); i++) mAdapter.getChooseMap().put(i, false);
            } else {
                // An empty page appends nothing, and mPageNow keeps its incremented value.
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }

    }

    /**
     * 获取新闻列表之后失败回调
     */
    @Override
    public void onGetNewsListError() {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Switches the shared empty view to its network-error text and image and shows the reload
        // button.
        tv_text.setText("哎呀~网络不给力");
        center_img.setImageResource(R.drawable.cyj_net_empty);
        reload_tv.setVisibility(View.VISIBLE);
        // Only a failed load-more rolls back the page; a failed refresh leaves isRefresh set, so a
        // later reload still prepends.
        if (isLoadMore) {
            isLoadMore = false;
            mPageNow--;
            swipeRefreshLayout.setLoadMore(false);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

}
