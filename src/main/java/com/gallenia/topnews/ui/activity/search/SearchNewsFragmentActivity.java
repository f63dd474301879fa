/*
 * Runs a keyword news search screen: the typed keyword and a category code (0 all, 1 articles, 4
 * videos, 3 spaces) go to getSearchTopNews, and each response fills a paged news list and, for
 * codes 0 and 3, a header list of spaces that can be followed. The fields modelid, mPageNow,
 * isRefresh and isLoadMore are shared by the search triggers and the response callback, and the
 * two flags decide whether a response replaces the list or is appended to it. setListener needs
 * the adapters and header views that processLogic creates, and processLogic opens the history
 * database before its changeState call starts the first search. Follow and unfollow actions update
 * a space map saved through PreferenceUtil, and they post to the server only when the user is
 * logged in.
 */
package com.gallenia.topnews.ui.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.SearchResponseModel;
import com.gallenia.topnews.presenter.NewsListPresenter;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.SpecialDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.adapter.MyAttentionAdapter;
import com.gallenia.topnews.ui.adapter.NewsAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.INewsListView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.wyt.searchbox.db.SearchHistoryDB;
import com.wyt.searchbox.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNewsFragmentActivity extends BaseMvpActivity<NewsListPresenter>
implements INewsListView{
    /**
     * Intent extra key for the starting category code; processLogic reads it with a default of 0.
     */
    public static final String INIT_TYPE = "init_type";
    /**
     * Last submitted query. Load-more requests reuse it, so paging keeps the query that was
     * searched even if the text box is edited afterwards.
     */
    private String keyword = "";
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.rb_all_news)
    RadioButton rb_all_news;
    @BindView(R.id.rb_article_news)
    RadioButton rb_article_news;
    @BindView(R.id.rb_video_news)
    RadioButton rb_video_news;
    @BindView(R.id.rb_space)
    RadioButton rb_space;
    /**
     * Category code sent with every request: 0 all, 1 articles, 3 spaces, 4 videos. It also
     * decides which empty-result check and which header layout getSearchTopNews applies.
     */
    private int modelid = 0;
    @BindView(R.id.srl)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list of the news adapter. A refresh response replaces its contents, and load-more
     * pages are appended through the adapter.
     */
    protected List<ModelNew> mDatas = new ArrayList<>();
    protected BaseQuickAdapter mAdapter;
    private EditText etSearchKeyword;
    private TextView ivSearchSearch;
    private View emptyView;
    private TextView tv_text;
    private TextView reload_tv;
    private ImageView center_img;
    /**
     * Header with the space list. It is inflated in processLogic and is hidden or shown per
     * response, depending on modelid and on whether any spaces came back.
     */
    View header_lay;
    RecyclerView attention_recycle;
    TextView more_tv;
    View att_line;
    protected MyAttentionAdapter myAttentionAdapter;
    /**
     * Spaces shown in the header, in response order, so a row index from myAttentionAdapter maps
     * straight to an entry here.
     */
    private List<AttentionModel> attentionModelList = new ArrayList<>();
    /**
     * Set before a first-page request so that the response replaces mDatas. It is cleared when a
     * successful response is handled.
     */
    private boolean isRefresh = false;
    /**
     * Set by the load-more listener so that the response is appended. Both a successful response
     * and a failure clear it.
     */
    private boolean isLoadMore = false;
    private SearchHistoryDB searchHistoryDB;
    /**
     * Page of the last request. Each new search resets it to 1, and load-more increments it before
     * the call.
     */
    protected int mPageNow = 1;
    @BindView(R.id.img_closse)
    ImageView img_closse;
    /**
     * Followed spaces keyed by space id. It is loaded from preferences and saved again after each
     * follow or unfollow.
     */
    private ConcurrentHashMap<String,AttentionModel> localAttentionMap;
    /**
     * Index of the header row whose follow button was tapped. It is kept in a field because the
     * unfollow confirmation runs later, from the dialog callback.
     */
    private int choose;
    private DialogPlus dialog;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    private void initRefreshLayout(){
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }


    protected BaseQuickAdapter createAdapter() {
        return mAdapter = new NewsAdapter(mDatas);
    }

    /**
     * Besides the layout, this loads the saved follow map and falls back to an empty map, so later
     * containsKey, put and remove calls never see null.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.search_layout_recyclerview);
        ButterKnife.bind(this);
        rb_all_news.setChecked(true);
        localAttentionMap = PreferenceUtil.loadAttentionLocalMap();
        if (localAttentionMap == null){
            localAttentionMap = new ConcurrentHashMap<>();
        }
    }

    @Override
    protected void bindViews() {
        // The search button and the Enter key share the same steps: show the loading view, hide
        // and empty the list, then call search(), which starts the request or restores the views
        // when the text is blank.
        etSearchKeyword = (EditText) findViewById(R.id.et_search_keyword);
        ivSearchSearch = (TextView) findViewById(R.id.iv_search_search);
        ivSearchSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news_loading.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                search();
            }
        });
        etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so one Enter press (down plus up) starts a single
                // search. Returning false leaves the key event to the default handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    news_loading.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    search();
                }
                return false;
            }
        });
        // Empty view shared by two states. getSearchTopNews and the error callbacks switch its
        // text, image and reload link between "no results" and "no network".
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("换个词试试");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_search_empty);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        reload_tv.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_cancel)
    public void onBackClick(View view) {
        this.finish();
    }

    /**
     * While the loading view is showing, a tap unchecks the tapped button instead of switching
     * category, so no second search starts during a load. The codes passed are 0 all, 1 articles,
     * 4 videos and 3 spaces.
     */
    @OnClick({R.id.rb_all_news,R.id.rb_video_news,R.id.rb_article_news,R.id.rb_space})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_all_news:
                if (news_loading.getVisibility() == View.VISIBLE){
                    rb_all_news.setChecked(false);
                }else
                    changeState(0);
                break;
            case R.id.rb_article_news:
                if (news_loading.getVisibility() == View.VISIBLE){
                    rb_article_news.setChecked(false);
                }else
                    changeState(1);
                break;
            case R.id.rb_video_news:
                if (news_loading.getVisibility() == View.VISIBLE){
                    rb_video_news.setChecked(false);
                }else
                    changeState(4);
                break;
            case R.id.rb_space:
                if (news_loading.getVisibility() == View.VISIBLE){
                    rb_space.setChecked(false);
                }else
                    changeState(3);
                break;
            default:
                break;
        }

    }

    /**
     * With a blank or whitespace-only box, this shows a toast and restores the list view without
     * making a request. Otherwise it removes any existing history entry for the key before
     * inserting it again, stores the key for paging, closes the keyboard and requests page 1 as a
     * refresh.
     */
    private void search() {
        String searchKey = etSearchKeyword.getText().toString();
        if (TextUtils.isEmpty(searchKey.trim())) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            news_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            if (searchHistoryDB.hasHistory(searchKey)) {
                searchHistoryDB.deleteHistory(searchKey);
            }
            searchHistoryDB.insertHistory(searchKey);
            keyword = etSearchKeyword.getText().toString();
            KeyBoardUtils.closeKeyboard(this, etSearchKeyword);
            isRefresh = true;
            mPageNow = 1;
            getSearchTopNews(searchKey,mPageNow,modelid);
        }
    }

    /**
     * Switching category checks only the matching radio button, resets paging to page 1 in refresh
     * mode, re-enables load-more, empties the list and runs search() again with the current text.
     * A pos other than 0, 1, 3 or 4 changes no button and leaves modelid unchanged.
     */
    private void changeState(int pos){
        news_loading.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        switch (pos){
            case 0:
                rb_all_news.setChecked(true);
                rb_article_news.setChecked(false);
                rb_video_news.setChecked(false);
                rb_space.setChecked(false);
                modelid = 0;
                break;
            case 1:
                rb_all_news.setChecked(false);
                rb_article_news.setChecked(true);
                rb_video_news.setChecked(false);
                rb_space.setChecked(false);
                modelid = 1;
                break;
            case 3:
                rb_all_news.setChecked(false);
                rb_article_news.setChecked(false);
                rb_video_news.setChecked(false);
                rb_space.setChecked(true);
                modelid = 3;
                break;
            case 4:
                rb_all_news.setChecked(false);
                rb_article_news.setChecked(false);
                rb_video_news.setChecked(true);
                rb_space.setChecked(false);
                modelid = 4;
                break;
        }
        mPageNow = 1;
        isRefresh = true;
        mAdapter.openLoadMore(10, true);
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        search();
    }

    /**
     * Builds the news list with its empty view and opens the search history store, then takes the
     * keyword and category from the intent. The changeState call then runs the first search, and a
     * blank keyword only produces the empty-key toast.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);
        mAdapter.setEmptyView(emptyView);
        initRefreshLayout();
        searchHistoryDB = new SearchHistoryDB(this, "SearchHistory_db", null, 1);
        news_loading.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra("keyword");
        modelid = getIntent().getIntExtra(INIT_TYPE,0);
        if (!TextUtils.isEmpty(keyword)) {
            etSearchKeyword.setText(keyword);
            img_closse.setVisibility(View.VISIBLE);
            etSearchKeyword.setSelection(etSearchKeyword.length());
        }
        // Pull-to-refresh is switched off, so new first pages come only from search triggers and
        // category changes.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        mAdapter.openLoadMore(10, true);
        isRefresh = true;
        changeState(modelid);
        // The response callback shows or hides this header. It is added to the news adapter at
        // once but starts hidden until a response contains spaces.
        header_lay = View.inflate(this,R.layout.search_attention_header,null);
        attention_recycle = (RecyclerView) header_lay.findViewById(R.id.attention_recycle);
        more_tv = (TextView) header_lay.findViewById(R.id.more_tv);
        att_line = header_lay.findViewById(R.id.att_line);
        attention_recycle.setLayoutManager(new LinearLayoutManager(this));
        myAttentionAdapter = new MyAttentionAdapter(attentionModelList);
        attention_recycle.setAdapter(myAttentionAdapter);
        mAdapter.addHeaderView(header_lay);
        header_lay.setVisibility(View.GONE);
        // Bottom sheet that asks before unfollowing. Its OK button calls cancleAttention for the
        // row stored in choose, and its cancel button only dismisses it.
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.attention_dialog))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()){
                            case R.id.tv_ok:
                                cancleAttention();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create();
    }

    /**
     * Requests one page of results for keyword k, page p and category m. In the callback,
     * isRefresh replaces mDatas with the data list, isLoadMore appends the page, and then the
     * space header is rebuilt from the response's space list.
     */
    private void getSearchTopNews(String k, int p, int m){
        Call<SearchResponseModel> call = AppClient.getInstance().getApiService().getSearchTopNews_V2(k, p, m);
        call.enqueue(new Callback<SearchResponseModel>() {
            @Override
            public void onResponse(Call<SearchResponseModel> call, Response<SearchResponseModel> response) {
                // A null body only hides the loading view and leaves the list hidden. A non-zero
                // code shows the list again but keeps its previous contents.
                if (response != null && response.body()!=null){
                    if (response.body().getCode()==0){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        if (isRefresh){
                            swipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            // What counts as empty depends on the category. Code 0 needs both news
                            // and spaces to be empty, code 3 checks only spaces, and every other
                            // code checks only news items.
                            if (modelid == 0){
                                if (response.body().getContent().getData().size() == 0 && response.body().getContent().getSpace().size() == 0 ){
                                    tv_text.setText("换个词试试");
                                    reload_tv.setVisibility(View.GONE);
                                    center_img.setImageResource(R.drawable.cyj_search_empty);
                                    ToastUtils.showCustomToast("搜索结果为空哦～",3,1);
                                }
                            }else if (modelid == 3){
                                if (response.body().getContent().getSpace().size() == 0){
                                    tv_text.setText("换个词试试");
                                    reload_tv.setVisibility(View.GONE);
                                    center_img.setImageResource(R.drawable.cyj_search_empty);
                                    ToastUtils.showCustomToast("搜索结果为空哦～",3,1);
                                }
                            }else {
                                if (response.body().getContent().getData().size() == 0 ){
                                    tv_text.setText("换个词试试");
                                    reload_tv.setVisibility(View.GONE);
                                    center_img.setImageResource(R.drawable.cyj_search_empty);
                                    ToastUtils.showCustomToast("搜索结果为空哦～",3,1);
                                }
                            }
                            mDatas.clear();
                            mDatas.addAll(0, response.body().getContent().getData());
                            mAdapter.openLoadMore(10, true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty load-more page tells the adapter that no more pages follow, so
                        // it stops asking for more.
                        if (isLoadMore){
                            isLoadMore = false;
                            swipeRefreshLayout.setLoadMore(false);
                            if (response.body().getContent().getData().size()>0){
                                mAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
                            }else {
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                        // The header is hidden first and shown again only when this response
                        // carries spaces for category 0 or 3. For any other category no header
                        // shows, even after an earlier space search.
                        more_tv.setVisibility(View.GONE);
                        header_lay.setVisibility(View.GONE);
                        if (modelid == 3){
                            att_line.setVisibility(View.GONE);
                            if (response.body().getContent().getSpace()!=null && response.body().getContent().getSpace().size()>0){
                                // Follow state is set per row index by looking up each space id in
                                // the local map, in the same order in which the spaces are later
                                // copied into attentionModelList.
                                for (int i=0;i<response.body().getContent().getSpace().size();i++){
                                    if (localAttentionMap.containsKey(response.body().getContent().getSpace().get(i).getSpaceid())){
                                        myAttentionAdapter.setChoose(i,true);
                                    }else {
                                        myAttentionAdapter.setChoose(i,false);
                                    }
                                }
                                // With nothing followed locally, every row's follow state is reset
                                // to false over the full length of the response's space list.
                                if (localAttentionMap.size() == 0){
                                    myAttentionAdapter.setAllChoose(response.body().getContent().getSpace().size(),false);
                                }
                                header_lay.setVisibility(View.VISIBLE);
                                mAdapter.addHeaderView(header_lay);
                                attentionModelList.clear();
                                myAttentionAdapter.getData().clear();
                                attentionModelList.addAll(response.body().getContent().getSpace());
                                more_tv.setVisibility(View.GONE);
                                myAttentionAdapter.notifyDataSetChanged();
                            }else {
                                mAdapter.addHeaderView(null);
                            }
                        }else if (modelid == 0){
                            att_line.setVisibility(View.VISIBLE);
                            if (response.body().getContent().getSpace()!=null && response.body().getContent().getSpace().size()>0){
                                header_lay.setVisibility(View.VISIBLE);
                                mAdapter.addHeaderView(header_lay);
                                for (int i=0;i<response.body().getContent().getSpace().size();i++){
                                    if (localAttentionMap.containsKey(response.body().getContent().getSpace().get(i).getSpaceid())){
                                        myAttentionAdapter.setChoose(i,true);
                                    }else {
                                        myAttentionAdapter.setChoose(i,false);
                                    }
                                }
                                if (localAttentionMap.size() == 0){
                                    myAttentionAdapter.setAllChoose(response.body().getContent().getSpace().size(),false);
                                }
                                // In the all category, a list of more than three spaces loses its
                                // last entry and shows the "more" link. For example, 5 spaces from
                                // the server show 4 rows plus the link, and 3 or fewer are all
                                // shown without it.
                                if (response.body().getContent().getSpace().size()>3){
                                    attentionModelList.clear();
                                    myAttentionAdapter.getData().clear();
                                    attentionModelList.addAll(response.body().getContent().getSpace());
                                    attentionModelList.remove(attentionModelList.size()-1);
                                    more_tv.setVisibility(View.VISIBLE);
                                    myAttentionAdapter.notifyDataSetChanged();
                                }else {
                                    attentionModelList.clear();
                                    myAttentionAdapter.getData().clear();
                                    attentionModelList.addAll(response.body().getContent().getSpace());
                                    more_tv.setVisibility(View.GONE);
                                    myAttentionAdapter.notifyDataSetChanged();
                                }
                            }else {
                                mAdapter.addHeaderView(null);
                            }
                        }else {
                            att_line.setVisibility(View.VISIBLE);
                            mAdapter.addHeaderView(null);
                        }

                        news_loading.setVisibility(View.GONE);
                    }else {
                        news_loading.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    news_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SearchResponseModel> call, Throwable t) {
                // Only isLoadMore is cleared here, and mPageNow keeps its increment. The empty
                // view switches to the network-error image and makes the reload link visible.
                isLoadMore = false;
                news_loading.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                tv_text.setText("无网络，请检查网络");
                reload_tv.setVisibility(View.VISIBLE);
                center_img.setImageResource(R.drawable.cyj_net_empty);
            }
        });
    }

    @Override
    protected void setListener() {
        // Reload repeats search() with the current text box content, which starts again from page
        // 1.
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is incremented before the call. For example, after a search has
                // loaded page 1, the first load-more requests page 2.
                isLoadMore = true;
                getSearchTopNews(keyword,++mPageNow,modelid);
            }
        });
        // Opens a screen chosen by the item's model string. Galleries go to the image viewer with
        // the thumb URLs, articles and bimg to the news detail, and plain videos to the video
        // detail. Video_bimg, video_simg and the three special types start for a result with
        // request code 30. Any other model string opens nothing.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ModelNew news = mDatas.get(i);
                if (news.model.equals("gallery")){
                    ArrayList<String> imgsUrls = news.thumb;
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrls);
                    intent.setClass(mContext, ImageShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else if (news.model.equals("article") || news.model.equals("bimg")){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "article");
                    bundle.putString("news_port", "6");
                    Utils.startActivity((Activity)mContext, NewsDetailActivity.class, bundle);
                }else if (news.model.equals("video")){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "video");
                    Utils.startActivity((Activity)mContext, VideoDetailActivity.class, bundle);
                }else if (news.model.equals("video_bimg") || news.model.equals("video_simg")){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", news.url);
                    bundle.putString("contentid", news.contentid);
                    bundle.putSerializable("news_model", news);
                    bundle.putString("news_type", "video");
                    Utils.startActivityForResult((Activity)mContext, VideoDetailActivity.class, bundle,30);
                }else if (news.model.equals("special_bimg") || news.model.equals("special_simg") || news.model.equals("special_list")){
                    Bundle bundle = new Bundle();
                    bundle.putString("special_id", news.contentid);
                    Utils.startActivityForResult((Activity) mContext, SpecialDetailActivity.class, bundle,30);
                }
            }
        });
        myAttentionAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A row already marked as followed asks for confirmation through the dialog, while
                // an unfollowed row is followed at once. Either way, choose records the row first.
                if (view.getId() == R.id.attention_bt){
                    choose = i;
                    if (myAttentionAdapter.getChooseMap().get(i)){
                        dialog.show();
                    }else {
                        addAttrntion();
                    }
                }
            }
        });
        // Opens the profile of the tapped space, passing its space id, and logs an analytics
        // event.
        myAttentionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Bundle b = new Bundle();
                MobclickAgent.onEvent(mContext, "guanzhurenwu");
                b.putString(OtherPeopleActivity.ATTENTION_ID, attentionModelList.get(i).getSpaceid());
                Utils.startActivity(SearchNewsFragmentActivity.this, OtherPeopleActivity.class, b);
            }
        });
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" link switches to the spaces category, so the same keyword is searched
                // again and the full space list is shown.
                changeState(3);
            }
        });
        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Shows the clear button only while the box holds non-whitespace text. Clearing the
            // box through that button fires this watcher again and hides it.
            @Override
            public void afterTextChanged(Editable editable) {
                String searchKey = etSearchKeyword.getText().toString();
                if (TextUtils.isEmpty(searchKey.trim())) {
                    img_closse.setVisibility(View.GONE);
                } else {
                    img_closse.setVisibility(View.VISIBLE);
                }
            }
        });
        img_closse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearchKeyword.setText("");
            }
        });
    }

    /**
     * The server post is made only for logged-in users, and its result is ignored. The space is
     * always added to the local map, saved, and flagged as followed, so the row shows as followed
     * even without a login. The space id must parse as an integer for the server call.
     */
    private void addAttrntion(){
        if (PreferenceUtil.getIsLogin()) {
            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(attentionModelList.get(choose).getSpaceid()));
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }
        localAttentionMap.put(attentionModelList.get(choose).getSpaceid(),attentionModelList.get(choose));
        PreferenceUtil.saveAttentionLocalMap(localAttentionMap);
        PreferenceUtil.setIsAttention(true);
        myAttentionAdapter.setChoose(choose,true);
        ToastUtils.showCustomToast("关注成功", 1, 1);
        myAttentionAdapter.notifyDataSetChanged();
    }

    /**
     * Like following, the server cancel runs only when logged in and its outcome is ignored. The
     * local map entry is removed and saved, and the dialog is closed, whatever the login state.
     */
    private void cancleAttention(){
        if (PreferenceUtil.getIsLogin()){
            Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(attentionModelList.get(choose).getSpaceid()));
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                }
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }
        localAttentionMap.remove(attentionModelList.get(choose).getSpaceid());
        dialog.dismiss();
        myAttentionAdapter.setChoose(choose,false);
        PreferenceUtil.saveAttentionLocalMap(localAttentionMap);
        ToastUtils.showCustomToast("取消成功", 1, 1);
        myAttentionAdapter.notifyDataSetChanged();
    }

    /**
     * Presenter callback for a news list. A refresh inserts the items at the front of mDatas
     * without clearing it first, and a load-more appends through the adapter, or ends paging when
     * the page is empty.
     */
    @Override
    public void onGetNewsListSuccess(List<ModelNew> response) {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh){
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            if (response.size() == 0){
                tv_text.setText("换个词试试");
                reload_tv.setVisibility(View.GONE);
                center_img.setImageResource(R.drawable.cyj_search_empty);
                ToastUtils.showCustomToast("搜索结果为空哦～",3,1);
            }
            mDatas.addAll(0,response);
            mAdapter.notifyItemRangeChanged(0,response.size());
        }
        if (isLoadMore){
            isLoadMore = false;
            swipeRefreshLayout.setLoadMore(false);
            if (response.size()>0){
                mAdapter.notifyDataChangedAfterLoadMore(response, true);
            }else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    /**
     * Presenter error callback. It shows the list area with the network-error empty state and the
     * reload link visible.
     */
    @Override
    public void onGetNewsListError() {
        news_loading.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        tv_text.setText("无网络，请检查网络");
        reload_tv.setVisibility(View.VISIBLE);
        center_img.setImageResource(R.drawable.cyj_net_empty);
    }
}
