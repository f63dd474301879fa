/*
 * Drives a news detail screen for both articles and videos as one RecyclerView: a single header
 * view holds the web page or video info, the author card, tags, an ad and the recommendation list,
 * while the adapter's items are comments. loadViewLayout reads the intent extras into fields.
 * processLogic then builds the adapter and header and either starts the web load or, for video,
 * requests data at once; setListener wires comment paging and needs the adapter that processLogic
 * creates. The detail response fills share data, the follow card, the ad, tags and
 * recommendations. Follow and favorite states are kept in maps that PreferenceUtil persists, and
 * both follow buttons are always set together.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelComment;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.NewCommentList;
import com.gallenia.topnews.model.NewsDetailModel;
import com.gallenia.topnews.presenter.BaseDetailPresenter;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.search.SearchNewsFragmentActivity;
import com.gallenia.topnews.ui.adapter.CommentAdapter;
import com.gallenia.topnews.ui.adapter.OtherAdapter;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;
import com.gallenia.topnews.ui.view.KeyMapDailog;
import com.gallenia.topnews.ui.view.ProgressWebView;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.OnDoubleClickListener;
import com.gallenia.topnews.widget.OtherGridView;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.danikula.videocache.HttpProxyCacheServer;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻详情基类
 */
public abstract class BaseNewsActivity<P extends BaseDetailPresenter> extends SwipeBackActivity<P> {

