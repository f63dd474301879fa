/*
 * Shows one followed author's space: a profile header above a paged list of that author's news
 * items, with follow and unfollow controls. inidata reads the space id from the launching intent,
 * fetches a page through the user service, fills the header views and replaces mDatas. The
 * push-to-load listener fetches later pages into the adapter. Follow state lives in three places
 * that clickAttention and cancelAttention keep in step: localChooseList (loaded from the stored
 * follow map), the attof flag of the fetched model, and the two follow buttons. processLogic must
 * run before setListener and before any response arrives, because it creates the adapter, the
 * header widgets and the title drawable those callers use.
 */
package com.gallenia.topnews.ui.activity.attention;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionPeopleModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.SpecialDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideCircleTransform;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.FoldTextView;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views come from two sources. BindView fields are bound from activity_other_people by
 * ButterKnife.bind in loadViewLayout. The header widgets are looked up in the inflated
 * attention_other_head in processLogic and are null until then.
 */
public class OtherPeopleActivity extends BaseActivity {
    /**
     * Intent extra key for the space id. inidata reads it with getString, so a missing key yields
     * null, TextUtils.isEmpty treats that as empty, and no request is sent.
     */
    public static String ATTENTION_ID = "attention_id";
    public static final int ATTENTION_CODE = 102;
    /**
     * Offset added to the scroll-derived background alpha in onScrolled. With 0 the title
     * background goes from fully transparent at the top of the list to 255 once scrollLength
     * reaches fadingHeight.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 255;
    private String mTitleCode = "";

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading)
    View loading;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    /**
     * NewsAdapter over mDatas, created in processLogic. Item clicks index mDatas with the position
     * the adapter reports.
     */
    protected BaseQuickAdapter mAdapter;
    private int mode = 0;
    private int refresh = 0;
    /**
     * Backing list handed to the adapter. inidata clears it and refills it with the first page.
     * Later pages are passed to the adapter's notifyDataChangedAfterLoadMore instead of being
     * added here.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();
    /**
     * Data index of the last clicked item, kept so its row can be redrawn, for example to show it
     * as read, after the detail screen is opened.
     */
    private int currentPosition =0;


