/*
 * Shows one card with a header (name, level, image, related tags, foldable description, agree and
 * disagree counts) above a paged list of related news. getData requests the card by card_id and
 * page. The first answer fills the header and the list; later answers, marked by isLoadMore, are
 * passed to the adapter's load-more calls, and page is rolled back when one fails. Agree and
 * disagree toggles live in two maps that loadViewLayout reads from preferences. bindViews and the
 * click handlers use them to pick icons, and onDestroy merges them back into storage. bindViews
 * needs the activity, card_id and maps set in loadViewLayout, and setListener needs the views and
 * adapter that bindViews builds.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CardInfoResponseModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.FoldTextView;
import com.gallenia.topnews.widget.XCFlowLayout;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：标签详情
 */
public class CardDetilActivity extends BaseActivity {
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    /**
     * These header views are looked up in bindViews from the inflated header layout rather than
     * bound by ButterKnife, because they sit in headerView, which is not part of the content view
     * when ButterKnife.bind runs.
     */
    TextView card_name_tv;
    TextView card_pos_tv;
    ImageView card_img;
    TextView open_tv, good_tv, bad_tv;
    FoldTextView tv_flodview;
    View flow_line;
    XCFlowLayout tag_flow_layout;
    LinearLayout rl_news_layout;
    @BindView(R.id.news_recycler)
    RecyclerView news_recycler;
    @BindView(R.id.loading_layout)
    FrameLayout loading_layout;
    private View headerView;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_tv)
    TextView right_tv;
    RecyclerView comment_recycler;
    /**
     * Renders modelNewList plus the header; item clicks index back into the same list.
     */
    NewsAdapter newsAdapter;
    private List<ModelNew> modelNewList = new ArrayList<>();
    /**
     * True while a load-more request is in flight. getData's callback reads it to choose between
     * appending a page and filling the header, and clears it on success, error code and failure
     * alike.
     */
    private boolean isLoadMore = false;
    /**
     * Card requested from the server and the key into both flag maps; stays "1" unless the
     * launching intent has extras, in which case it takes the CARD_ID extra.
     */
    private String card_id = "1";
    private Activity activity;
    /**
     * Page number sent to getCardInfo. It starts at 1, is raised before each load more and is
     * lowered again when that request fails.
     */
    private int page = 1;
    private List<CommonModel> commonModelList = new ArrayList<>();
    /**
     * Intent extra key for the card id, used both to read the launch intent and when a tag opens
     * another card.
     */
    public static String CARD_ID = "card_id";
    /**
     * Per-card flags keyed by card id, true while the user has agreed with the card (or disagreed,
     * for the second map); a missing entry counts as false everywhere it is read.
     */
    private ConcurrentHashMap<String, Boolean> card_agree_map;
    private ConcurrentHashMap<String, Boolean> card_disagree_map;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_detail_card);
        ButterKnife.bind(this);
        activity = this;
        // The default id is replaced only when the launch intent carries extras.
        if (Utils.hasBundle(activity)) {
            card_id = getIntent().getStringExtra(CARD_ID);
        }
        // Either stored map may come back null; an empty map is used then so later get and put
        // calls need no null checks.
        card_agree_map = PreferenceUtil.loadCardAgree();
        card_disagree_map = PreferenceUtil.loadCardDisagree();
        if (card_agree_map == null) {
            card_agree_map = new ConcurrentHashMap<>();
        }
        if (card_disagree_map == null) {
            card_disagree_map = new ConcurrentHashMap<>();
        }
    }

    @Override
    protected void bindViews() {
        left_iv.setVisibility(View.VISIBLE);
        // The header is inflated without a parent, so it gets explicit match-parent width params
        // before it is handed to the adapter.
        headerView = View.inflate(activity, R.layout.card_detail_header, null);
        tag_flow_layout = (XCFlowLayout) headerView.findViewById(R.id.tag_flow_layout);
        tv_flodview = (FoldTextView) headerView.findViewById(R.id.tv_flodview);
        open_tv = (TextView) headerView.findViewById(R.id.open_tv);
        good_tv = (TextView) headerView.findViewById(R.id.good_tv);
        bad_tv = (TextView) headerView.findViewById(R.id.bad_tv);
        card_name_tv = (TextView) headerView.findViewById(R.id.card_name_tv);
        card_pos_tv = (TextView) headerView.findViewById(R.id.card_pos_tv);
        card_img = (ImageView) headerView.findViewById(R.id.card_img);
        flow_line = headerView.findViewById(R.id.flow_line);
        rl_news_layout = (LinearLayout) headerView.findViewById(R.id.rl_news_layout);
        newsAdapter = new NewsAdapter(modelNewList);
        // Load more is switched on before the adapter is attached; the listener that fetches the
        // next page is set in setListener.
        newsAdapter.openLoadMore(10, true);
        news_recycler.setAdapter(newsAdapter);
        news_recycler.setLayoutManager(new LinearLayoutManager(activity));
        // open_tv is the control that folds and unfolds the description; the listener swaps its
        // label between the collapse and expand texts.
        tv_flodview.setAnimIcon(open_tv, false);
        tv_flodview.setOpenStatusChangeListener(new FoldTextView.OpenStatusChangeListener() {
            @Override
            public void open() {
                open_tv.setText("收起");
            }

            @Override
            public void close() {
                open_tv.setText("展开");
            }
        });
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newsAdapter.addHeaderView(headerView);
        // Initial icons follow the stored flags for this card: red when the flag is true, gray
        // when it is absent or false. Bounds must be set because setCompoundDrawables draws each
        // drawable at its own bounds, which are empty until set.
        Drawable drawable;
        if (card_agree_map.get(card_id) != null && card_agree_map.get(card_id)) {
            drawable = getResources().getDrawable(R.drawable.card_good_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            good_tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.card_good_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            good_tv.setCompoundDrawables(drawable, null, null, null);
        }
        if (card_disagree_map.get(card_id) != null && card_disagree_map.get(card_id)) {
            drawable = getResources().getDrawable(R.drawable.card_bad_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bad_tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.card_bad_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bad_tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The loading overlay stays up until getData's callback hides it.
        loading_layout.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags reach storage only here, when the activity is destroyed. Only this card's flags
        // are written over the stored maps, so toggles saved by other instances are kept.
        PreferenceUtil.saveCardAgree(withThisCard(PreferenceUtil.loadCardAgree(), card_agree_map));
        PreferenceUtil.saveCardDisagree(withThisCard(PreferenceUtil.loadCardDisagree(), card_disagree_map));
    }

    /**
     * Returns the stored map with only card_id's entry taken from flags. Example: stored
     * {"5"=true}, flags {"1"=false, "5"=false} and card_id "1" give {"5"=true, "1"=false}. When
     * flags has no entry for this card, stored comes back unchanged, or empty if it was null.
     */
    private ConcurrentHashMap<String, Boolean> withThisCard(ConcurrentHashMap<String, Boolean> stored, ConcurrentHashMap<String, Boolean> flags) {
        if (stored == null) {
            stored = new ConcurrentHashMap<>();
        }
        if (flags.get(card_id) != null) {
            stored.put(card_id, flags.get(card_id));
        }
        return stored;
    }

    /**
     * Undoes a pending load more. It clears the flag and moves page back, so the next attempt asks
     * for the same page again: if page 3 fails, page drops to 2 and the next scroll requests 3
     * again. It then passes false to the adapter's load-more completion. Does nothing when no load
     * more is pending.
     */
    private void endFailedLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            page--;
            newsAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    /**
     * Results from the detail screens opened with request code 30 arrive here and are only passed
     * on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setListener() {
        good_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping toggles the agree flag. An active agree is withdrawn (count minus one,
                // gray icon, action 3 sent); otherwise it is set (count plus one, red icon, action
                // 1 sent). The count is parsed from the label text that getData filled from the
                // server.
                if (card_agree_map.get(card_id) != null && card_agree_map.get(card_id)) {
                    card_agree_map.put(card_id, false);
                    good_tv.setText(String.valueOf(Integer.valueOf(good_tv.getText().toString()) - 1));
                    Drawable drawable = getResources().getDrawable(R.drawable.card_good_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    good_tv.setCompoundDrawables(drawable, null, null, null);
                    // The server's reply is ignored in both branches, so the local count, icon and
                    // flag stay toggled whether or not the request succeeds.
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().agreeCard(card_id, 3);
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {
                        }
                    });
                } else {
                    card_agree_map.put(card_id, true);
                    good_tv.setText(String.valueOf(Integer.valueOf(good_tv.getText().toString()) + 1));
                    Drawable drawable = getResources().getDrawable(R.drawable.card_good_red);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    good_tv.setCompoundDrawables(drawable, null, null, null);
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().agreeCard(card_id, 1);
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {

                        }
                    });
                }
            }
        });
        bad_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Disagree mirrors agree with its own map and icons. It sends action 2 to set and
                // the same action 3 as agree to withdraw. It never touches the agree flag, so both
                // can be active at once.
                if (card_disagree_map.get(card_id) != null && card_disagree_map.get(card_id)) {
                    card_disagree_map.put(card_id, false);
                    bad_tv.setText(String.valueOf(Integer.valueOf(bad_tv.getText().toString()) - 1));
                    Drawable drawable = getResources().getDrawable(R.drawable.card_bad_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    bad_tv.setCompoundDrawables(drawable, null, null, null);
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().agreeCard(card_id, 3);
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {
                        }
                    });
                } else {
                    card_disagree_map.put(card_id, true);
                    bad_tv.setText(String.valueOf(Integer.valueOf(bad_tv.getText().toString()) + 1));
                    Drawable drawable = getResources().getDrawable(R.drawable.card_bad_red);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    bad_tv.setCompoundDrawables(drawable, null, null, null);
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().agreeCard(card_id, 2);
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {
                        }
                    });
                }
            }
        });
        // The back arrow made visible in bindViews closes this screen.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Load more marks the request as an append and advances page before fetching; getData's
        // callback or endFailedLoadMore clears the flag again.
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                page++;
                getData();
            }
        });
        newsAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The clicked item is marked read before the null checks. It is then reported to
                // two analytics services and routed by its model string; a model that matches no
                // branch opens nothing.
                ModelNew news = modelNewList.get(i);
                PreferenceUtil.setIsRead(news.contentid, true);
                if (news == null || news.model == null) {
                    return;
                }
                HashMap<String, String> hashMapNews = new HashMap<>();
                hashMapNews.put("NewsItemID", news.contentid + "");
                CYJStatInterface.onEvent("2000010003", hashMapNews);

                String mContentid = news.contentid;
                String mTitle = news.getTitle();
                HashMap<String, String> mMap = new HashMap<>();
                mMap.put(mContentid, mTitle);
                MobclickAgent.onEvent(activity, "wenzhang", mMap);

                // Gallery items open the image viewer with the item's thumb URLs as the list to
                // show.
                if (news.model.equals("gallery")) {
                    ArrayList<String> imgsUrls = news.thumb;
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrls);
                    intent.setClass(activity, ImageShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else if (news.model.equals("article") || news.model.equals("bimg")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "article");
                    // catid 1 sends news_port "1"; any other catid sends "7".
                    if (1 == news.catid) {
                        bundle.putString("news_port", "1");
                    } else {
                        bundle.putString("news_port", "7");
                    }
                    // Request code 30 is shared by every detail screen this list opens for a
                    // result; the ad targets below use plain startActivity instead.
                    Utils.startActivityForResult(activity, NewsDetailActivity.class, bundle, 30);
                } else if (news.model.equals("video")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "video");
                    Utils.startActivityForResult(activity, VideoDetailActivity.class, bundle, 30);
                } else if (news.model.equals("video_bimg") || news.model.equals("video_simg")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "video");
                    Utils.startActivityForResult(activity, VideoDetailActivity.class, bundle, 30);
                } else if (news.model.equals("special_bimg") || news.model.equals("special_simg") || news.model.equals("special_list")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("special_id", news.contentid);
                    Utils.startActivityForResult(activity, SpecialDetailActivity.class, bundle, 30);
                } else if (news.model.equals("ad_style_1") || news.model.equals("ad_style_2") || news.model.equals("ad_style_3")) {
                    // Each ad style logs its own click event, then item_type picks the target.
                    // webview, hdb and merchants open the web detail screen with share data and
                    // differing title values. news opens the article screen, business opens the
                    // lesson screen by business_id, and any other type shows a not-supported
                    // toast.
                    String item_type = news.getItem().getItem_type();
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (news.model.equals("ad_style_1")) {
                        hashMap.put("ad_single_click_id", news.contentid + "");
                        CYJStatInterface.onEvent("90000100004", hashMap);
                    } else if (news.model.equals("ad_style_2")) {
                        hashMap.put("ad_big_click_id", news.contentid + "");
                        CYJStatInterface.onEvent("90000100006", hashMap);
                    } else if (news.model.equals("ad_style_3")) {
                        hashMap.put("ad_three_item_click_id", news.contentid + "");
                        CYJStatInterface.onEvent("90000100008", hashMap);
                    }
                    // Only the webview target turns sharing off and flags the page as an ad page.
                    if (item_type.equals("webview")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", news.getItem().getShare().getShare_title());
                        b.putString("share_desc", news.getItem().getShare().getShare_desc());
                        b.putString("share_link", news.getItem().getShare().getShare_link());
                        b.putString("share_image", news.getItem().getShare().getShare_image());
                        b.putString("web_url", news.getItem().getItem_url());
                        b.putString("service_title_name", "活动");
                        b.putBoolean("share_switch", false);
                        b.putBoolean("IS_AD_PAGE_TAG", true);
                        Utils.startActivity(activity, ActServiceDetailActivity.class, b);
                    } else if (item_type.equals("news")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.getItem().getItem_url());
                        bundle.putString("contentid", news.getItem().getItem_id());
                        bundle.putString("news_type", "article");
                        Utils.startActivity(activity, NewsDetailActivity.class, bundle);
                    } else if (item_type.equals("hdb")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", news.getItem().getShare().getShare_title());
                        b.putString("share_desc", news.getItem().getShare().getShare_desc());
                        b.putString("share_link", news.getItem().getShare().getShare_link());
                        b.putString("share_image", news.getItem().getShare().getShare_image());
                        b.putString("web_url", news.getItem().getItem_url());
                        b.putString("service_title_name", "service_act_name");
                        Utils.startActivity(activity, ActServiceDetailActivity.class, b);
                    } else if (item_type.equals("merchants")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", news.getItem().getShare().getShare_title());
                        b.putString("share_desc", news.getItem().getShare().getShare_desc());
                        b.putString("share_link", news.getItem().getShare().getShare_link());
                        b.putString("share_image", news.getItem().getShare().getShare_image());
                        b.putString("web_url", news.getItem().getItem_url());
                        b.putString("service_title_name", "service_business_name");
                        Utils.startActivity(activity, ActServiceDetailActivity.class, b);
                    } else if (news.getItem().getItem_type().equals("business")) {
                        Bundle b = new Bundle();
                        b.putString("share_title", news.getItem().getShare().getShare_title());
                        b.putString("share_desc", news.getItem().getShare().getShare_desc());
                        b.putString("share_link", news.getItem().getShare().getShare_link());
                        b.putString("share_image", news.getItem().getShare().getShare_image());
                        b.putString("business_id", news.getItem().getItem_id());
                        Utils.startActivity(activity, CollegeLessionDetailActivity.class, b);
                    } else {
                        ToastUtils.showCustomToast("暂不支持该类型", 3, Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    private void getData() {
        // The same callback serves the first page and every load more; isLoadMore decides which
        // path the answer takes.
        Call<CardInfoResponseModel> call = AppClient.getInstance().getUserService().getCardInfo(card_id, page);
        call.enqueue(new Callback<CardInfoResponseModel>() {
            @Override
            public void onResponse(Call<CardInfoResponseModel> call, Response<CardInfoResponseModel> response) {
                // The overlay is hidden before any check, so it goes away for every response,
                // including error codes.
                loading_layout.setVisibility(View.GONE);
                // A null body or a non-zero code leaves the screen as it is, apart from hiding the
                // overlay and ending a pending load more.
                if (response != null && response.body() != null && response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        // A load-more reply with items goes to the adapter as the next page; an
                        // empty one ends loading with false.
                        if (isLoadMore) {
                            isLoadMore = false;
                            if (response.body().getContent().getRelate().size() > 0) {
                                newsAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getRelate(), true);
                            } else {
                                newsAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        } else {
                            // First page: the card name fills both the header and the title, which
                            // prefixes it. The level label keeps its layout text when the level is
                            // empty.
                            card_name_tv.setText(response.body().getContent().getCard_name());
                            center_tv_title.setText("我看" + response.body().getContent().getCard_name());
                            if (!TextUtils.isEmpty(response.body().getContent().getLevel())) {
                                card_pos_tv.setText(response.body().getContent().getLevel());
                            }
                            //加载图片
                            Glide.with(BaseApplication.getInstance())
                                    .load(response.body().getContent().getImage())
                                    .placeholder(R.drawable.news_def_img)
                                    .error(R.drawable.news_def_img)
                                    .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 2))
                                    .into(card_img);
                            // The divider and tag row are shown only when the card has at least
                            // one tag; tags are added once, since this branch runs only for the
                            // first page.
                            if (response.body().getContent().getTags() != null && response.body().getContent().getTags().size() > 0) {
                                flow_line.setVisibility(View.VISIBLE);
                                initHotWordViews(response.body().getContent().getTags());
                            } else {
                                flow_line.setVisibility(View.GONE);
                            }

                            tv_flodview.setText(response.body().getContent().getInfo());
                            // With no related news, a single blank item with an empty model and
                            // catid 1 keeps the list from being empty, and the related-news block
                            // in the header is hidden; tapping that item routes nowhere.
                            if (response.body().getContent().getRelate() != null && response.body().getContent().getRelate().size() > 0) {
                                modelNewList.addAll(response.body().getContent().getRelate());
                                newsAdapter.notifyDataSetChanged();
                                rl_news_layout.setVisibility(View.VISIBLE);
                            } else {
                                ModelNew modelNew = new ModelNew();
                                modelNew.setCatid(1);
                                modelNew.setModel("");
                                modelNew.setTitle("");
                                modelNew.setPublished(0L);
                                modelNewList.add(modelNew);
                                newsAdapter.notifyDataSetChanged();
                                rl_news_layout.setVisibility(View.GONE);
                            }

                            // These labels become the baseline that the agree and disagree
                            // handlers parse and adjust by one.
                            good_tv.setText(response.body().getContent().getAgree());
                            bad_tv.setText(response.body().getContent().getDisagree());

                        }
                    } else {
                        endFailedLoadMore();
                    }
                } else {
                    endFailedLoadMore();
                }
            }

            @Override
            public void onFailure(Call<CardInfoResponseModel> call, Throwable t) {
                // On network failure the overlay is hidden and a pending load more is rolled back;
                // a first-page failure leaves the header unfilled.
                loading_layout.setVisibility(View.GONE);
                endFailedLoadMore();
            }
        });

    }

    /**
     * Adds one clickable "#name#" label per tag to the flow layout. All labels share one set of
     * margin params: 20 px left and right, 8 px top and bottom. Tapping a label opens a new
     * instance of this screen for that tag's card id, stacked on top of the current one.
     */
    private void initHotWordViews(final List<CardInfoResponseModel.ContentBean.TagsBean> hotWords) {
        //设置每个标签TextView的margin值
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 20;
        lp.rightMargin = 20;
        lp.topMargin = 8;
        lp.bottomMargin = 8;
        for (int i = 0; i < hotWords.size(); i++) {
            String card_name = hotWords.get(i).getCard_name();
            final TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText("#" + hotWords.get(i).getCard_name() + "#");
            view.setTextSize(15);
            view.setTextColor(Color.parseColor("#1DACDA"));
            tag_flow_layout.addView(view, lp);
            // finalI copies the loop index into a final local so the click listener can read the
            // matching tag later.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Bundle bundle = new Bundle();
                    // The tag's card id is appended to an empty string, so a non-string id still
                    // travels as the string extra that loadViewLayout reads.
                    bundle.putString(CARD_ID, hotWords.get(finalI).getCard_id() + "");
                    Utils.startActivity(activity, CardDetilActivity.class, bundle);
                }
            });
        }
    }

}