    /**
     * Page address loaded into the web view for articles; read from the "url" intent extra and
     * also sent with the push-click stat event.
     */
    protected String url;
    /**
     * Starts as the serialized "news_model" extra, but getNewsDetailInfo replaces it with the
     * response's list_data, so later reads see server data.
     */
    protected ModelNew modelNew;//传递的新闻对象
    /**
     * Static, so every open detail screen shares one value and the last screen to write it wins.
     * onResume re-reads it from the intent so the screen in front keys favorites, comment paging
     * and posting by its own id.
     */
    public static String content_id;
    public static String TAG = "BaseNewsActivity";
    private TextView attention_bt;
    private LinearLayout recommend_title_layout, comment_title_layout;
    private ImageView att_cyx, ad_img;
    private RelativeLayout rl_attention;
    private CircleImageView avatar_circle_img;
    private FrameLayout ad_layout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.attention_title_bt)
    TextView attention_title_bt;
    private PopupWindow att_popupWindow;
    public CommentAdapter mAdapter;
    private OtherAdapter otherAdapter;
    private TextView tvName, tvAttenDesc, tvAuthorName, tvPlayCount, tvDesc, tvTitle, tvTime;
    protected NewsDetailModel.ContentBean.ShareBean shareBean; //分享信息;
    private ConcurrentHashMap<String, ModelNew> myFavorList = new ConcurrentHashMap<>();
    private ArrayList<String> userTagList = new ArrayList<>();
    @BindView(R.id.action_favor)
    ShineButton actionFavor;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    protected NewsDetailModel.ContentBean.SpaceBean spaceBean;
    private NewsDetailModel.ContentBean.SpaceBean newsAttention;
    private LinearLayout ll_news_recommend;
    /**
     * Server total, copied only when it is positive, then raised by one for each comment posted
     * here, so the badge tracks local posts without a refetch.
     */
    public int totalComments = 0;
    /**
     * Non-empty only after the detail response carried a space with an id; the title click
     * listener checks it before opening the author page.
     */
    private String attention_title = "";
    boolean mIsErrorPage;
    /**
     * One-based comment page; page 1 is requested on the first load and each load-more
     * pre-increments, so the first load-more asks for page 2. The error page's reload resets it to
     * 1.
     */
    protected int mPageNow = 1;
    private SwipeBackLayout mSwipeBackLayout;
    public List<ModelComment> mDatas = new ArrayList<>();
    /**
     * Set from the detail response; the value "1" makes the comment, empty-view and favorite
     * actions show an offline toast instead. It stays empty until the response arrives, so those
     * actions are allowed before then.
     */
    public String sourceDismiss = "", news_type = "";
    public String news_port = "1";
    public int news_catId = 0;
    public String um_message = "";
    /**
     * slide_length adds up vertical scroll deltas and web_length is the measured web height. It
     * starts at 1 so the ratio stays finite before measuring. slide_proportion keeps the largest
     * ratio reached: with a 2000 px page, scrolling 500 down and then 200 back up leaves it at
     * 0.25.
     */
    public float slide_length = 0, web_length = 1, slide_proportion = 0;
    /**
     * Becomes true only in the web view's finish callback, so it stays false for video screens.
     */
    public boolean loadingFinish = false;

    /**
     * Position 1 is the first row after the header, which the adapter keeps at position 0.
     */
    @OnClick({R.id.write_comment_layout, R.id.action_commont_layout, R.id.action_repost})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.write_comment_layout://点击我来说两句
                // A null check comes before equals, so an empty value (the state before the detail
                // response) falls through to opening the dialog.
                if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
                    ToastUtils.showCustomToast("该文章已下线", 3, 1);
                } else {
                    recyclerView.scrollToPosition(1);
                    showCommentDialog();
                }
                break;
            // Toggles between header and comments: if only the header is visible (last visible
            // position is 0) it jumps to the comments, otherwise back to the top.
            case R.id.action_commont_layout://评论图标
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == 0) {
                    recyclerView.scrollToPosition(1);
                } else {
                    recyclerView.scrollToPosition(0);
                }
                MobclickAgent.onEvent(BaseNewsActivity.this, "pinglun");
                break;
        }
    }

    public View emptyView;
    ProgressWebView web;
    LinearLayout videoLayout;
    @BindView(R.id.action_comment_count)
    public TextView actionCommentCount;
    @BindView(R.id.attention_circle_img)
    CircleImageView attention_circle_img;
    @BindView(R.id.write_comment_layout)
    TextView writeCommentLayout;
    @BindView(R.id.action_commont_layout)
    FrameLayout actionCommontLayout;
    @BindView(R.id.view_comment_layout)
    FrameLayout viewCommentLayout;
    @BindView(R.id.action_repost)
    ImageView actionRepost;
    @BindView(R.id.action_view_comment)
    ImageView actionViewComment;
    @BindView(R.id.action_view_up)
    ImageView actionViewUp;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;

    private OtherGridView otherGridView;

    private View headerView;
    /**
     * The value "ugc_video" is compared against video_type; the passed model's pv seeds video_pv,
     * and 0 lets the detail response fill it in later.
     */
    public static final String UGC_VIDEO = "ugc_video";
    private String video_type = "";
    private int video_pv = 0;

    @Override
    protected void loadViewLayout() {
        Log.d(TAG, "----新闻详情开始");
        initErrorPage();
        content_id = getIntent().getStringExtra("contentid");
        news_type = getIntent().getStringExtra("news_type");
        url = getIntent().getStringExtra("url");
        // The model, video_type and push body are read only when the intent carries extras;
        // otherwise modelNew stays null and video_pv stays 0.
        if (Utils.hasBundle(this)) {
            modelNew = (ModelNew) getIntent().getExtras().getSerializable("news_model");
            video_type = getIntent().getStringExtra("video_type");
            if (modelNew != null) {
                video_pv = modelNew.getPv();
            }
            if (modelNew != null) {
                news_catId = modelNew.getCatid();
            }
            um_message = getIntent().getExtras().getString("body");
            // A non-empty "body" means the screen was opened from a push message. It is parsed as
            // JSON into a UMessage so the click can be reported; any parse or tracking failure is
            // only logged and does not stop the screen.
            if (!TextUtils.isEmpty(um_message)) {
                try {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("type", "news");
                    parameters.put("contentId", content_id);
                    parameters.put("url", url);
                    CYJStatInterface.onEvent("105", parameters);
                    UMessage msg = new UMessage(new JSONObject(um_message));
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                } catch (Exception e) {
                    Log.e(BaseNewsActivity.class.getName(), e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        content_id = getIntent().getStringExtra("contentid");//回到本页时取回本页的 id
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Guards against a missing id; with no id, load-more never advances mPageNow.
                if (!TextUtils.isEmpty(content_id)) {
                    mvpPresenter.getComment(content_id, ++mPageNow);
                }
            }
        });
        // A double tap on the title bar jumps to the header at position 0.
        title_rl.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {  //双击后滚动到顶部
                recyclerView.scrollToPosition(0);
            }
        }));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author page only after the detail response has set newsAttention.
                // Request code 102 makes onActivityResult refresh the follow buttons when the user
                // returns.
                if (!TextUtils.isEmpty(attention_title) && newsAttention != null) {
                    Bundle b = new Bundle();
                    b.putString(OtherPeopleActivity.ATTENTION_ID, newsAttention.getSpaceid());
                    MobclickAgent.onEvent(mContext, "guanzhurenwu");
                    CYJStatInterface.onEvent("3000020006", null);
                    Utils.startActivityForResult(BaseNewsActivity.this, OtherPeopleActivity.class, b, 102);
                }
            }
        });
    }

    /**
     * Fills the video header from modelNew; it is called from initVideoView and again after the
     * detail response replaces modelNew. It needs the views found in initVideoView, so it must not
     * run before headerView is inflated.
     */
    public void initVideoData() {
        if (modelNew != null) {
            String getTitle = modelNew.getTitle();
            if (getTitle != null) {   //标题
                tvTitle.setText(Html.fromHtml(modelNew.getTitle()));
            }
            if ("ugc_video".equals(video_type) && !TextUtils.isEmpty(modelNew.getAuthor())) {   //作者名称
                tvAuthorName.setText(modelNew.getSource());
            } else {
                tvAuthorName.setText(modelNew.getSource());
            }
            tvTime.setVisibility(View.GONE);
            // published is in seconds; multiplying by 1000L makes the product a long, so a value
            // such as 1500000000 becomes 1500000000000 ms instead of overflowing int.
            tvTime.setText(DateUtils.getShortTime(modelNew.getPublished() * 1000L)); //发布时间
            // INVISIBLE keeps the count's layout space when there are no views yet, so the row
            // does not shift if the detail response fills it in later.
            if (modelNew != null && video_pv > 0) {
                tvPlayCount.setVisibility(View.VISIBLE);
                tvPlayCount.setText(String.format(getString(R.string.video_view), video_pv));
            } else {
                tvPlayCount.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(modelNew.getDesc())) {
                tvDesc.setText(modelNew.getDesc());
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the shared video player from the model and starts playback at once; called after the
     * detail response, with modelNew passed as video.
     */
    public void initVideoInfo(final EasyJCVideoPlayer videoPlayer, final ModelNew video) {
        if (video.getThumb() != null && video.getThumb().size() > 0) {
            ImageLoaderUtils.displayVideoBigImage(video.getThumb().get(0), videoPlayer.thumbImageView); //视频封面
        }
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.titleTextView.setText(video.getTitle());   //标题
        // Duration is in seconds; JCUtils.stringForTime takes milliseconds, so 95 s becomes 95000
        // and formats as one minute 35 seconds.
        videoPlayer.setDurationText(JCUtils.stringForTime(video.getDuration() * 1000)); //时长

        // A non-empty address is routed through the app's HttpProxyCacheServer, so the player
        // reads it through a local caching proxy instead of streaming it directly.
        if (!TextUtils.isEmpty(video.getUrl())) {//视频路径
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(modelNew.getUrl());
            videoPlayer.setUp(proxyUrl, 0, modelNew.getTitle(), "video", video.getContentid());
        } else {
            videoPlayer.setUp(video.getUrl(), 0, modelNew.getTitle(), "video", video.getContentid());
        }
        videoPlayer.startVideo();
        videoPlayer.dimssVideoLayout();
        videoPlayer.share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share data from the detail response takes priority; the video's own share block
                // is used only when the response carried none.
                if (shareBean != null) {  //新闻
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", shareBean.getShare_title(), shareBean.getShare_desc(), shareBean.getShare_link(), shareBean.getShare_image()).show();
                } else {  //视频
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", video.getShare().getShare_title(), video.getShare().getShare_desc(), video.getShare().getShare_link(), video.getShare().getShare_image()).show();
                }
                CYJStatInterface.onEvent("3000010002", null);
            }
        });
        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareBean != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", shareBean.getShare_title(), shareBean.getShare_desc(), shareBean.getShare_link(), shareBean.getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", video.getShare().getShare_title(), video.getShare().getShare_desc(), video.getShare().getShare_link(), video.getShare().getShare_image()).show();
                }
                CYJStatInterface.onEvent("3000010009", null);
            }
        });
        // Back on the player closes the whole detail screen.
        videoPlayer.back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CYJStatInterface.onEvent("3000010001", null);
            }
        });
    }

    /**
     * Must run after headerView is inflated in processLogic; it caches the header views that
     * initVideoData and the detail response write to.
     */
    private void initVideoView() {
        tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        tvAuthorName = (TextView) headerView.findViewById(R.id.tvAuthorName);
        tvTime = (TextView) headerView.findViewById(R.id.tvTime);
        tvPlayCount = (TextView) headerView.findViewById(R.id.tvPlayCount);
        tvDesc = (TextView) headerView.findViewById(R.id.tvDesc);

        if (modelNew != null) {
            initVideoData();
        }
    }

    private void iniWwebViewInfo() {

        // A fully transparent background lets the header's own background show until the page
        // paints.
        web.setBackgroundColor(Color.parseColor("#00000000"));
        web.setOnHtmlEventListener(new ProgressWebView.OnHtmlEventListener() {
            @Override
            public void onFinished(String html) {
                if (NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    mAdapter.setEmptyView(false, null);
                }
                addImageClickListner();
                web.setVisibility(View.VISIBLE);
                web.getSettings().setBlockNetworkImage(false);
                if (!web.getSettings().getLoadsImagesAutomatically()) {
                    web.getSettings().setLoadsImagesAutomatically(true);
                }
                Log.d(TAG, "----加载网页 结束");
                getNewsDetailInfo();
                mvpPresenter.getComment(content_id, mPageNow);
                loadingFinish=true;
                // A spec of 0 is UNSPECIFIED with size 0, so the web view reports its full content
                // height; that height is the divisor for the scroll proportion.
                web.measure(0,0);
                web_length=web.getMeasuredHeight();
            }

            @Override
            public void onError() {
                showErrorPage();
            }

            @Override
            public void onUriLoading(Uri uri) {
                onUriLoad(uri);
            }
        });
        int font_size = PreferenceUtil.getFontSize();
        final WebSettings settings = web.getSettings();
        // Cached content is served even when stale, and the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //优先使用缓存
        settings.setAppCacheEnabled(true);
        // 1024 * 1024 * 20 bytes gives a 20 MB application cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 20);
        final String cacheDirPath = mContext.getFilesDir().getAbsolutePath() + "cache/";
        settings.setAppCachePath(cacheDirPath);//设置  Application Caches 缓存目录
        //开启 database storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(cacheDirPath);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Network images stay blocked until onFinished clears the block, so the page text lays out
        // without waiting for images.
        settings.setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content is off by default; allowing it lets http resources
            // load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Maps the stored font choice to a zoom percent. The codes are not in size order: 5
        // (small, 90) falls between 1 (80) and 2 (100). Any other value leaves the default zoom.
        switch (font_size) {
            case 1:
                settings.setTextZoom(80);  //特小
                break;
            case 2:
                settings.setTextZoom(100);  //中
                break;
            case 3:
                settings.setTextZoom(120);  //大
                break;
            case 4:
                settings.setTextZoom(140);  //特大
                break;
            case 5:
                settings.setTextZoom(90);  //小
                break;
        }

        // The name "imagelistner" must match the window.imagelistner object used by the script in
        // addImageClickListner.
        web.addJavascriptInterface(new MyJavascriptInterface(getApplicationContext()), "imagelistner");
        Log.d(TAG, "----开始加载网页");
        web.loadUrl(url);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mAdapter = new CommentAdapter(this, mDatas, content_id);
        initCommonRecyclerView(mAdapter, null);
        // With no change animation, notify calls on comment rows do not cross-fade or flicker.
        recyclerView.getItemAnimator().setChangeDuration(0);
        headerView = View.inflate(this, R.layout.layout_webview, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        web = (ProgressWebView) headerView.findViewById(R.id.web);
        TextView recommend_title = (TextView) headerView.findViewById(R.id.recommend_title);
        mSwipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from the left edge.
        mSwipeBackLayout.setSwipeMode(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only articles track reading depth, since only they have a measured web height.
                if (news_type.equals("article")) {
                    slide_length=slide_length+dy;
                    if(slide_proportion<(slide_length/web_length)){
                        slide_proportion=slide_length/web_length;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        videoLayout = (LinearLayout) headerView.findViewById(R.id.video_layout);
        // news_type chooses the header mode. Videos request detail and comments at once, while
        // articles defer those requests to the web view's finish callback. Any other type runs
        // neither branch, so nothing is requested.
        if (news_type.equals("article")) {
            web.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            recommend_title.setText("推荐新闻");
            iniWwebViewInfo();
        } else if (news_type.equals("video")) {
            web.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            recommend_title.setText("推荐视频");
            initVideoView();
            getNewsDetailInfo();
            mvpPresenter.getComment(content_id, mPageNow);
        }

        otherGridView = (OtherGridView) headerView.findViewById(R.id.otherGridView);
        rl_attention = (RelativeLayout) headerView.findViewById(R.id.rl_attention);

        avatar_circle_img = (CircleImageView) headerView.findViewById(R.id.avatar_circle_img);
        tvName = (TextView) headerView.findViewById(R.id.tvName);
        tvAttenDesc = (TextView) headerView.findViewById(R.id.tvAttenDesc);

        attention_bt = (TextView) headerView.findViewById(R.id.attention_bt);
        att_cyx = (ImageView) headerView.findViewById(R.id.att_cyx);

        ll_news_recommend = (LinearLayout) headerView.findViewById(R.id.ll_news_recommend);
        recommend_title_layout = (LinearLayout) headerView.findViewById(R.id.recommend_title_layout);
        comment_title_layout = (LinearLayout) headerView.findViewById(R.id.comment_title_layout);
        // The header becomes adapter position 0, which is why scrolling to 1 lands on the first
        // comment.
        mAdapter.addHeaderView(headerView);
        // Enables load-more with a page size of 10.
        mAdapter.openLoadMore(10, true);
        emptyView = View.inflate(this, R.layout.subscribe_list_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clears and reloads from preferences, so favorites saved on other screens are seen here.
        myFavorList.clear();
        if (PreferenceUtil.LoadMyFavorLocalList() != null) {
            myFavorList.putAll(PreferenceUtil.LoadMyFavorLocalList());
        }
        actionFavor.setShapeResource(R.drawable.new_detail_love);
        actionFavor.init(this);
        actionFavor.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                //发送and记录状态由开变关，由关变开
                if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
                    ToastUtils.showCustomToast("该文章已下线", 3, 1);
                } else {
                    if (null != modelNew) {
                        if (checked) {
                            // Video models are stored as "video_simg". favorModeNew is the same
                            // object as modelNew, not a copy, so modelNew's model field changes
                            // too.
                            if (modelNew.model.equals("video_bimg") || modelNew.model.equals("video")) {
                                ModelNew favorModeNew = modelNew;
                                favorModeNew.setModel("video_simg");
                                myFavorList.put(content_id, favorModeNew);
                            } else {
                                myFavorList.put(content_id, modelNew);
                            }
                            // The whole map is saved after every toggle, so the stored list
                            // matches the button after each change.
                            PreferenceUtil.saveMyFavorLocalList(myFavorList);
                        } else {
                            myFavorList.remove(content_id);
                            PreferenceUtil.saveMyFavorLocalList(myFavorList);
                        }
                    }
                }
            }
        });

        // Sets the initial state from the saved list; it is checked again after the detail
        // response.
        if (myFavorList != null && myFavorList.size() > 0 && myFavorList.containsKey(content_id)) {
            actionFavor.setChecked(true);
        }

        otherAdapter = new OtherAdapter(this, userTagList);
        otherGridView.setAdapter(otherAdapter);//一般设置适配器的操作
        // A tap on a tag opens the search screen with that tag as the keyword. It reads the
        // userTagList field, which the detail response replaces, so it always uses the current
        // list.
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, SearchNewsFragmentActivity.class);//跳转到搜索界面
                intent.putExtra("keyword", userTagList.get(i).toString());
                startActivity(intent);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userTag", userTagList.get(i).toString());
                MobclickAgent.onEvent(mContext, "biaoqian", map);
                CYJStatInterface.onEvent("3000020005", null);
            }
        });
        // The empty-comments view acts like the "write a comment" button, including the offline
        // check.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
                    ToastUtils.showCustomToast("该文章已下线", 3, 1);
                } else {
                    recyclerView.scrollToPosition(1);
                    showCommentDialog();
                }
            }
        });
        ad_layout = (FrameLayout) headerView.findViewById(R.id.ad_layout);
        ad_img = (ImageView) headerView.findViewById(R.id.ad_img);
        // Must run before any follow click, because clickAttention, cancelAttention and
        // showAttPopwindow all use att_popupWindow.
        createAttPop();
    }

    /**
     * Hook called for each URI the web view reports loading; it does nothing here.
     */
    protected void onUriLoad(Uri uri) {

    }

    /**
     * Shows the comment section header on every response. The badge updates only for a positive
     * total, and a page with no rows shows the empty view and ends load-more. For example, a total
     * of 23 sets the badge to 23, and the page's rows are appended with more still allowed.
     */
    protected void getCommentSuccess(NewCommentList response) {
        comment_title_layout.setVisibility(View.VISIBLE);
        if (response.getTotal() > 0) {
            totalComments = response.getTotal();
            actionCommentCount.setVisibility(View.VISIBLE);
            actionCommentCount.setText(response.getTotal() + "");
        } else {
            actionCommentCount.setVisibility(View.GONE);
        }
        if (response.getData().size() > 0) {  //评论列表
            mAdapter.setEmptyView(false, null);
            mAdapter.notifyDataChangedAfterLoadMore(response.getData(), true);
        } else {
            mAdapter.setEmptyView(true, emptyView);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    /**
     * 评论发表成功后插入到列表顶部
     */
    private void postCommentSucess(ModelComment modelComment) {
        // Removes the empty view before inserting, so the first posted comment replaces the "no
        // comments" view.
        if (mAdapter.getEmptyView() != null) {
            mAdapter.setEmptyView(false, null);
        }
        // Inserts into the list the adapter shares, so a full notify is enough for the new comment
        // to appear first.
        mDatas.add(0, modelComment);
        totalComments++;
        actionCommentCount.setVisibility(View.VISIBLE);
        actionCommentCount.setText(totalComments + "");
        mAdapter.notifyDataSetChanged();
    }

    KeyMapDailog dialog;

    /**
     * 弹出评论输入框
     */
    private void showCommentDialog() {
        // Builds a new dialog each time. Sending posts only for a logged-in user; otherwise it
        // opens login without calling the server.
        dialog = new KeyMapDailog("优质评论将会被优先展示", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String description) {
                if (PreferenceUtil.getIsLogin()) {
                    Call<CommonModel> call = AppClient.getInstance().getUserService().postCommentAdd(description, content_id);
                    call.enqueue(new Callback<CommonModel>() {
                        @Override
                        public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                            dialog.hideProgressdialog();
                            dialog.dismiss();
                            // Scrolls to the comments and shows the server's message for any body.
                            // Code 0 with a comment inserts it; code 4001 clears the stored
                            // session and the local follow map, then sends the user to log in.
                            if (response != null && response.body() != null) {
                                ToastUtils.showCustomToast(response.body().getMsg(), 1, 1);
                                recyclerView.smoothScrollToPosition(1);
                                if (response.body().getCode() == 0 && response.body().getModelComment() != null) {
                                    postCommentSucess(response.body().getModelComment());
                                } else {
                                    if (response.body() != null && 4001 == response.body().getCode()) {
                                        PreferenceUtil.setIsLogin(false);
                                        PreferenceUtil.setAvatar("");
                                        PreferenceUtil.setIsAttention(false);
                                        PreferenceUtil.setToken("");
                                        PreferenceUtil.setUserId(0);
                                        PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<String, AttentionModel>());
                                        ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                                        Utils.startActivityFromBottom(BaseNewsActivity.this, LoginActivity.class);
                                    }
                                }
                                MobclickAgent.onEvent(BaseNewsActivity.this, "fabiao");
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonModel> call, Throwable t) {
                            // On network failure the dialog stays open, so the typed text is kept
                            // for a retry.
                            ToastUtils.showCustomToast("操作失败，请稍后重试！", 3, 1);
                        }
                    });
                } else {
                    ProgressUtil.dismissProgressDialog();
                    Utils.startActivityFromBottom(BaseNewsActivity.this, LoginActivity.class);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void addImageClickListner() {
        // Collects every img tag's data-original into one string joined and ended by '#', then
        // makes each image call openImage with that string and its own data-original. For example,
        // three images give "a#b#c#", and tapping the second passes "b".
        web.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgurl+=objs[i].getAttribute('data-original')+'#';    " +//获取原始图片路径
                "objs[i].onclick=function()      " +
                "{          window.imagelistner.openImage(imgurl,this.getAttribute('data-original'));      }  " +
                "}})()");
    }

    // 注入js函数监听
    public class MyJavascriptInterface {

        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String imgUrls, String srcUrl) {
            // Java's split drops trailing empty strings, so "a#b#c#" gives [a, b, c]. Clicking b
            // passes index 1. A source not in the list gives index -1, and an empty source opens
            // nothing.
            String[] imgs = imgUrls.split("#");
            ArrayList<String> imgsUrl = new ArrayList<String>();
            for (String s : imgs) {
                imgsUrl.add(s);
            }
            if (!TextUtils.isEmpty(srcUrl)) {
                imageBrower(context, imgsUrl.indexOf(srcUrl), imgsUrl);
            }
        }
    }

    /**
     * 缩大图展示
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(Context context, int position,
                               ArrayList<String> urls2) {
        Intent intent = new Intent();
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.setClass(context, ImagePagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 加载数据
     */
    private void getNewsDetailInfo() {
        // Picks the endpoint from news_type. Every later step reads response.body().getContent(),
        // and a non-zero code only shows the server message.
        Log.d(TAG, "----开始请求数据");
        Call<NewsDetailModel> call = null;
        if (news_type.equals("article")) {
            call = AppClient.getInstance().getUserService().getNewsDetail(content_id);
        } else if (news_type.equals("video")) {
            call = AppClient.getInstance().getUserService().getVideoNewsDetail(content_id);
        }
        call.enqueue(new Callback<NewsDetailModel>() {
            @Override
            public void onResponse(Call<NewsDetailModel> call, Response<NewsDetailModel> response) {
                // Cleared before the response is checked, so a failed body leaves the old tag list
                // empty.
                userTagList.clear();
                if (response != null && response.body() != null) {
                    Log.d(TAG, "----请求数据 成功");
                    NewsDetailModel body = response.body();
                    int code = body.getCode();
                    if (code == 0) {
                        sourceDismiss = response.body().getContent().getSourceDismiss();
                        // Fills the play count only for videos whose passed model had no views.
                        // tvPlayCount is non-null only after initVideoView has run.
                        if (news_type.equals("video") && tvPlayCount != null && video_pv == 0) {
                            ModelNew pvModelNew = response.body().getContent().getList_data();
                            if (pvModelNew != null) {
                                int playCount = pvModelNew.getPv();
                                video_pv = pvModelNew.getPv();
                                if (playCount != 0) {
                                    tvPlayCount.setVisibility(View.VISIBLE);
                                    tvPlayCount.setText(String.format(getString(R.string.video_view), playCount));
                                } else {
                                    tvPlayCount.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        if (modelNew != null && myFavorList != null && myFavorList.size() > 0 && myFavorList.containsKey(content_id)) { //是否已收藏
                            actionFavor.setChecked(true);
                        }
                        // A space with an id shows the title-bar author and the follow button.
                        // Video screens hide the in-page author card but keep the title bar.
                        // newsAttention and spaceBean point to the same object, so a change to
                        // attof through either is seen by both.
                        if (response.body().getContent().getSpace() != null) {//标题
                            if (!TextUtils.isEmpty(response.body().getContent().getSpace().getSpaceid())) {
                                if (news_type.equals("video")) {
                                    rl_attention.setVisibility(View.GONE);
                                } else {
                                    rl_attention.setVisibility(View.VISIBLE);
                                }
                                title.setVisibility(View.VISIBLE);
                                attention_title_bt.setVisibility(View.VISIBLE);
                                title.setText(response.body().getContent().getSpace().getName());
                                attention_title = response.body().getContent().getSpace().getName();
                                newsAttention = response.body().getContent().getSpace();
                                // Attaches the follow click listeners before spaceBean is assigned
                                // on the next lines. Both run in this one callback on the UI
                                // thread, so no click can see spaceBean unset.
                                setNewsAttention(response.body().getContent().getSpace());
                                spaceBean = response.body().getContent().getSpace();
                                if (!TextUtils.isEmpty(newsAttention.getPhoto())) {
                                    attention_circle_img.setVisibility(View.VISIBLE);
                                    Glide.with(BaseApplication.getInstance()).load(newsAttention.getPhoto()).error(R.drawable.user_icon).into(attention_circle_img);
                                }
                            } else {
                                rl_attention.setVisibility(View.GONE);
                            }
                        }

                        //share对象
                        if (response.body().getContent() != null) {
                            shareBean = response.body().getContent().getShare();
                            // From here modelNew is the server copy. For video, the header is
                            // refilled and VideoDetailActivity's static player starts with it, so
                            // that player must exist by the time the response arrives.
                            modelNew = response.body().getContent().getList_data();
                            if (news_type.equals("video")) {
                                initVideoData();
                                initVideoInfo(VideoDetailActivity.videoPlayer, modelNew);
                            }
                            if (response.body().getContent().getAd() != null) {
                                final NewsDetailModel.ContentBean.ADBean adBean = response.body().getContent().getAd();  //广告
                                // The ad shows only when its first thumbnail is non-empty. An
                                // exposure event fires each time it is bound, and the click event
                                // fires before navigation.
                                if (adBean.getThumb() != null && adBean.getThumb().size() > 0
                                        && !TextUtils.isEmpty(adBean.getThumb().get(0))) {
                                    ad_layout.setVisibility(View.VISIBLE);
                                    Glide.with(BaseApplication.getInstance()).load(adBean.getThumb().get(0).toString()).placeholder(R.drawable.news_def_img)
                                            .error(R.drawable.news_def_img).transform(new CenterCrop(BaseApplication.getInstance()),
                                            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(ad_img);
                                    HashMap<String, String> parameters = new HashMap<>();
                                    parameters.put("article_details_ad_exposure_id", adBean.getContentid() + "");
                                    CYJStatInterface.onEvent("90000300001", parameters);
                                    ad_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Routes the ad by item type: "webview", "hdb" and
                                            // "merchants" open the same web detail screen with
                                            // different title keys; "news" opens an article;
                                            // "business" opens the lesson screen; anything else
                                            // shows an unsupported toast.
                                            String itemType = adBean.getItem().getItem_type();
                                            HashMap<String, String> parameters = new HashMap<>();
                                            parameters.put("article_details_ad_click_id", adBean.getContentid() + "");
                                            CYJStatInterface.onEvent("90000300002", parameters);
                                            if (itemType.equals("webview")) {//web
                                                Bundle b = new Bundle();
                                                b.putString("share_title", adBean.getItem().getShare().getShare_title());
                                                b.putString("share_desc", adBean.getItem().getShare().getShare_desc());
                                                b.putString("share_link", adBean.getItem().getShare().getShare_link());
                                                b.putString("share_image", adBean.getItem().getShare().getShare_image());
                                                b.putString("web_url", adBean.getItem().getItem_url());
                                                b.putString("service_title_name", "");
                                                Utils.startActivity(BaseNewsActivity.this, ActServiceDetailActivity.class, b);
                                            } else if (itemType.equals("news")) {//news
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", adBean.getItem().getItem_url());
                                                bundle.putString("contentid", adBean.getItem().getItem_id());
                                                bundle.putString("news_type", "article");
                                                Utils.startActivity(BaseNewsActivity.this, NewsDetailActivity.class, bundle);
                                            } else if (itemType.equals("hdb")) {//hdb
                                                Bundle b = new Bundle();
                                                b.putString("share_title", adBean.getItem().getShare().getShare_title());
                                                b.putString("share_desc", adBean.getItem().getShare().getShare_desc());
                                                b.putString("share_link", adBean.getItem().getShare().getShare_link());
                                                b.putString("share_image", adBean.getItem().getShare().getShare_image());
                                                b.putString("web_url", adBean.getItem().getItem_url());
                                                b.putString("service_title_name", "service_act_name");
                                                Utils.startActivity(BaseNewsActivity.this, ActServiceDetailActivity.class, b);
                                            } else if (itemType.equals("merchants")) {//merchant
                                                Bundle b = new Bundle();
                                                b.putString("share_title", adBean.getItem().getShare().getShare_title());
                                                b.putString("share_desc", adBean.getItem().getShare().getShare_desc());
                                                b.putString("share_link", adBean.getItem().getShare().getShare_link());
                                                b.putString("share_image", adBean.getItem().getShare().getShare_image());
                                                b.putString("web_url", adBean.getItem().getItem_url());
                                                b.putString("service_title_name", "service_business_name");
                                                Utils.startActivity(BaseNewsActivity.this, ActServiceDetailActivity.class, b);
                                            } else if (adBean.getItem().getItem_type().equals("business")) {//college
                                                Bundle b = new Bundle();
                                                b.putString("share_title", adBean.getItem().getShare().getShare_title());
                                                b.putString("share_desc", adBean.getItem().getShare().getShare_desc());
                                                b.putString("share_link", adBean.getItem().getShare().getShare_link());
                                                b.putString("share_image", adBean.getItem().getShare().getShare_image());
                                                b.putString("business_id", adBean.getItem().getItem_id());
                                                Utils.startActivity(BaseNewsActivity.this, CollegeLessionDetailActivity.class, b);
                                            } else {
                                                ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                                            }
                                        }
                                    });
                                }
                            } else {
                                ad_layout.setVisibility(View.GONE);
                            }
                        }

                        // The ternary always leaves a non-null list, and the adapter is handed the
                        // new list reference before notifying.
                        userTagList = response.body().getContent().getTags() != null ? response.body().getContent().getTags() : new ArrayList<String>(); //标签
                        if (userTagList != null && userTagList.size() > 0) {
                            otherGridView.setVisibility(View.VISIBLE);
                            otherAdapter.setListDate(userTagList);//然后给适配器赋值
                            otherAdapter.notifyDataSetChanged();
                        } else {
                            otherGridView.setVisibility(View.GONE);
                        }
                        // Recommendations and their title show only when the list is non-empty.
                        if (response.body().getContent().getData() != null && response.body().getContent().getData().size() > 0) { //推荐新闻列表
                            ll_news_recommend.setVisibility(View.VISIBLE);
                            recommend_title_layout.setVisibility(View.VISIBLE);
                            setNewsRecommend(response.body().getContent().getData());
                        } else {
                            ll_news_recommend.setVisibility(View.GONE);
                            recommend_title_layout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsDetailModel> call, Throwable t) {
                Log.d(TAG, "----请求数据 出错");
                rl_attention.setVisibility(View.GONE);
                otherGridView.setVisibility(View.GONE);
                ll_news_recommend.setVisibility(View.GONE);
                recommend_title_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 设置关注的新闻
     */
    private void setNewsAttention(final NewsDetailModel.ContentBean.SpaceBean newsAttention) {
        if (!TextUtils.isEmpty(newsAttention.getPhoto())) {
            Glide.with(BaseApplication.getInstance()).load(newsAttention.getPhoto()).error(R.drawable.user_icon).into(avatar_circle_img);
        }
        tvName.setText(newsAttention.getName());
        if (!TextUtils.isEmpty(newsAttention.getDesc())) {
            tvAttenDesc.setText(newsAttention.getDesc());
        }

        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            if (PreferenceUtil.getIsLogin()) { //登录状态
                if (newsAttention.getAttof() == 0) {
                    attention_bt.setText("+ 关注");
                    attention_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                    attention_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
                    attention_title_bt.setText("+ 关注");
                    attention_title_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                    attention_title_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
                } else {
                    attention_bt.setText("已关注");
                    attention_bt.setTextColor(getResources().getColor(R.color.c_white1));
                    attention_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                    attention_title_bt.setText("已关注");
                    attention_title_bt.setTextColor(getResources().getColor(R.color.c_white1));
                    attention_title_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                }
            } else {
                if (attMap.containsKey(newsAttention.getSpaceid())) {
                    attention_bt.setText("已关注");
                    attention_bt.setTextColor(getResources().getColor(R.color.c_white1));
                    attention_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                    attention_title_bt.setText("已关注");
                    attention_title_bt.setTextColor(getResources().getColor(R.color.c_white1));
                    attention_title_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                } else {
                    attention_bt.setText("+ 关注");
                    attention_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                    attention_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
                    attention_title_bt.setText("+ 关注");
                    attention_title_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                    attention_title_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
                }
            }
        }

        // Both follow buttons go through clickAttention, so their state cannot diverge.
        attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAttention();
            }
        });
        attention_title_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAttention();
            }
        });
        rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString(OtherPeopleActivity.ATTENTION_ID, newsAttention.getSpaceid());
                CYJStatInterface.onEvent("3000020009", null);
                Utils.startActivityForResult(BaseNewsActivity.this, OtherPeopleActivity.class, b, 102);
            }
        });
        // getSymbiosis must be non-null; only the value "1" shows the badge.
        if (newsAttention.getSymbiosis().equals("1")) {
            att_cyx.setVisibility(View.VISIBLE);
        } else {
            att_cyx.setVisibility(View.GONE);
        }
    }

    /**
     * 设置推荐算法新闻
     */
    private void setNewsRecommend(List<ModelNew> newsRecommend) {
        // One layout params object is shared by every row. Articles and the three video model
        // types inflate different row layouts, and only video rows have author, time and duration
        // views.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < newsRecommend.size(); i++) {
            View view = null;
            TextView tvName = null, tvTime = null, tvDuration = null;
            final ModelNew dataBean = newsRecommend.get(i);
            if (dataBean.getModel().equals("article")) {
                view = inflater.inflate(R.layout.item_news_recommend, null, false);
                view.setBackgroundColor(getResources().getColor(R.color.c_white1));
                View line = view.findViewById(R.id.line);
                // Hides the divider under the last article row only.
                if (i == newsRecommend.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (dataBean.getModel().equals("video") || dataBean.getModel().equals("video_bimg") || dataBean.getModel().equals("video_simg")) {
                view = inflater.inflate(R.layout.item_video_recommend, null, false);
                view.setBackgroundColor(getResources().getColor(R.color.c_white1));
                tvName = (TextView) view.findViewById(R.id.tvAuthorName);
                tvTime = (TextView) view.findViewById(R.id.tvTime);
                tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            }
            RelativeLayout rlRightImg = (RelativeLayout) view.findViewById(R.id.rlRightImg);//含图片的布局
            ImageView icon_iv = (ImageView) view.findViewById(R.id.ivRightImg);
            TextView title_tv = (TextView) view.findViewById(R.id.tvTitle);
            view.setLayoutParams(lp);

            //处理重复add的问题
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            ll_news_recommend.addView(view);

            title_tv.setText(dataBean.getTitle());
            if (dataBean.getModel().equals("article")) {
                if (dataBean.getThumb() != null && dataBean.getThumb().size() > 0) {
                    rlRightImg.setVisibility(View.VISIBLE);
                    Glide.with(BaseApplication.getInstance()).load(dataBean.getThumb().get(0).toString())
                            .placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                            .into(icon_iv);
                } else {
                    rlRightImg.setVisibility(View.GONE);
                }
            } else if (dataBean.getModel().equals("video") || dataBean.getModel().equals("video_bimg") || dataBean.getModel().equals("video_simg")) {
                if (dataBean.getThumb() != null && dataBean.getThumb().size() > 0) {
                    Glide.with(BaseApplication.getInstance()).load(dataBean.getThumb().get(0).toString())  //视频封面
                            .placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                            .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                            .into(icon_iv);
                }
                // Video rows always keep the thumbnail area visible, even without a cover image,
                // because it carries the duration.
                rlRightImg.setVisibility(View.VISIBLE);
                tvName.setText(dataBean.getSource());//作者名称
                // Seconds are turned into milliseconds with a long multiply for the date, while
                // the duration stays an int multiply in milliseconds for JCUtils.
                tvTime.setText(DateUtils.getShortTime(dataBean.published * 1000L));//发布的时间
                tvDuration.setText(JCUtils.stringForTime(dataBean.duration * 1000)); //时长
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new detail screen with the row's model serialized. Articles are
                    // tagged news_port "2"; the analytics map uses the content id as key and the
                    // title as value.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", dataBean.getUrl());
                    bundle.putString("contentid", dataBean.getContentid() + "");
                    bundle.putSerializable("news_model", dataBean);
                    if (dataBean.getModel().equals("article")) {
                        bundle.putString("news_type", "article");
                        bundle.putString("news_port", "2");
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);
                        CYJStatInterface.onEvent("3000020004", null);
                    } else if (dataBean.getModel().equals("video") || dataBean.getModel().equals("video_bimg") || dataBean.getModel().equals("video_simg")) {
                        bundle.putString("news_type", "video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, bundle);
                    }
                    String type = dataBean.getContentid();
                    String value = dataBean.getTitle();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(type, value);
                    MobclickAgent.onEvent(mContext, "tuijian", map);
                }
            });
        }
    }

    /**
     * 点击关注按钮
     */
    @SuppressWarnings("rawtypes")
    private void clickAttention() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<String, AttentionModel>();
        }

        if (PreferenceUtil.getIsLogin()) {
            if (spaceBean.getAttof() == 0) {//关注
                Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(spaceBean.getSpaceid()));
                call.enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == 0) {
                                ToastUtils.showCustomToast("关注成功", 1, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {


                    }
                });
                CYJStatInterface.onEvent("3000020007", null);
                AttentionModel model = new AttentionModel();
                model.setName(spaceBean.getName());
                model.setAtts("0");
                model.setSpaceid(spaceBean.getSpaceid());
                model.setPhoto(spaceBean.getPhoto());
                attMap.put(model.getSpaceid(), model);
                spaceBean.setAttof(1);
                PreferenceUtil.saveAttentionLocalMap(attMap);
                MobclickAgent.onEvent(mContext, "guanzhu");
                attention_bt.setText("已关注");
                attention_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                attention_title_bt.setText("已关注");
                attention_title_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_title_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
            } else {
                showAttPopwindow();
            }
        } else {
            if (attMap.containsKey(spaceBean.getSpaceid())) {
                showAttPopwindow();
            } else {
                if (attMap == null) {
                    attMap = new ConcurrentHashMap<String, AttentionModel>();
                }
                CYJStatInterface.onEvent("3000020007", null);
                AttentionModel model = new AttentionModel();
                model.setName(spaceBean.getName());
                model.setAtts("0");
                model.setSpaceid(spaceBean.getSpaceid());
                model.setPhoto(spaceBean.getPhoto());
                attMap.put(model.getSpaceid(), model);
                spaceBean.setAttof(1);
                PreferenceUtil.saveAttentionLocalMap(attMap);
                MobclickAgent.onEvent(mContext, "guanzhu");
                ToastUtils.showCustomToast("关注成功", 1, 1);
                attention_bt.setText("已关注");
                attention_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                attention_title_bt.setText("已关注");
                attention_title_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_title_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
            }
        }
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        CYJStatInterface.onEvent("3000020008", null);
        if (PreferenceUtil.getIsLogin()) {
            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(spaceBean.getSpaceid()));
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {

                }
            });
        }
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<String, AttentionModel>();
        }
        if (attMap.containsKey(spaceBean.getSpaceid())) {
            attMap.remove(spaceBean.getSpaceid());
        }
        spaceBean.setAttof(0);
        attention_bt.setText("+ 关注");
        attention_bt.setTextColor(getResources().getColor(R.color.main_title_red));
        attention_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
        attention_title_bt.setText("+ 关注");
        attention_title_bt.setTextColor(getResources().getColor(R.color.main_title_red));
        attention_title_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
        PreferenceUtil.saveAttentionLocalMap(attMap);
        MobclickAgent.onEvent(mContext, "quxiaoguanzhu");
        ToastUtils.showCustomToast("取消成功", 1, 1);
        att_popupWindow.dismiss();
    }

    /**
     * 创建"取消关注"的popwindow
     */
    private void createAttPop() {
        // Built once per processLogic pass; confirm calls cancelAttention and cancel only
        // dismisses.
        View contentView = LayoutInflater.from(this).inflate(R.layout.attention_dialog, null); //视图文件，定义好的ui样式
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAttention();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                att_popupWindow.dismiss();
            }
        });
        // The fourth argument makes the popup focusable, so back and outside taps reach it. The
        // background drawable set below is what lets outside taps dismiss it on older platforms.
        att_popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        att_popupWindow.setTouchable(true); //可触摸
        att_popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            // Returning false lets every touch reach the popup's own handling, which is what
            // dismisses it on an outside tap.
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        att_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        att_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity on every dismiss, however the popup was closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        att_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg));
    }

    /**
     * popwindow 展示
     */
    private void showAttPopwindow() {
        // Shows the popup at the bottom of the window that holds the list.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        att_popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示错误页面
     */
    protected void showErrorPage() {
        // Trims the web view's parent down to its last child. The parent must be a LinearLayout,
        // or the cast fails. The adapter's empty view then becomes the error view.
        if (web != null) {
            final LinearLayout webParentView = (LinearLayout) web.getParent();
            if (webParentView != null) {
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
            }
        }
        mAdapter.setEmptyView(true, mErrorView);
        mIsErrorPage = true;
    }

    /**
     * 隐藏错误页面
     */
    protected void hideErrorPage() {
        // Trims the web view's parent down to its last child and clears the error flag. web must
        // already exist, since it is used without a null check.
        final LinearLayout webParentView = (LinearLayout) web.getParent();
        mIsErrorPage = false;
        if (webParentView != null) {
            while (webParentView.getChildCount() > 1) {
                webParentView.removeViewAt(0);
            }
        }
    }

    private View mErrorView;
    private TextView error_tv_text, reload_tv;
    private ImageView center_img;

    /**
     * 初始化错误页面
     */
    protected void initErrorPage() {
        // Inflates only once, so later calls keep the same view and listener.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.new_empty_view, null);
            mErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            error_tv_text = (TextView) mErrorView.findViewById(R.id.tv_text);
            reload_tv = (TextView) mErrorView.findViewById(R.id.reload_tv);
            center_img = (ImageView) mErrorView.findViewById(R.id.center_img);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            error_tv_text.setText("哎呀~网络不给力");
            reload_tv.setVisibility(View.VISIBLE);
            reload_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reload starts again from comment page 1. Scroll listeners are cleared first
                    // so processLogic does not stack a second depth tracker. setListener runs
                    // after processLogic because it needs the new adapter.
                    mPageNow = 1;
                    recyclerView.clearOnScrollListeners();
                    processLogic(null);
                    setListener();
                }
            });
            // Passing a null listener still marks the view clickable, so taps on the error page
            // are consumed and only the reload text acts.
            mErrorView.setOnClickListener(null);
        }
    }

    /**
     * 从关注详情页返回后刷新关注状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 102 comes from the author page opened from the title or the card. The local
        // follow map decides the state, logged in or not, and spaceBean's attof is synced so the
        // next follow click takes the right branch.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && newsAttention != null) {
            ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
            if (attMap == null) {
                attMap = new ConcurrentHashMap<String, AttentionModel>();
            }
            if (attMap.containsKey(newsAttention.getSpaceid())) {
                if (spaceBean != null) {
                    spaceBean.setAttof(1);
                }
                attention_bt.setText("已关注");
                attention_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
                attention_title_bt.setText("已关注");
                attention_title_bt.setTextColor(getResources().getColor(R.color.c_white1));
                attention_title_bt.setBackgroundResource(R.drawable.splash_ad_ignore_bg);
            } else {
                if (spaceBean != null) {
                    spaceBean.setAttof(0);
                }
                attention_bt.setText("+ 关注");
                attention_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                attention_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
                attention_title_bt.setText("+ 关注");
                attention_title_bt.setTextColor(getResources().getColor(R.color.main_title_red));
                attention_title_bt.setBackgroundResource(R.drawable.news_detail_att_bg);
            }
        }
    }
}