    /**
     * This activity, kept so the anonymous Retrofit and click callbacks can reach Glide, drawables
     * and colors.
     */
    private Activity activity;


    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.right_tv)
    TextView right_tv;

    /**
     * 1-based page number sent to getAttentionPeople. onLoadMore increments it before the request,
     * and its onFailure decrements it, so a failed page is asked for again on the next push.
     */
    private int page = 1;
    /**
     * Items per page, sent with every request.
     */
    private int size = 10;
    /**
     * Space id taken from the intent extra. While it is empty, inidata sends no request and the
     * loading overlay stays up.
     */
    private String spaceid = "";

    @BindView(R.id.other_space_tv)
    TextView other_space_tv;

    /**
     * Keys of the locally stored follow map. Membership decides whether the buttons show followed
     * state for guests, and whether a click opens the unfollow dialog instead of following.
     */
    private List<String> localChooseList = new ArrayList<>();

    @BindView(R.id.title_line)
    View title_line;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    /**
     * Title bar background. Its alpha, 0 to 255, follows the scroll position. It is forced to 255
     * when the first load returns a nonzero code, so the bar stays visible over the empty view.
     */
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The back arrow logs an event and closes the screen, and other_space_tv closes it without
     * logging. The share case reads share fields from attentionPeopleModel, which stays null until
     * a load succeeds. reload_tv reruns inidata with the current page and spaceid.
     */
    @OnClick({R.id.left_iv, R.id.right_tv, R.id.other_space_tv,R.id.reload_tv})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                CYJStatInterface.onEvent("3000030001", null);
                finish();
                break;
            case R.id.right_tv:
                DialogHelper.createNewsShareSmsEmailDialog(this, "", attentionPeopleModel.getContent().getShare().getShare_title(), attentionPeopleModel.getContent().getShare().getShare_desc(),
                        attentionPeopleModel.getContent().getShare().getShare_link(), attentionPeopleModel.getContent().getShare().getShare_image()).show();
                break;
            case R.id.other_space_tv:
                finish();
                break;
            case R.id.reload_tv:
                inidata();
                    break;

        }

    }

    /**
     * Header inflated in processLogic and added to the adapter. The widgets below are found inside
     * it, and it is hidden when the server answers with a nonzero code.
     */
    View attention_other_head;
    /**
     * Shown by the adapter in place of rows while mDatas is empty.
     */
    View emptyView;

    ImageView circle_avatar;
    TextView tv_name;
    TextView attention_bt;

    TextView fans_num_tv;
    TextView article_num_tv;
    TextView read_num_tv;
    TextView abstract_tv;
    /**
     * Shows the bio prefixed with "简介：" and uses arrow_img as its expand icon. It is hidden when
     * the bio is empty.
     */
    FoldTextView tv_flodview;

    /**
     * Badge shown when symbiosis is "1" and hidden when it is "0". Any other value leaves whatever
     * visibility the layout gave it.
     */
    ImageView att_cyx;
    ImageView arrow_img;

    /**
     * Bottom sheet built in setListener that asks the user to confirm unfollowing. tv_ok runs
     * cancelAttention, which dismisses it itself. tv_cancel only dismisses.
     */
    private DialogPlus dialogPlus;

    /**
     * Last successful response with code 0. The follow handlers and the share button read spaceid,
     * name, photo and counts from its content, so they need that load to have succeeded first.
     */
    private AttentionPeopleModel attentionPeopleModel;
    /**
     * Sets the layout and binds every BindView field, so it has to run before any bound view is
     * touched. It shows the loading overlay, which stays until inidata's callback hides it, hides
     * the share button, and on API 21 and up tints the status bar.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_other_people);
        ButterKnife.bind(this);
        activity = this;
        loading.setVisibility(View.VISIBLE);
        loading.setBackgroundResource(R.drawable.atten_loading_bg);
        right_tv.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_title_red));
        }
    }

    /**
     * Refreshes localChooseList from the stored follow map, then fetches the current page for
     * spaceid. When the map is null or empty, the list keeps its earlier contents. On code 0 it
     * fills the header and list. On another code it shows space_empty in place of the header. On a
     * network failure it shows the error view with its reload button. A null response or body
     * changes nothing, so the loading overlay stays.
     */
    private void inidata() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();

        if (attMap != null && attMap.size() > 0) {
            localChooseList.clear();
            localChooseList.addAll(attMap.keySet());
        }

        mTitleCode = "4";
        // spaceid is replaced only when Utils.hasBundle passes; otherwise it keeps its earlier
        // value.
        if (Utils.hasBundle(this)) {
            spaceid = getIntent().getExtras().getString(ATTENTION_ID);
        }
        if (!TextUtils.isEmpty(spaceid)) {
            Call<AttentionPeopleModel> call = AppClient.getInstance().getUserService().getAttentionPeople(spaceid, page, size);
            call.enqueue(new retrofit2.Callback<AttentionPeopleModel>() {
                @Override
                public void onResponse(Call<AttentionPeopleModel> call, Response<AttentionPeopleModel> response) {
                    if (response != null && response.body() != null) {
                        if (response.body() != null && response.body().getCode() == 0) {
                            loading.setVisibility(View.GONE);
                            error_view.setVisibility(View.GONE);
                            attentionPeopleModel = response.body();
                            attention_other_head.setVisibility(View.VISIBLE);

                            // The avatar is drawn through GlideCircleTransform, with user_icon
                            // shown until the photo loads.
                            Glide.with(activity)
                                    //加载地址
                                    .load(attentionPeopleModel.getContent().getPhoto())
                                    //加载中显示图片
                                    .placeholder(R.drawable.user_icon)
                                    .transform(new GlideCircleTransform(activity))
                                    //显示图片
                                    .into(circle_avatar);


                            tv_name.setText(attentionPeopleModel.getContent().getName());
                            center_tv_title.setText(attentionPeopleModel.getContent().getName());

                            // Counts arrive as strings. Values above 10000 are shown in units of 万
                            // with two decimals: "12345" becomes 1.2345, then "1.23万". A value of
                            // 10000 or less is shown as the raw string, so "10000" stays "10000".
                            // A string parseFloat cannot read throws out of onResponse before the
                            // rest of the header is filled.
                            float atts_num = Float.parseFloat(attentionPeopleModel.getContent().getAtts());
                            if (atts_num > 10000f) {
                                atts_num = atts_num / 10000f;
                                DecimalFormat df = new DecimalFormat("0.00");
                                fans_num_tv.setText(df.format(atts_num) + "万");
                            } else {
                                fans_num_tv.setText(attentionPeopleModel.getContent().getAtts());
                            }
                            float posts_num = Float.parseFloat(attentionPeopleModel.getContent().getPosts());
                            if (posts_num > 10000f) {
                                posts_num = posts_num / 10000f;
                                DecimalFormat df = new DecimalFormat("0.00");
                                article_num_tv.setText(df.format(posts_num) + "万");
                            } else {
                                article_num_tv.setText(attentionPeopleModel.getContent().getPosts());
                            }


                            // Page views follow the same 万 rule as the follower and post counts
                            // above.
                            float pv_num = Float.parseFloat(attentionPeopleModel.getContent().getPv());
                            if (pv_num > 10000f) {
                                pv_num = pv_num / 10000f;
                                DecimalFormat df = new DecimalFormat("0.00");
                                read_num_tv.setText(df.format(pv_num) + "万");
                            } else {
                                read_num_tv.setText(attentionPeopleModel.getContent().getPv());
                            }
                            if ("0".equals(attentionPeopleModel.getContent().getSymbiosis())) {
                                att_cyx.setVisibility(View.GONE);
                            } else if ("1".equals(attentionPeopleModel.getContent().getSymbiosis())) {
                                att_cyx.setVisibility(View.VISIBLE);
                            }

                            if(!TextUtils.isEmpty(attentionPeopleModel.getContent().getDesc())){
                                tv_flodview.setText("简介："+attentionPeopleModel.getContent().getDesc());
                            }else{
                                tv_flodview.setVisibility(View.GONE);
                            }

                            // A logged-in user's followed state comes from the server's attof
                            // flag, and a guest's from the local list. Only the followed look is
                            // applied here. When the person is not followed, both buttons keep
                            // what the layout gave them.
                            if (PreferenceUtil.getIsLogin()) {
                                if (attentionPeopleModel.getContent().getAttof() == 1) {
                                    attention_bt.setText("已关注");
                                    title_attention_bt.setText("已关注");
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        title_attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
                                        attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
                                    } else {
                                        title_attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));
                                        attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));
                                    }
                                    attention_bt.setTextColor(activity.getResources().getColor(R.color.white));
                                }
                            } else {
                                if (localChooseList.contains(attentionPeopleModel.getContent().getSpaceid())) {
                                    attention_bt.setText("已关注");
                                    title_attention_bt.setText("已关注");
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        title_attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
                                        attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
                                    } else {
                                        title_attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));
                                        attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));
                                    }
                                    attention_bt.setTextColor(activity.getResources().getColor(R.color.white));
                                }
                            }
                            if (attentionPeopleModel.getContent().getShare() != null && !TextUtils.isEmpty(attentionPeopleModel.getContent().getShare().getShare_link())) {
                            }
                            // Replaces any earlier rows with this page's items, then tells the
                            // adapter its data changed.
                            mDatas.clear();
                            mDatas.addAll(attentionPeopleModel.getContent().getList());
                            mAdapter.notifyDataChangedAfterLoadMore(false);

                        } else {
                            loading.setVisibility(View.GONE);
                            space_empty.setVisibility(View.VISIBLE);
                            attention_other_head.setVisibility(View.GONE);
                            // With the header hidden there is nothing to scroll under the title,
                            // so the bar is made opaque at once.
                            drawable.setAlpha(255);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionPeopleModel> call, Throwable t) {
                    // The network failure message is written into the error view's text, and
                    // reload_tv there can call inidata again.
                    loading.setVisibility(View.GONE);
                    error_view.setVisibility(View.VISIBLE);
                    empty_tv_text.setText("哎呀~网络不给力");
                }
            });

        }
    }

    @Override
    protected void bindViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @BindView(R.id.title_attention_bt)
    TextView title_attention_bt;
    @BindView(R.id.tv_text)
    TextView empty_tv_text;
    @BindView(R.id.reload_tv)
    TextView reload_tv;
    @BindView(R.id.space_empty)
    RelativeLayout space_empty;
    @BindView(R.id.empty_view)
    View error_view;

    /**
     * Builds everything the callbacks need, in this order: the adapter over mDatas; the header
     * with its widgets, including tv_flodview's arrow icon; the empty view; load-more; and the
     * swipe layout's indicators. It then starts the title bar fully transparent, to match
     * scrollLength 0. inidata comes last so its response finds every view in place.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mAdapter = new NewsAdapter(mDatas);
        initCommonRecyclerView(mAdapter, null);

        attention_other_head = View.inflate(this, R.layout.attention_other_head, null);
        attention_other_head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        circle_avatar = (ImageView) attention_other_head.findViewById(R.id.circle_avatar);
        tv_name = (TextView) attention_other_head.findViewById(R.id.tv_name);
        attention_bt = (TextView) attention_other_head.findViewById(R.id.attention_bt);
        fans_num_tv = (TextView) attention_other_head.findViewById(R.id.fans_num_tv);
        article_num_tv = (TextView) attention_other_head.findViewById(R.id.article_num_tv);
        read_num_tv = (TextView) attention_other_head.findViewById(R.id.read_num_tv);
        abstract_tv = (TextView) attention_other_head.findViewById(R.id.abstract_tv);
        att_cyx = (ImageView) attention_other_head.findViewById(R.id.att_cyx);
        arrow_img = (ImageView) attention_other_head.findViewById(R.id.arrow_img);

        tv_flodview = (FoldTextView) attention_other_head.findViewById(R.id.tv_flodview);
        tv_flodview.setAnimIcon(arrow_img);

        emptyView = View.inflate(this, R.layout.att_detail_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.addHeaderView(attention_other_head);
        mAdapter.setEmptyView(true, true, emptyView);
        //设置loadmore
        mAdapter.openLoadMore(10, true);


        // The custom header and footer views are installed before loading starts, so the footer
        // fields exist when onLoadMore writes to them.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(false);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        // Alpha 0 here matches the onScrolled formula at scrollLength 0, so the first scroll event
        // causes no jump.
        drawable = getResources().getDrawable(R.drawable.bg_color_title_vistor_shape);
        drawable.setAlpha(0);
        rl_title.setBackgroundDrawable(drawable);
        center_tv_title.setAlpha(0);
        title_attention_bt.setAlpha(0);
        title_line.setAlpha(0);
        inidata();

    }

    @Override
    protected void setListener() {
        // Pull to refresh only ends the refresh indicator; no data is fetched again.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // Logs the push, switches the footer to its progress bar and "加载中" text, advances page,
        // and requests that page. A nonempty list goes to the adapter. An empty list shows a "no
        // more data" toast and leaves page advanced, so the next push asks for the page after it.
        // Either way the load-more state is turned off.
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                CYJStatInterface.onEvent("3000030002", null);
                footerTextView.setText("加载中");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                page = page + 1;
                Call<AttentionPeopleModel> call = AppClient.getInstance().getUserService().getAttentionPeople(spaceid, page, size);
                call.enqueue(new retrofit2.Callback<AttentionPeopleModel>() {
                    @Override
                    public void onResponse(Call<AttentionPeopleModel> call, Response<AttentionPeopleModel> response) {
                        if (response != null && response.body() != null) {
                            // Assumes the body carries a non-null content and list; the code field
                            // is not checked here, unlike in inidata.
                            if (response.body().getContent().getList().size() > 0) {
                                mAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getList(), true);
                                swipeRefreshLayout.setLoadMore(false);
                            } else {
                                ToastUtils.showToast("没有更多数据了");
                                swipeRefreshLayout.setLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AttentionPeopleModel> call, Throwable t) {
                        // Undoes the increment made before the request, so the same page number is
                        // sent next time.
                        page = page - 1;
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

        // scrollLength adds up dy and is clamped to 0 through fadingHeight (600). Example: at 300
        // the drawable alpha is 300*255/600, which is 127 in integer math, and the three views get
        // 0.5. At 600 or beyond they reach 255 and 1.0. Scrolling back up lowers them the same
        // way.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollLength = scrollLength + dy;

                // 滑动距离限制在 0 到 fadingHeight 之间
                if (scrollLength < 0) {
                    scrollLength = 0;
                }
                if (scrollLength > fadingHeight) {
                    scrollLength = fadingHeight;
                }

                // Multiplication comes before division, so integer math keeps precision. Dividing
                // first would give 0 for every scrollLength below fadingHeight.
                drawable.setAlpha((scrollLength * 255 / fadingHeight) + START_ALPHA);

                // View 的透明度取值为 0 到 1
                title_line.setAlpha(scrollLength / (float) fadingHeight);
                center_tv_title.setAlpha(scrollLength / (float) fadingHeight);
                title_attention_bt.setAlpha(scrollLength / (float) fadingHeight);
            }
        });

        // Marks the item read, then chooses a screen by model. gallery opens ImageShowActivity
        // with the thumb URLs. article or bimg opens NewsDetailActivity with news_port "6". video
        // opens VideoDetailActivity. video_bimg, video_simg and the three special models start for
        // result with request code 30. Any other model opens nothing, but the row is still
        // redrawn.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                CYJStatInterface.onEvent("3000030007", null);
                currentPosition = i;
                ModelNew news = mDatas.get(i);
                PreferenceUtil.setIsRead(news.contentid, true);
                if (news != null && news.model != null) {
                    if (news.model.equals("gallery")) {
                        //图集
                        ArrayList<String> imgsUrls = news.thumb;
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("infos", imgsUrls);
                        intent.setClass(mContext, ImageShowActivity.class);
                        // The gallery intent is started through mContext with
                        // FLAG_ACTIVITY_NEW_TASK; the other branches go through Utils with a
                        // Bundle.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (news.model.equals("article") || news.model.equals("bimg")) {
                        //文章、大图
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "article");
                        bundle.putString("news_port", "6");
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);
                    } else if (news.model.equals("video")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, bundle);

                    } else if (news.model.equals("video_bimg") || news.model.equals("video_simg")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "video");
                        Utils.startActivityForResult((Activity) mContext, VideoDetailActivity.class, bundle, 30);
                    } else if (news.model.equals("special_bimg") || news.model.equals("special_simg") || news.model.equals("special_list")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("special_id", news.contentid);
                        Utils.startActivityForResult((Activity) mContext, SpecialDetailActivity.class, bundle, 30);
                    }

                    // 列表带有头部视图，位置需加 1
                    mAdapter.notifyItemChanged(currentPosition + 1);
                }

            }
        });
        // tv_ok leads into cancelAttention, which dismisses the dialog itself after updating every
        // store, so the dialog closes only once the unfollow is applied locally.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.attention_dialog))
                .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_ok:

                                cancelAttention();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                        }

                    }
                })
                .create();

        // Both the header button and the title bar button call clickAttention, and each handler
        // restyles both buttons, so the two always show the same state.
        attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAttention();

            }
        });
        title_attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAttention();
            }
        });


    }

    /**
     * Logged-in users also get a server cancel call. Neither callback does anything, so the local
     * change below happens whether or not the server call succeeds. Integer.valueOf throws
     * NumberFormatException when spaceid is not a decimal integer. Locally it clears attof, drops
     * the id from localChooseList and the stored map, restores both buttons to the "+ 关注" look,
     * saves the map, logs, toasts and dismisses the dialog.
     */
    private void cancelAttention() {
        CYJStatInterface.onEvent("3000030004", null);
        if (PreferenceUtil.getIsLogin()) {
            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(attentionPeopleModel.getContent().getSpaceid()));
            call.enqueue(new retrofit2.Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }

        // A missing stored map is replaced by an empty one, so the save below still writes a map.
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<String, AttentionModel>();
        }
        if (attMap.containsKey(attentionPeopleModel.getContent().getSpaceid())) {
            attMap.remove(attentionPeopleModel.getContent().getSpaceid());
        }
        attentionPeopleModel.getContent().setAttof(0);
        localChooseList.remove(attentionPeopleModel.getContent().getSpaceid());
        attention_bt.setText("+ 关注");
        title_attention_bt.setText("+ 关注");
        if (Build.VERSION.SDK_INT >= 21) {
            title_attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_un_shape));
            attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_un_shape));

        } else {
            title_attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_un_shape));
            attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_un_shape));
        }
        attention_bt.setTextColor(activity.getResources().getColor(R.color.white));
        PreferenceUtil.saveAttentionLocalMap(attMap);
        MobclickAgent.onEvent(activity, "quxiaoguanzhu");

        ToastUtils.showCustomToast("取消成功", 1, 1);
        dialogPlus.dismiss();
    }

    /**
     * An id already in localChooseList opens the unfollow confirmation. Otherwise the server add
     * is sent only when the user is logged in and attof is 0. A logged-in user whose attof is
     * already 1 but whose id is not in the local list gets no server call and is only recorded
     * locally. The stored entry is keyed by spaceid, so following again replaces rather than
     * duplicates it.
     */
    private void clickAttention() {
        if (localChooseList.contains(attentionPeopleModel.getContent().getSpaceid())) {
            dialogPlus.show();
        } else {
            CYJStatInterface.onEvent("3000030003", null);
            if (PreferenceUtil.getIsLogin()) {
                if (attentionPeopleModel.getContent().getAttof() == 0) {
                    Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(attentionPeopleModel.getContent().getSpaceid()));
                    call.enqueue(new retrofit2.Callback<CommonModel>() {
                        @Override
                        public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                        }

                        @Override
                        public void onFailure(Call<CommonModel> call, Throwable t) {
                        }
                    });
                }
            }
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap == null) {
                attMap = new ConcurrentHashMap<String, AttentionModel>();
            }
            // The stored entry copies name, follower count, spaceid and photo from the loaded
            // model, presumably so a list of followed spaces can be drawn from the map alone.
            AttentionModel model = new AttentionModel();
            model.setName(attentionPeopleModel.getContent().getName());
            model.setAtts(attentionPeopleModel.getContent().getAtts());
            model.setSpaceid(attentionPeopleModel.getContent().getSpaceid());
            model.setPhoto(attentionPeopleModel.getContent().getPhoto());
            attMap.put(model.getSpaceid(), model);
            attentionPeopleModel.getContent().setAttof(1);
            localChooseList.add(attentionPeopleModel.getContent().getSpaceid());
            attention_bt.setText("已关注");
            title_attention_bt.setText("已关注");
            if (Build.VERSION.SDK_INT >= 21) {
                title_attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
                attention_bt.setBackground(activity.getDrawable(R.drawable.atte_details_btn_h_shape));
            } else {
                title_attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));
                attention_bt.setBackground(activity.getResources().getDrawable(R.drawable.atte_details_btn_h_shape));

            }
            attention_bt.setTextColor(activity.getResources().getColor(R.color.white));

            // A global flag recording that a follow happened; it is set on every follow and never
            // cleared in this screen.
            PreferenceUtil.setIsAttention(true);
            MobclickAgent.onEvent(activity, "guanzhu");

            ToastUtils.showCustomToast("关注成功", 1, 1);

            // The map is saved last, after the model, list, buttons and flag have been updated.
            PreferenceUtil.saveAttentionLocalMap(attMap);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds the pull-down indicator with its arrow showing and progress bar hidden, and hides the
     * whole view. It also stores the header fields for later use.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setText("下拉推荐");
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);

        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * Builds the push-up footer showing the arrow and the "上拉加载更多..." prompt. onLoadMore later
     * swaps the arrow for the progress bar through the fields stored here.
     */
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

    /**
     * Vertical scroll distance added up from onScrolled's dy and held between 0 and fadingHeight.
     * The two together set the title fade.
     */
    private int scrollLength = 0;
    /**
     * Distance in pixels over which the title bar fades in. It is the divisor in onScrolled, so it
     * must stay above zero.
     */
    private int fadingHeight = 600;

}
