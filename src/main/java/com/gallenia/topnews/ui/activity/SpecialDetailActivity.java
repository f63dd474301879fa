/*
 * Shows one special topic: the topic id comes from the launching intent's extras, and a paged
 * Retrofit request fetches the topic detail and its news items. The detail fills a header view
 * that sits above the news list, and the items fill the list adapter. The base-activity hooks must
 * run as loadViewLayout, bindViews, processLogic, setListener, because each one reads fields the
 * previous one set. Pull-down resets to page 1 and reloads through getData, while push-up requests
 * the next page and hands it to the adapter. The adapter's empty view is reused for the
 * no-network, no-data, not-found and error states.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veltelio.mlink.annotation.MLinkRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SpecialDetailModel;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述：专题详情页
 **/
@MLinkRouter(keys = {"special_detail"})
public class SpecialDetailActivity extends SwipeBackActivity {

    // Extras key for the topic id. It is read once in loadViewLayout and sent with every request.
    public static final String SPECIAL_ID = "special_id";

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_iv)
    ImageView right_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;

    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.empty_view)
    View empty_view;
    // These are children of empty_view, looked up in bindViews. Their image, text and reload
    // visibility are switched to show the no-network, no-data or not-found state.
    private ImageView center_img;
    private TextView tv_text;
    private TextView reload_tv;

    // Backing list given to NewsAdapter. Each successful first-page load in getData clears and
    // refills it, and item clicks index into it by data position.
    protected List<ModelNew> mDatas = new ArrayList<>();
    // One-based page number sent with each request. Refresh resets it to 1. Load-more increments
    // it before the call and decrements it when the call fails or returns no body, so the same
    // page is asked for again next time.
    private int page = 1;
    private int size = 10;

    protected BaseQuickAdapter mAdapter;
    // Data index of the last clicked item. Its adapter row is currentPosition + 1, because the
    // topic header added in processLogic occupies row 0.
    public int currentPosition = 0;
    // Holds the last response whose code was 0 and stays null until then. The share button does
    // nothing while it is null.
    private SpecialDetailModel specialDetailModel;
    private Activity activity;
    private String special_id;

    // These views live in a separately inflated header layout rather than the activity layout, so
    // they are looked up by hand in bindViews instead of by ButterKnife.
    View special_detail_head;
    ImageView special_header_img;
    TextView special_read_num_tv;
    TextView special_title_tv;
    TextView special_introduction;


    /*上拉加载更多界面相关*/
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    // Widgets of the pull-refresh header and push-load footer, assigned in createHeaderView and
    // createFooterView. The footer ones are switched to the loading look in onLoadMore.
    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    private TextView textView;
    private ImageView imageView;
    private ImageView footerImageView;
    private TextView footerTextView;

    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind has to follow setContentView so that the bound ids resolve in the
        // inflated layout. The loading view stays visible until the first getData response or
        // failure.
        setContentView(R.layout.activity_special_detail);
        ButterKnife.bind(this);
        activity = this;
        loading.setVisibility(View.VISIBLE);
        // special_id stays null when there are no extras, and processLogic then shows the empty
        // view instead of sending a request.
        if (Utils.hasBundle(this)) {
            Bundle bundle = getIntent().getExtras();
            special_id = bundle.getString(SPECIAL_ID);
        }
    }

    @Override
    protected void bindViews() {
        center_img = (ImageView) empty_view.findViewById(R.id.center_img);
        tv_text = (TextView) empty_view.findViewById(R.id.tv_text);
        reload_tv = (TextView) empty_view.findViewById(R.id.reload_tv);

        // The header is inflated without a parent, so it gets no layout params of its own. The
        // explicit params make it full width and wrap its height inside the list.
        special_detail_head = View.inflate(this, R.layout.special_detail_head, null);
        special_detail_head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        special_header_img = (ImageView) special_detail_head.findViewById(R.id.special_header_img);
        special_read_num_tv = (TextView) special_detail_head.findViewById(R.id.special_read_num_tv);
        special_title_tv = (TextView) special_detail_head.findViewById(R.id.special_title_tv);
        special_introduction = (TextView) special_detail_head.findViewById(R.id.special_introduction);

        //初始化SwipeRefreshLayout
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        //设置头部
        swipeRefreshLayout.setHeaderView(createHeaderView());
        //设置底部
        swipeRefreshLayout.setFooterView(createFooterView());
        // Both the refresh indicator and the load-more indicator start idle.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The header and empty view must be attached after the adapter is built and before any
        // data arrives, so that the first notifyDataSetChanged already shows them.
        mAdapter = new NewsAdapter(mDatas);
        initCommonRecyclerView(mAdapter, null);
        mAdapter.addHeaderView(special_detail_head);

        mAdapter.setEmptyView(empty_view);
        mAdapter.openLoadMore(10, true);

        // The font-size preference maps to title/introduction sizes in sp: 1→15/13, 2→17/15,
        // 3→19/17, 4→21/19, 5→16/14. Any other value gets 17/15, the same as 2.
        int textSize = PreferenceUtil.getFontSize();
        if (textSize == 1) {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        } else if (textSize == 2) {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        } else if (textSize == 3) {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        } else if (textSize == 4) {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        } else if (textSize == 5) {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else {
            special_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            special_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        // When offline, the no-network state with a reload button is shown and no request is made.
        // When online, the empty view is set up in advance as "no data", so the later error
        // branches in getData only need to toggle its visibility.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);

            loading.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("当前无数据");
            reload_tv.setVisibility(View.GONE);
            if (special_id == null) {
                empty_view.setVisibility(View.VISIBLE);
            } else {
                getData();
            }
        }
    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sharing needs both a connection and a loaded model. Title, description, link and image
        // all come from content.detail.share.
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (specialDetailModel != null) {
                        DialogHelper.createNewsShareSmsEmailDialog(activity, "", specialDetailModel.getContent()
                                .getDetail().getShare().getShare_title(), specialDetailModel.getContent()
                                .getDetail().getShare().getShare_desc(), specialDetailModel.getContent()
                                .getDetail().getShare().getShare_link(), specialDetailModel.getContent().getDetail()
                                .getShare().getShare_image()).show();
                    }
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i is a data index, and the clicked item is marked read before its model is
                // checked.
                currentPosition = i;
                ModelNew info = mDatas.get(i);
                PreferenceUtil.setIsRead(info.contentid, true);
                if (info == null || info.model == null) {
                    return;
                }

                // Two analytics events are logged: a fixed custom event id, and an event whose map
                // has the content id as key and the title as value.
                CYJStatInterface.onEvent("300005", null);

                String from = info.contentid;
                String destination = info.getTitle();
                //用HashMap保存from和destination
                HashMap<String, String> map = new HashMap<>();
                map.put(from, destination);
                MobclickAgent.onEvent(mContext, "wenzhang", map);

                // The item's model string picks the screen. Models other than gallery, article,
                // bimg and video open nothing, but the row is still refreshed below.
                if (info.model.equals("gallery")) {
                    ArrayList<String> imgsUrls = info.thumb;
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrls);
                    intent.setClass(activity, ImageShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else if (info.model.equals("article") || info.model.equals("bimg")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", info.url);
                    bundle.putString("contentid", info.contentid);
                    bundle.putSerializable("news_model", info);
                    bundle.putString("news_type", "article");
                    // news_port is "1" when catid is 1 and "7" for every other category.
                    if (1 == info.catid) {
                        bundle.putString("news_port", "1");
                    } else {
                        bundle.putString("news_port", "7");
                    }
                    Utils.startActivity(activity, NewsDetailActivity.class, bundle);
                } else if (info.model.equals("video")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", info.url);
                    bundle.putString("contentid", info.contentid);
                    bundle.putSerializable("news_model", info);
                    bundle.putString("news_type", "video");
                    Utils.startActivity(activity, VideoDetailActivity.class, bundle);
                }
                // Redraws the clicked row so its read state shows. The +1 skips the header row.
                mAdapter.notifyItemChanged(currentPosition + 1);
            }
        });

        // Retries getData with the current page value, after the no-network or failure state left
        // this button visible.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getData replace the whole list with the first page.
                page = 1;
                getData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer swaps its arrow for a progress bar while the next page is fetched.
                footerTextView.setText("加载中");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // Incremented before the request and rolled back in onResponse or onFailure when
                // no page arrives, so page always names the last page received.
                page++;
                Call<SpecialDetailModel> call = AppClient.getInstance().getUserService().getSpecialDetial
                        (special_id, page, size);
                call.enqueue(new Callback<SpecialDetailModel>() {
                    @Override
                    public void onResponse(Call<SpecialDetailModel> call, Response<SpecialDetailModel>
                            response) {
                        if (response != null && response.body() != null) {
                            // A non-empty page is passed to the adapter to append, with more still
                            // allowed. An empty page only shows a "no more data" toast.
                            if (response.body().getContent().getList().size() > 0) {
                                mAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getList(), true);
                                swipeRefreshLayout.setLoadMore(false);
                            } else {
                                ToastUtils.showToast("没有更多数据了");
                                swipeRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            page--;
                            swipeRefreshLayout.setLoadMore(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<SpecialDetailModel> call, Throwable t) {
                        page--;
                        swipeRefreshLayout.setLoadMore(false);
                    }
                });
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

    }

    // Requests page and size for special_id. With code 0 it stores the model, loads the header,
    // replaces mDatas and hides the empty view. Code 404 switches the empty view to the not-found
    // image and text. Any other code, or no body, just shows the empty view in its current state.
    private void getData() {
        Call<SpecialDetailModel> call = AppClient.getInstance().getUserService().getSpecialDetial(special_id, page,
                size);
        call.enqueue(new Callback<SpecialDetailModel>() {
            @Override
            public void onResponse(Call<SpecialDetailModel> call, Response<SpecialDetailModel> response) {
                // Both indicators are hidden first, so no response branch leaves a spinner
                // running.
                loading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        specialDetailModel = response.body();
                        // The header image is loaded only when the thumb list is non-empty, and
                        // only its first entry is used. The placeholder and error image are the
                        // same drawable, so a failed load still shows a background.
                        if (specialDetailModel.getContent().getDetail().getThumb() != null
                                && !specialDetailModel.getContent().getDetail().getThumb().isEmpty()) {
                            Glide.with(BaseApplication.getInstance()).load(specialDetailModel.getContent().getDetail
                                    ()
                                    .getThumb().get(0).toString()).placeholder(R.drawable.special_bg).error(R
                                    .drawable.special_bg).transform(new CenterCrop(BaseApplication.getInstance()), new
                                    GlideRoundTransform(BaseApplication.getInstance(), 0)).into(special_header_img);
                        }
                        special_title_tv.setText(specialDetailModel.getContent().getDetail().getTitle());
                        special_introduction.setText(specialDetailModel.getContent().getDetail().getDesc());

                        // Clearing before addAll makes a refresh replace the list instead of
                        // appending to it. A null list leaves it empty.
                        mDatas.clear();
                        if (specialDetailModel.getContent().getList() != null) {
                            mDatas.addAll(specialDetailModel.getContent().getList());
                        }

                        //控制加载更多开关
                        if (specialDetailModel.getContent().getList() != null && specialDetailModel.getContent()
                                .getList().size() > 0 && specialDetailModel.getContent().getList().size() < 10) {
                            mAdapter.openLoadMore(false);
                        }

                        empty_view.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else if (response.body().getCode() == 404) {
                        center_img.setImageResource(R.drawable.special_not_find);
                        tv_text.setText("此专题不见了");
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                    }

                    // the model is still unset when the first load returns an error code
                    if (specialDetailModel != null) {
                        // The content id is converted to a string with + "" because the map holds
                        // strings. When the current code is not 0, the event reports the
                        // previously loaded model.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("contentid", specialDetailModel.getContent().getDetail().getContentid() + "");
                        map.put("contentTitle", specialDetailModel.getContent().getDetail().getTitle());
                        MobclickAgent.onEvent(mContext, "SpecialDetail", map);
                    }
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                }
            }
            // On failure the loading and refresh indicators are hidden and the empty view offers a
            // reload.
            @Override
            public void onFailure(Call<SpecialDetailModel> call, Throwable t) {
                loading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                reload_tv.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.VISIBLE);
            }
        });
    }


    // Builds the pull-to-refresh header with the "pull to refresh" text and the progress bar
    // showing and the arrow hidden. It keeps its widgets in fields for later updates.
    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.VISIBLE);

        headerView.setVisibility(View.VISIBLE);
        return headerView;
    }

    // The footer starts idle, showing the arrow and hiding the progress bar. onLoadMore swaps the
    // two while a page loads.
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);

        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");

        return footerView;
    }
}
