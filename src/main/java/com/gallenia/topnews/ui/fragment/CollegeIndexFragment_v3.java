/*
 * Shows a lesson index screen: a header with a banner carousel and an optional trial-lesson card,
 * above a paged lesson list in a RecyclerView. processLogic wires the adapter, which carries the
 * header, sets up the refresh layout and popup, and fires the first fetch. getData requests one
 * page; its callback reads the isRefresh and isLoadMore flags to decide whether to rebuild the
 * header and replace mDatas or to append a page. Pull-to-refresh, the reload button and the
 * adapter's load-more listener set those flags and page before calling getData. Each row's popup
 * removes the row locally and posts a dislike.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpFragment;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.model.CallBackCollegeIndexModel_v3;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.adapter.CollegeIndexListAdapter_V3;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.TipView;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.donkingliang.banner.CustomBanner;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the refresh delegate so that pull gestures on swipeRefreshLayout arrive in
 * onBGARefreshLayoutBeginRefreshing.
 */
public class CollegeIndexFragment_v3 extends BaseMvpFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Created in createAdapter over mDatas; every later list change edits mDatas or hands rows to
     * this adapter, then calls one of its notify methods.
     */
    protected BaseQuickAdapter mAdapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.srl)
    BGARefreshLayout swipeRefreshLayout;//刷新
    @BindView(R.id.error_view)
    RelativeLayout error_view;
    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;

    /**
     * Inflated in bindViews and added as the adapter header in createAdapter, so bindViews has to
     * run before processLogic builds the adapter.
     */
    View headerView;
    // 大图banner
    CustomBanner mBanner;

    /**
     * Trial-lesson card in the header; made visible only when a refresh response carries a
     * non-empty test_lesson list, and hidden otherwise.
     */
    FrameLayout test_layout;
    ImageView test_lession_img;
    TextView test_title_tv;

    /**
     * Inflated once in initPopWindow and reused by every row's popup; showPop re-sets its
     * listeners on each call so they act on that call's position.
     */
    private View popView;
    private TextView tv_pop_dislike;
    /**声明弹出窗口*/
    private PopupWindow popupWindow;
    /**弹出窗口左上角关闭*/
    private ImageView btn_pop_close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.reload_tv)
    TextView reload_tv;//错误页面点击刷新
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.center_img)
    ImageView center_img;
    @BindView(R.id.tv_text)
    TextView tv_text;

    /**
     * Cached so that repeated calls to loadViewLayout inflate the layout only once and return the
     * same view.
     */
    private View view = null;
    /**
     * Kept from the first inflation; bindViews and initPopWindow inflate with it, so both depend
     * on loadViewLayout having run first.
     */
    LayoutInflater inflater = null;
    protected List<ModelCollege> mDatas = new ArrayList<>();

    private int mode = 0;
    private int refresh = 0;

    /**
     * 1-based page sent to getCollegeIndexV3. A pull refresh resets it to 1, load-more increments
     * it before the request, and a failed load-more decrements it again: at page 2, a failure
     * returns it to 1, and the next load-more asks for 2 again.
     */
    private int page = 1;
    /**点击item时 位置*/
    private int currentPosition = 0;
    private final String COLLEGE = "college";
    /**
     * Assigned from the first trial lesson of a successful refresh; the trial image's click
     * handler reads it to build the detail bundle.
     */
    private ModelCollege test_ModelCollege;
    /**
     * Tells onResponse to rebuild the header and replace the list; cleared there once that
     * response is handled.
     */
    private boolean isRefresh = false;
    /**
     * Tells the callbacks to append a page or to end load-more; cleared in whichever callback
     * handles the response.
     */
    private boolean isLoadMore = false;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            // Inflated with no parent because the base class attaches the returned view itself.
            view = inflater.inflate(R.layout.college_layout_recyclerview, null);
            this.inflater = inflater;
        }
        return view;
    }
    @Override
    protected void bindViews(View view) {
        // Binds the annotated fields against rootView, a base-class field, not against the view
        // parameter.
        ButterKnife.bind(this, rootView);
        title.setText("\u521b\u4e1a\u5bb6-\u751f\u610f\u5b66\u9662");
        // 加载头布局
        headerView = inflater.inflate(R.layout.college_index_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        test_lession_img = (ImageView) headerView.findViewById(R.id.test_lession_img);
        test_title_tv = (TextView) headerView.findViewById(R.id.test_title_tv);
        test_layout = (FrameLayout) headerView.findViewById(R.id.test_layout);
        mBanner = (CustomBanner) headerView.findViewById(R.id.banner);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic() {

        // createAdapter attaches headerView here, so the header views found in bindViews must
        // already exist.
        initCommonRecyclerView(createAdapter(), null);
        // 初始化RefreshLayout
        initRefreshLayout();
        initPopWindow();
        // Shows the loading overlay and hides the list; onResponse or onFailure makes the list
        // visible again.
        news_loading.setVisibility(View.VISIBLE);
        news_loading.setBackgroundResource(R.drawable.index_loading);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.measure(0,0);
        // The first fetch counts as a refresh, so onResponse fills the header and replaces the
        // empty list.
        isRefresh = true;
        refresh = 0;
        mode = 2;
        mAdapter.openLoadMore(5, true);
        mAdapter.openLoadAnimation();
        // From here on, a pull gesture calls onBGARefreshLayoutBeginRefreshing, which resets page
        // and refetches.
        swipeRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        //设置下拉刷新和上拉加载更多的风格
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.refresh_ing_text));

        swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Initial request for page 1, made only after the adapter, flags and refresh holder are
        // ready, because the callback touches all of them.
        getData();
    }


    private void initRefreshLayout() {
        // Enables pull-to-refresh only while the first visible position is 0, so a downward drag
        // in a scrolled list scrolls it instead of refreshing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the list's layout manager to be a LinearLayoutManager or a
                // subclass; any other manager throws ClassCastException on the first scroll.
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView.
                        getLayoutManager()).findFirstVisibleItemPosition() == 0);
            }
        });
    }
    // 创建适配器
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new CollegeIndexListAdapter_V3(mDatas, getActivity());
        // The header is added before the adapter is returned, so it shows above the lesson rows
        // from the first bind.
        mAdapter.addHeaderView(headerView);
        return mAdapter;
    }

    /**
     * Same two steps as the refresh_view child click: jump to the top, then put the layout into
     * its refreshing state.
     */
    public void refreshNews() {
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.beginRefreshing();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this fragment calls the API directly in getData and postDisLike.
        return null;
    }

    @Override
    protected void setListener() {

        //上拉加载更多回调
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sets the flag and advances page before fetching, so the callback appends this
                // response and the request asks for the next page.
                isLoadMore = true;
                mode = 0;
                refresh = 0;
                page++;
                getData();
            }
        });
        // item点击
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views inside a row: refresh_view starts a refresh, and popicon opens the
                // dislike popup anchored at that icon with the row's position.
                switch (view.getId()) {
                    case R.id.refresh_view:
                        recyclerView.scrollToPosition(0);
                        swipeRefreshLayout.beginRefreshing();
                        break;
                    case R.id.popicon:
                        popAction(view, position);
                        break;
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentPosition = position;
                // mDatas.get throws for a position outside the list; the null check only covers
                // null entries stored in it.
                ModelCollege modelCollege = mDatas.get(position);
                if (modelCollege != null) {
                    ModelCollege modelNew    = mDatas.get(position);
                    Bundle b=new Bundle();
                    // getShare() must be non-null. getBusiness_id() plus "" turns it into a
                    // string, so a null id arrives as "null".
                    b.putString("share_title",modelNew.getShare().getShare_title());
                    b.putString("share_desc",modelNew.getShare().getShare_desc());
                    b.putString("share_link",modelNew.getShare().getShare_link());
                    b.putString("share_image",modelNew.getShare().getShare_image());
                    b.putString("business_id",modelNew.getBusiness_id()+"");
                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, b);
                }
            }
        });

        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, view);
                // Reloading from the error page repeats the initial load, but page is left as it
                // is, so the request asks for the current page.
                isRefresh = true;
                mode = 2;
                refresh = 0;
                getData();
            }
        });

        test_lession_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Needs test_ModelCollege to have been set by a refresh that carried a trial
                // lesson; otherwise the getShare() call fails.
                ModelCollege modelCollege = test_ModelCollege;
                Bundle b=new Bundle();
                b.putString("share_title",modelCollege.getShare().getShare_title());
                b.putString("share_desc",modelCollege.getShare().getShare_desc());
                b.putString("share_link",modelCollege.getShare().getShare_link());
                b.putString("share_image",modelCollege.getShare().getShare_image());
                b.putString("business_id",modelCollege.getBusiness_id()+"");

                Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, b);
            }
        });

        //设置监听器
        mBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener< CallBackCollegeIndexModel_v3. ContentBean. BannerBean >() {
            @Override
            public void onPageClick(int position, CallBackCollegeIndexModel_v3.ContentBean.BannerBean bannerBean) {
                // getItem() and its item type must be non-null, since equals is called on
                // itemType; the stat event is logged for every click before the type is checked.
                String itemType = bannerBean.getItem().getItem_type();
                CYJStatInterface.onEvent("1000060008", null);
                // webview, hdb and merchants open the service detail screen with web_url; only
                // webview adds share_switch and uses the banner's title, while the other two pass
                // fixed title keys.
                if (itemType.equals("webview")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putBoolean("share_switch", true);
                    b.putString("service_title_name", bannerBean.getTitle());
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                } else if (itemType.equals("news")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerBean.item.item_url);
                    bundle.putString("contentid", bannerBean.item.item_id);
                    bundle.putString("news_type", "article");
                    Utils.startActivity(getActivity(), NewsDetailActivity.class, bundle);

                } else if (itemType.equals("hdb")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putString("service_title_name", "service_act_name");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);

                } else if (itemType.equals("merchants")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", bannerBean.item.share.share_title);
                    b.putString("share_desc", bannerBean.item.share.share_desc);
                    b.putString("share_link", bannerBean.item.share.share_link);
                    b.putString("share_image", bannerBean.item.share.share_image);
                    b.putString("web_url", bannerBean.item.item_url);
                    b.putString("service_title_name", "service_business_name");
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);

                } else if (itemType.equals("business")) {
                    Bundle b=new Bundle();
                    b.putString("share_title",bannerBean.item.share.share_title);
                    b.putString("share_desc",bannerBean.item.share.share_desc);
                    b.putString("share_link",bannerBean.item.share.share_link);
                    b.putString("share_image",bannerBean.item.share.share_image);
                    b.putString("business_id",bannerBean.item.item_id);
                    Utils.startActivity(getActivity(), CollegeLessionDetailActivity.class, b);
                } else {
                    ToastUtils.showCustomToast("\u6682\u4e0d\u652f\u6301\u8be5\u7c7b\u578b", 3, 1);
                }

            }
        });
    }


    private void getData() {
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why they
        // change views directly.
        Call<CallBackCollegeIndexModel_v3> call = AppClient.getInstance().getApiService().getCollegeIndexV3(page);
        call.enqueue(new Callback<CallBackCollegeIndexModel_v3>() {
            @Override
            public void onResponse(Call<CallBackCollegeIndexModel_v3> call, Response<CallBackCollegeIndexModel_v3> response) {
                // The error view is shown first and hidden only for code 0, so a null body or a
                // non-zero code leaves it showing.
                error_view.setVisibility(View.VISIBLE);
                if (response != null && response.body()!=null) {
                    if (response.body().getCode() == 0) {
                        error_view.setVisibility(View.GONE);
                        news_loading.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            swipeRefreshLayout.endRefreshing();
                            isRefresh = false;
                            // The trial card is shown only for a non-null, non-empty list, and
                            // only the first element is used.
                            if(response.body().getContent().getTest_lesson()!=null
                                    && response.body().getContent().getTest_lesson().size()>0){
                                ModelCollege data=response.body().getContent().getTest_lesson().get(0);
                                Glide.with(getActivity()).load(data.getImageurl()).centerCrop().transform(new GlideRoundTransform(BaseApplication.getInstance(), 4)).placeholder(R.drawable.news_def_img).into(test_lession_img);
                                test_layout.setVisibility(View.VISIBLE);
                                test_title_tv.setVisibility(View.VISIBLE);
                                test_ModelCollege=response.body().getContent().getTest_lesson().get(0);
                            }else{
                                test_layout.setVisibility(View.GONE);
                                test_title_tv.setVisibility(View.GONE);
                            }
                            // 设置Banner
                            setBean(response.body().getContent().getBanner());
                            // clear followed by addAll at index 0 replaces the whole list with
                            // page 1, then one full rebind redraws it.
                            mDatas.clear();
                            mDatas.addAll(0, response.body().getContent().getBest_lesson());
                            mAdapter.notifyDataSetChanged();
                        }

                        if (isLoadMore) {
                            isLoadMore = false;
                            // set loadMore end data
                            if (response.body().getContent().getBest_lesson().size() > 0) {
                                mAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getBest_lesson(), true);
                            } else {
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                    } else if (isRefresh) {
                        isRefresh = false;
                        swipeRefreshLayout.endRefreshing();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackCollegeIndexModel_v3> call, Throwable t) {
                // Always shows the error tip, since initNotify is called with isError true.
                initNotify(0, true);
                if (isLoadMore) {
                    isLoadMore = false;
                    // Undoes the increment made in onLoadMoreRequested so the next load-more asks
                    // for the same page.
                    page--;
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                }
                news_loading.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                error_view.setVisibility(View.VISIBLE);
                // Ends the spinner only when a refresh is in progress, so a failed first load or
                // load-more leaves the refresh state alone.
                if (swipeRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                    swipeRefreshLayout.endRefreshing();
                }
            }
        });
    }

    public void notifyNewsItem(int itemId) {
    }

    /**
     * 刷新新闻（改变字体）
     */
    public void notifyNewsItemForFont() {
        // Rebinds every row so a changed font size applies to rows already on screen.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * isError takes priority; otherwise a count above 0 fills the update pattern (3 gives that
     * message with 3), and 0 or less shows the empty message.
     */
    private void initNotify(int count, boolean isError) {
        if (!isError) {
            if (count > 0) {
                mTipView.show(String.format(getString(R.string.ss_pattern_update), count));
            } else {
                mTipView.show(getString(R.string.refresh_empty));
            }
        } else {
            mTipView.show(getString(R.string.refresh_error));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both branches mark a refresh and reset page to 1, so the request always returns the
        // first page; they differ only in mode.
        if (isFirst) {
            isRefresh = true;
            mode = 2;
            refresh = 0;
            page = 1;
        } else {
            isRefresh = true;
            mode = 1;
            refresh = 0;
            page = 1;
        }
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is driven by the adapter's listener in setListener, so this hook starts
        // nothing and returns false.
        return false;
    }

    private void initPopWindow() {
        popView = inflater.inflate(R.layout.list_item_pop, null);
        // The popup wraps its content; giving it a background drawable lets outside touches
        // dismiss it on older platform versions.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
        tv_pop_dislike = (TextView) popView.findViewById(R.id.tv_pop_dislike);

    }
    /**
     * Dims the host window to 0.9 alpha while the popup shows; the dismiss listener restores it to
     * 1.
     */
    public void showPop(View parent, int x, int y, final int postion) {
        // 将窗口背景颜色转换为半透明
        setBackgroundAlpha(0.9f);
        // UNSPECIFIED specs with size 0 let the anchor and popView measure at their natural size,
        // which the offsets below need.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 重新测量popView
        parent.measure(w, h);
        popView.measure(w, h);
        PopupWindow popupWindow = CollegeIndexFragment_v3.this.popupWindow;
        // Lines the popup's right edge up with the anchor's right edge plus 8px and places it 18px
        // above the anchor's top: x=600, popup 400 wide, anchor 48 gives l=256; y=1000, anchor 48
        // high gives t=934.
        int l = x - popView.getMeasuredWidth() + parent.getMeasuredWidth() + 8;
        int t = y - parent.getMeasuredHeight() - 18;
        // For a non-null window the else branch runs, showing the popup through the analytics
        // agent wrapper.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, l, t);
        } else {
            VdsAgent.showAtLocation(popupWindow, parent, Gravity.NO_GRAVITY, l, t);
        }
        // Focus and outside touch are set after showing, and update() applies them to the window
        // already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新窗口
        popupWindow.update();
        if (popupWindow.isShowing()) {
        }
        // Listeners are set again on each show so they capture this call's postion and not the
        // previous row's.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        tv_pop_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                // The item is taken from the adapter before removal, then removed from mDatas and
                // notified at the same position. The server dislike is sent with its lesson id.
                ModelCollege item = (ModelCollege) mAdapter.getItem(postion);
                mDatas.remove(item);
                mAdapter.notifyItemRemoved(postion);
                // postDisLike does nothing with its response or failure, so the row stays removed
                // whatever the server answers.
                postDisLike(item.getBusiness_id());
                ToastUtils.showCustomToast("反馈成功，已减少类似推荐", 1, 1);
            }
        });
        //设置可以dismiss
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, whether it came from the close button,
                // the dislike or an outside touch.
                setBackgroundAlpha(1f);
            }
        });

    }
    /**
     * item右侧弹出框操作
     *
     * @param v
     */
    private void popAction(View v, int position) {
        // The icon's screen coordinates are the base that showPop offsets from when placing the
        // popup.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        showPop(v, x, y, position);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, from mContext's window attributes: 0.9 dims
        // it and 1 makes it opaque again.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);

    }

    private void postDisLike(String contentId) {
        // Fire-and-forget request with the lesson id and a fixed second argument; nothing waits
        // for it.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postDisLike(contentId, "55");
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() == null) {
                }
            }
            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });
    }

    //设置监听器,banner设置数据源
    private void setBean(List<CallBackCollegeIndexModel_v3.ContentBean.BannerBean> beans) {
        // Runs on each successful refresh and rebuilds the pages from beans: each page is a plain
        // FIT_XY ImageView, and Glide loads the banner's image_url into it when the page binds.
        mBanner.setPages(new CustomBanner.ViewCreator<CallBackCollegeIndexModel_v3.ContentBean.BannerBean>() {
            @Override
            public View createView(Context context, int position) {

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;

            }

            @Override
            public void updateUI(Context context, View view, int position, CallBackCollegeIndexModel_v3.ContentBean.BannerBean entity) {
                Glide.with(context).load(entity.getImage_url()).into((ImageView) view);
            }
        }, beans).startTurning(60*60);
    }

}
