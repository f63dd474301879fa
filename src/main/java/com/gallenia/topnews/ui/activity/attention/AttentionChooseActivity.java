/*
 * Shows a two-pane follow-recommendation chooser: the left list holds categories from the server,
 * and the right list holds the people in the selected category, which can be tapped to open
 * OtherPeopleActivity. initData or searchData rebuilds provinceList, with each entry caching its
 * loaded items, and fills cityList with the first category's items. Category taps swap cityList
 * from that cache or fetch page 1. Push-to-load appends the next page to both the cache and
 * cityList. provinceList, cityList, provincePosition, page and pages are shared by every callback,
 * and whichever response arrives last decides what is shown. loadViewLayout must run before
 * processLogic and setListener, because they use the bound views and the footer views created in
 * processLogic.
 */
package com.gallenia.topnews.ui.activity.attention;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionChooseModel;
import com.gallenia.topnews.model.AttentionChooseTypeModel;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.ProvinceModel;
import com.gallenia.topnews.ui.adapter.CityAdapter;
import com.gallenia.topnews.ui.adapter.ProvinceAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttentionChooseActivity extends BaseActivity {
    /**
     * Set to this in processLogic so the anonymous callbacks have a Context; it is null before
     * that.
     */
    private Activity activity;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.one_level_listview)
    ListView one_level_listview;
    @BindView(R.id.two_level_listview)
    ListView two_level_listview;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.cancel_search_tv)
    TextView cancel_search_tv;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.center_img)
    ImageView center_img;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.reload_tv)
    TextView reload_tv;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both adapters are built over provinceList and cityList, which are only mutated in place with
     * clear/addAll and then notified, never reassigned.
     */
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * One entry per server category, in the same order as one_level_listview rows, each caching
     * the items loaded for it so far.
     */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    /**
     * Items shown on the right: the selected category's cached items, plus pages appended by
     * load-more.
     */
    private List<AttentionModel> cityList = new ArrayList<AttentionModel>();
    /**
     * Holds the last body from initData or searchData.
     */
    private AttentionChooseModel allAttentionModel;
    /**
     * Index into provinceList of the selected category; reset to 0 whenever the category list is
     * rebuilt, and used by load-more to pick the category id.
     */
    private int provincePosition = 0;
    /**
     * Page number for the selected category; load-more raises it before requesting, and some
     * failure paths lower it back.
     */
    private int page = 1;
    /** Last page requested per category index, kept while switching between cached categories. */
    private SparseIntArray pages = new SparseIntArray();
    /**自定义头部和底部控件*/
    private ProgressBar progressBar;
    /**
     * Header views are only configured in createHeaderView.
     */
    private TextView textView;
    private ImageView imageView;
    /**
     * Created by createFooterView from processLogic; onLoadMore swaps the footer arrow for the
     * spinner, so it relies on these being non-null.
     */
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;

    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind must follow setContentView because it resolves the ids in the inflated
        // layout; every @BindView field is null until then.
        setContentView(R.layout.activity_attention_choose);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Creates the adapters over the shared lists, then branches on connectivity: offline shows
        // the no-network empty state with a reload button, online sets the default empty text and
        // starts initData.
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText("推荐关注");
        activity = this;
        loading.setVisibility(View.VISIBLE);
        provinceAdapter = new ProvinceAdapter(activity, provinceList);
        cityAdapter = new CityAdapter(activity, cityList);
        one_level_listview.setAdapter(provinceAdapter);
        two_level_listview.setAdapter(cityAdapter);
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast toast = Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT);
            // Toast.makeText returns a Toast, so this test fails and the toast is shown through
            // VdsAgent.showToast.
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            // These set the contents of emptyView, which becomes visible only when the right list
            // has no items (see setEmptyView below).
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else {
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("当前无数据");
            reload_tv.setVisibility(View.GONE);
            initData();
        }

        // Pull-down ends at once in onRefresh without reloading; push-up drives the paging in
        // setListener.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(false);
        swipeRefreshLayout.setHeaderView(createHeaderView());  //添加下拉刷新头布局
        swipeRefreshLayout.setFooterView(createFooterView()); //添加上拉加载底布局
        swipeRefreshLayout.setRefreshing(false);  //默认头视图隐藏
        swipeRefreshLayout.setLoadMore(false);  //默认底视图隐藏

        // Whenever cityAdapter reports no items, the ListView shows emptyView, so the texts set in
        // the callbacks appear when a category or search result is empty.
        two_level_listview.setEmptyView(emptyView);
        // Returning false lets the ListView still scroll and handle item clicks after the keyboard
        // is hidden.
        two_level_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(search_et);
                return false;
            }
        });
    }

    /**
     * 初始化推荐关注数据
     */
    private void initData() {
        // Resets paging and requests all categories with their first items, without a type filter.
        page = 1;
        Call<AttentionChooseModel> call = AppClient.getInstance().getUserService().getAttentionChooseNoType();
        call.enqueue(new Callback<AttentionChooseModel>() {
            @Override
            public void onResponse(Call<AttentionChooseModel> call, Response<AttentionChooseModel> response) {
                // Connectivity is checked again when the response arrives, so the empty view
                // reflects the state at that moment; online it switches to the search-empty image
                // with a "no data" text.
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast toast = Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    center_img.setImageResource(R.drawable.cyj_net_empty);
                    tv_text.setText("无网络，请检查网络");
                    reload_tv.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }else {
                    center_img.setImageResource(R.drawable.cyj_search_empty);
                    tv_text.setText("当前无数据");
                    reload_tv.setVisibility(View.GONE);
                }
                // The spinner is hidden on every response, whichever branch ran above.
                loading.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-2xx response; then nothing below runs and
                // the lists keep their previous content.
                if (response != null && response.body() != null) {
                    allAttentionModel = response.body();
                    if (allAttentionModel != null) {
                        if (allAttentionModel.getContent() != null) {
                            // Everything index-based is reset together, so a saved page or
                            // selection from an older category list cannot point into the new one.
                            provinceList.clear();
                            cityList.clear();
                            provincePosition = 0;
                            pages.clear();
                            // Each content entry becomes a ProvinceModel whose id is the server
                            // typeid, later sent when paging or fetching that category.
                            for (int i = 0; i < allAttentionModel.getContent().size(); i++) {
                                ProvinceModel provinceModel = new ProvinceModel();
                                provinceModel.setId(allAttentionModel.getContent().get(i).getTypeid());
                                provinceModel.setName(allAttentionModel.getContent().get(i).getName());
                                provinceModel.setCityList(allAttentionModel.getContent().get(i).getList());
                                provinceList.add(provinceModel);
                            }
                            cityAdapter.refreshLocalChooseList();
                            // The first category is marked selected and its items shown; with zero
                            // categories both lists stay empty and the empty view appears.
                            if (!provinceList.isEmpty()) {
                                provinceList.get(0).setIsSelected(true);
                                cityList.addAll(provinceList.get(0).getCityList());
                            }
                            provinceAdapter.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AttentionChooseModel> call, Throwable t) {
                // On failure only the spinner and the message change; the lists keep whatever they
                // showed before.
                loading.setVisibility(View.GONE);
                tv_text.setText("网络连接异常");
            }
        });
    }

    /**
     * 搜索推荐关注接口
     * @param searchName
     */
    private void searchData(String searchName) {
        // Rebuilds the lists the same way as initData, but from the server-side search for
        // searchName; since afterTextChanged calls this on every edit, typing "ab" issues requests
        // for "a" and then "ab".
        page = 1;
        Call<AttentionChooseModel> call = AppClient.getInstance().getUserService().getSearchAttentionChooseNoType(searchName);
        call.enqueue(new Callback<AttentionChooseModel>() {
            @Override
            public void onResponse(Call<AttentionChooseModel> call, Response<AttentionChooseModel> response) {
                if (response != null && response.body() != null) {
                    allAttentionModel = response.body();
                    // The not-found text is set before the content is checked, so a result with no
                    // categories leaves the empty view showing it.
                    tv_text.setText("搜索君找不到结果，换个词试试？");
                    reload_tv.setVisibility(View.GONE);
                    if (allAttentionModel != null) {
                        if (allAttentionModel.getContent() != null) {
                            // Here the spinner is hidden only when content is present.
                            loading.setVisibility(View.GONE);
                            provinceList.clear();
                            provincePosition = 0;
                            pages.clear();
                            cityList.clear();
                            for (int i = 0; i < allAttentionModel.getContent().size(); i++) {
                                ProvinceModel provinceModel = new ProvinceModel();
                                provinceModel.setId(allAttentionModel.getContent().get(i).getTypeid());
                                provinceModel.setName(allAttentionModel.getContent().get(i).getName());
                                provinceModel.setCityList(allAttentionModel.getContent().get(i).getList());
                                provinceList.add(provinceModel);
                            }
                            cityAdapter.refreshLocalChooseList();
                            if (!provinceList.isEmpty()) {
                                provinceList.get(0).setIsSelected(true);
                                cityList.addAll(provinceList.get(0).getCityList());
                            }
                            provinceAdapter.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AttentionChooseModel> call, Throwable t) {
                // A failed search only hides the spinner; the previous results remain.
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void bindViews() {
    }

    @OnClick({R.id.left_iv, R.id.reload_tv, R.id.cancel_search_tv,R.id.empty_view})
    @Instrumented
    public void onClick(View view) {
        // The click is reported to VdsAgent before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;

            case R.id.reload_tv:
                // Reload re-runs the full category load.
                initData();
                break;

            case R.id.cancel_search_tv:
                // Losing focus fires the focus listener in setListener, which clears the text and
                // reloads the full list.
                search_et.clearFocus();
                break;

            case R.id.empty_view: // 空白界面收起键盘
                Utils.hideKeyboard(search_et);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on each return to this screen, so the item rows are redrawn with whatever
        // refreshLocalChooseList picks up.
        super.onResume();
        cityAdapter.refreshLocalChooseList();
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // Gaining focus shows the cancel button; losing it empties the box, hides the button,
        // reloads and hides the keyboard.
        search_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancel_search_tv.setVisibility(View.VISIBLE);
                } else {
                    // 清除搜索框,显示全部
                    search_et.setText("");
                    cancel_search_tv.setVisibility(View.GONE);
                    initData();
                    Utils.hideKeyboard(search_et);
                }
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the unfiltered list; any other text runs a search with the
                // box contents.
                if (TextUtils.isEmpty(s)) {
                    initData();
                } else {
                    searchData(VdsAgent.trackEditTextSilent(search_et).toString());
                }
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key repeats the search and hides the keyboard; returning true
                // consumes it, while other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData(VdsAgent.trackEditTextSilent(search_et).toString());
                    Utils.hideKeyboard(search_et);
                    return true;
                }
                return false;
            }
        });

         /* 上拉下拉刷新接口*/
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the header animation; no data is reloaded.
                swipeRefreshLayout.setRefreshing(false);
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
                // With no categories there is no id to page, so the footer is simply closed.
                if (provinceList.isEmpty()) {
                    swipeRefreshLayout.setLoadMore(false);
                    return;
                }
                footerTextView.setText("加载中");
                footerImageView.setVisibility(View.GONE);  //先隐藏原View，然后显示转动的ProgressBar
                footerProgressBar.setVisibility(View.VISIBLE);
                // Raised before the request. With page 1, it requests 2; if the request fails it
                // drops back to 1, so the next pull asks for page 2 again.
                page += 1;

                // Plain paging is used while the search box is empty; otherwise the query is
                // repeated per category and page.
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(search_et))) {
                    Call<AttentionChooseTypeModel> call = AppClient.getInstance().
                            getUserService().getAttentionChooseType(provinceList.get(provincePosition).getId(), page);
                    call.enqueue(new Callback<AttentionChooseTypeModel>() {
                        @Override
                        public void onResponse(Call<AttentionChooseTypeModel> call, Response<AttentionChooseTypeModel> response) {
                            if (response != null && response.body() != null) {
                                AttentionChooseTypeModel attentionChooseTypeModel = response.body();
                                if (attentionChooseTypeModel != null && attentionChooseTypeModel.getContent() != null
                                        && attentionChooseTypeModel.getContent().size() > 0) {
                                    // Appending to the category's cached list as well as to
                                    // cityList keeps the pages when the user switches away and
                                    // back, since onItemClick reloads cityList from that cache.
                                    provinceList.get(provincePosition).getCityList().addAll(attentionChooseTypeModel.getContent());
                                    cityList.addAll(attentionChooseTypeModel.getContent());
                                    cityAdapter.notifyDataSetChanged();
                                    swipeRefreshLayout.setLoadMore(false);
                                } else {
                                    // An empty page keeps the increment, so after page 3 comes
                                    // back empty the next pull requests page 4.
                                    ToastUtils.showToast("没有更多数据了");
                                    swipeRefreshLayout.setLoadMore(false);
                                }
                            } else {
                                // A null body rolls page back so the same page is requested next
                                // time.
                                page -= 1;
                                swipeRefreshLayout.setLoadMore(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<AttentionChooseTypeModel> call, Throwable t) {
                            page -= 1;
                            swipeRefreshLayout.setLoadMore(false);
                        }
                    });
                } else {
                    Call<AttentionChooseModel> call = AppClient.getInstance().
                            getUserService().getSearchAttentionChooseType(provinceList.get(provincePosition).getId(), page, VdsAgent.trackEditTextSilent(search_et).toString());
                    call.enqueue(new Callback<AttentionChooseModel>() {
                        @Override
                        public void onResponse(Call<AttentionChooseModel> call, Response<AttentionChooseModel> response) {
                            // The search response has the all-categories shape; only the first
                            // content entry's list is used, as the request names one category.
                            AttentionChooseModel searchAttentionChooseType = response.body();
                            if (searchAttentionChooseType != null && searchAttentionChooseType.getContent() != null
                                    && searchAttentionChooseType.getContent().size() > 0 && searchAttentionChooseType.getContent().get(0).getList().size() > 0) {
                                provinceList.get(provincePosition).getCityList().addAll(searchAttentionChooseType.getContent().get(0).getList());
                                cityList.addAll(searchAttentionChooseType.getContent().get(0).getList());
                                cityAdapter.notifyDataSetChanged();
                                swipeRefreshLayout.setLoadMore(false);
                            } else {
                                // A null body also lands here, so unlike the plain branch, page is
                                // not rolled back on this path.
                                ToastUtils.showToast("没有更多数据了");
                                swipeRefreshLayout.setLoadMore(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<AttentionChooseModel> call, Throwable t) {
                            // A failed search page is rolled back like the plain branch.
                            page -= 1;
                            swipeRefreshLayout.setLoadMore(false);
                        }
                    });
                }
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });


        one_level_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // Walks every category so only the tapped one stays selected, and the others
                    // are cleared in the else branch.
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (i == position) {
                            provinceList.get(position).setIsSelected(true);
                            // The page of the category being left is saved before switching. For
                            // example, if category 0 is at page 3 when category 2 is tapped, pages
                            // holds {0:3}; tapping 0 again restores page 3.
                            pages.put(provincePosition, page);
                            provincePosition = position;
                            // A category with cached items is shown without a request, and its
                            // saved page is restored, defaulting to 1 when none is stored.
                            if (provinceList.get(position).getCityList() != null && provinceList.get(position).getCityList().size() > 0) {
                                page = pages.get(position, 1);
                                cityList.clear();
                                cityList.addAll(provinceList.get(position).getCityList());
                                provinceAdapter.notifyDataSetChanged();
                                cityAdapter.notifyDataSetChanged();
                            } else {
                                // A category with no cached items starts at page 1 and fetches its
                                // first page.
                                page = 1;
                                Call<AttentionChooseTypeModel> call = AppClient.getInstance().getUserService().getAttentionChooseType(provinceList.get(position).getId(), page);
                                call.enqueue(new Callback<AttentionChooseTypeModel>() {
                                    @Override
                                    public void onResponse(Call<AttentionChooseTypeModel> call, Response<AttentionChooseTypeModel> response) {
                                        if (response != null && response.body() != null) {
                                            AttentionChooseTypeModel attentionChooseTypeModel = response.body();
                                            if (attentionChooseTypeModel != null && attentionChooseTypeModel.getContent() != null) {
                                                cityList.clear();
                                                // The callback uses the captured position, so the
                                                // result is cached into the category that was
                                                // tapped, and then the visible list is replaced with
                                                // it.
                                                provinceList.get(position).setCityList(attentionChooseTypeModel.getContent());
                                                cityList.addAll(attentionChooseTypeModel.getContent());
                                                provinceAdapter.notifyDataSetChanged();
                                                cityAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AttentionChooseTypeModel> call, Throwable t) {

                                    }
                                });
                            }
                        } else {
                            provinceList.get(i).setIsSelected(false);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception in the loop is printed and dropped, leaving the selection as
                    // far as it got.
                    ex.printStackTrace();
                }
            }
        });

        two_level_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Bundle b = new Bundle();
                // The tap is logged as an analytics event before navigating.
                MobclickAgent.onEvent(activity, "guanzhurenwu");
                // The position indexes cityList directly; no header views are added to this
                // ListView in this code, so rows and indices line up.
                b.putString(OtherPeopleActivity.ATTENTION_ID, cityList.get(position).getSpaceid());
                Utils.startActivity(AttentionChooseActivity.this, OtherPeopleActivity.class, b);
            }
        });
    }
    /**
     * 创建下拉刷新头布局
     *
     * @return 返回自定义的头布局
     */
    private View createHeaderView() {
        // Inflated with a null root, so the XML root's layout params are not applied and the
        // refresh layout sizes it.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setText("下拉推荐");
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        // The header starts hidden, with the arrow shown and the spinner gone; onRefresh ends the
        // pull straight away.
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * 创建上拉加载底布局
     *
     * @return 返回自定义的底布局
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        // The footer starts with the arrow and the pull-up prompt; onLoadMore hides the arrow and
        // shows the spinner while a page loads.
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }
}
