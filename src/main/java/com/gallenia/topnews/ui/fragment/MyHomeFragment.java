/*
 * Builds the home screen's channel tabs: a tab strip bound to a view pager with one page per entry
 * in the user's channel list. The list comes from the "channel" list store once a run has saved
 * one; otherwise it comes from built-in defaults plus a JSON asset file. A network channel config
 * can replace or patch the stored lists, after which the pages are rebuilt and the adapter is
 * notified. myChannelList and fragments stay index-aligned, and the refresh and notify methods
 * rely on that when they pick and cast the selected tab's page. initValidata must run before the
 * listener, refresh or channel methods, since it creates the store, the adapter and both lists.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.bean.HotSearchModel;
import com.gallenia.topnews.bean.CategoryDataUtils;
import com.gallenia.topnews.model.ChannelListResponseModel;
import com.gallenia.topnews.ui.activity.ChannelManagerActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyRedPacketDetailActivity;
import com.gallenia.topnews.ui.activity.search.MySearchFragment;
import com.gallenia.topnews.ui.activity.search.SearchNewsFragmentActivity;
import com.gallenia.topnews.ui.adapter.FixedPagerAdapter;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.IOUtils;
import com.gallenia.topnews.utils.ListDataSave;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.example.channelmanager.ProjectChannelBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the search click callback so a keyword chosen in the search dialog opens the search
 * results activity.
 */
public class MyHomeFragment extends BaseFragment implements IOnSearchClickListener {

    private final String TAG = MyHomeFragment.class.getSimpleName();
    @BindView(R.id.tab_layout)
    XTabLayout mTabLayout;
    @BindView(R.id.news_viewpager)
    ViewPager mNewsViewpager;
    @BindView(R.id.change_channel)
    ImageButton mChange_channel;
    @BindView(R.id.ic_search)
    TextView ic_search;
    @BindView(R.id.act_small_lay)
    FrameLayout act_small_lay;
    @BindView(R.id.act_small_img)
    ImageView act_small_img;
    @BindView(R.id.act_small_close)
    ImageView act_small_close;

    private SharedPreferences sharedPreferences;
    private ListDataSave listDataSave;
    /**
     * Pages index-aligned with myChannelList: page i always belongs to channel i. Both are rebuilt
     * together by getDataFromSharedPreference.
     */
    private List<BaseFragment> fragments;
    /**
     * Channels not shown as tabs; this class only writes them to the store and never reads them
     * back.
     */
    private List<ProjectChannelBean> moreChannelList;
    private List<ProjectChannelBean> myChannelList;
    private FixedPagerAdapter fixedPagerAdapter;
    /**
     * Request code 1 equals the literal passed to startActivityForResult for the channel manager.
     * None of the result codes below is read in this class.
     */
    public final static int CHANNELREQUEST = 1;
    public final static int CHANNELRESULT = 10;
    public final static int CHANNELRESULT_CLICK = 20;
    public final static int NEWSRESULT_CLICK = 30;
    public final static int VIDEORESULT_CLICK = 40;
    public final static int NEWSRESULT_FONT = 50;
    public final static int NEWSRESULT_COLLEGE_CLICK = 60;//高校频道点击
    public final static int NEWSRESULT_COLLEGE_FONT = 70;

    /**
     * Overwritten by the tab listener, the channel button and the refresh methods, which each read
     * the selected tab again rather than trusting the stored value.
     */
    private int tabPosition;
    public boolean isFirst;
    /**
     * Kept across calls so loadViewLayout inflates only once.
     */
    View view = null;
    private MySearchFragment searchFragment;
    /**
     * Holds only the last news page created in the page-building loop.
     */
    private BaseFragment myBaseFragment;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflates on the first call and returns the same view tree afterwards. With a null
        // parent, the root's XML layout params are not applied here.
        if (view == null) {
            view = inflater.inflate(R.layout.tablayout_pager, null);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Binds against rootView from the base class, not the view parameter.
        ButterKnife.bind(this, rootView);
        // One search dialog is created per bind, with this fragment as its listener so
        // OnSearchClick receives the chosen keyword.
        searchFragment = MySearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    @Override
    protected void processLogic() {
        initValidata();
    }

    @Override
    protected void setListener() {
        initListener();
    }

    public void initValidata() {

        // The preferences, the list store, the page list and the adapter must exist before
        // bindData reads and fills them.
        sharedPreferences = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        listDataSave = new ListDataSave(getActivity(), "channel");
        fragments = new ArrayList<>();
        fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager());
        bindData();
        getHotSearch();

        // Keeps every channel's page alive: with 12 channels, up to 12 pages either side stay
        // retained. The limit is set once here from the count at this time.
        mNewsViewpager.setOffscreenPageLimit(myChannelList.size());
        mTabLayout.setxTabDisplayNum(7);
        mTabLayout.setupWithViewPager(mNewsViewpager);
        // Starts on index 1, the first channel after the attention page at index 0.
        setCurrentChannel(1);
    }

    /**
     * Shows the small activity banner and loads its image center-cropped, with the same drawable
     * used as placeholder and on error.
     */
    public void setActSmallLay(String act_img_url) {
        act_small_lay.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(act_img_url)
                .asBitmap().centerCrop()
                .placeholder(R.drawable.special_bg)
                .error(R.drawable.special_bg).
                into(act_small_img);
    }

    @Override
    public void firstBaseActivtyResume() {
        super.firstBaseActivtyResume();
        // The base-class flag set here gates the page start and end recording in onResume and
        // onPause.
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("mNewsViewpager", "MyHomeFragment  _  onResume");
        // Start and end recording are guarded by the same flag, so they stay paired.
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageStartResetting(mContext, "100004");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("mNewsViewpager", "MyHomeFragment  _  onPause");
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageEnd();
        }
    }

    public void initListener() {
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab position indexes myChannelList directly, so the tab count must match the
                // channel list.
                tabPosition = tab.getPosition();
                Log.i("mNewsViewpager", "onTabSelected  _  tabPosition " + tabPosition);
                String type = myChannelList.get(tabPosition).getTid();
                String value = myChannelList.get(tabPosition).getTname();
                // Index 0 is always the attention page, so it is recorded under its own page ID.
                if (tabPosition == 0) {
                    CYJStatInterface.recordPageStartResetting(mContext, "200002");
                } else {
                    CYJStatInterface.recordPageStartResetting(mContext, "200001");
                }
                // The event name is the page ID followed by the selected channel's tid.
                CYJStatInterface.onEvent("100004" + type, null);
                mNewsViewpager.setCurrentItem(tabPosition);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(type, value);
                MobclickAgent.onEvent(mContext, "shouye", map);
                // Stops any video from the previous tab when the user switches tabs.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    @OnClick({R.id.ic_search, R.id.change_channel, R.id.act_small_img, R.id.act_small_close})
    @Instrumented
    public void onClick(View view) {
        // Lets the click-tracking agent see every click before it is handled.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        switch (id) {
            case R.id.ic_search:
                CYJStatInterface.onEvent("1000040009", null);
                FragmentManager fragmentManager = getFragmentManager();
                // Both branches show the search dialog with the tag "SearchFragment"; when it is a
                // DialogFragment, the show goes through the tracking agent.
                if (!(searchFragment instanceof DialogFragment)) {
                    searchFragment.show(fragmentManager, "SearchFragment");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) searchFragment, fragmentManager, "SearchFragment");
                }
                MobclickAgent.onEvent(getActivity(), "sousuo");
                break;
            case R.id.change_channel:
                Intent intent = new Intent(getActivity(), ChannelManagerActivity.class);//跳转去频道管理页面
                // Passes the selected tab to the channel manager so it knows the current channel.
                tabPosition = mTabLayout.getSelectedTabPosition();
                intent.putExtra("TABPOSITION", tabPosition);
                startActivityForResult(intent, 1);
                MobclickAgent.onEvent(getActivity(), "pindao");
                break;
            case R.id.act_small_img:
                Bundle bundle = new Bundle();
                // The banner's target page is the index URL from the loaded config's activity
                // section.
                bundle.putString("web_url", ConfigUtil.getInstance().getConfigModel().getActivity().getIndex_url());
                Utils.startActivity(getActivity(), MyRedPacketDetailActivity.class, bundle);
                //记关闭时间;
                PreferenceUtil.setActCloseTime(Utils.getTime());
                act_small_lay.setVisibility(View.GONE);
                break;
            case R.id.act_small_close:
                PreferenceUtil.setActCloseTime(Utils.getTime());
                act_small_lay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void bindData() {
        // Loading must come first: it fills myChannelList and fragments, which the adapter then
        // receives before being attached to the pager.
        getDataFromSharedPreference();
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        mNewsViewpager.setAdapter(fixedPagerAdapter);

    }

    private void getDataFromSharedPreference() {

        // A missing key reads as true, so a fresh install takes the default path.
        isFirst = sharedPreferences.getBoolean("isFirst", true);
        if (!isFirst) {
            List<ProjectChannelBean> myCacheList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
            // Only an empty saved list, not a null one, counts as a first run. Defaults are stored
            // now, and a network fetch with act "" and version 1 is started; when it answers, it
            // overwrites the store and rebuilds the tabs.
            if (myCacheList != null && myCacheList.size() == 0) {
                isFirst = true;
                getChannelConfig("", 1);
            }
            //检查通知权限
            if (!PreferenceUtil.getIsCheckNotifyByVersion() && !Utils.isOpenNotif()) {
                DialogHelper.createJumpSettingDialog(mContext).show();
                //设置为已提示
                PreferenceUtil.setIsCheckNotifyByVersion(true);
            }
        }

        if (isFirst) {

            // Defaults come from CategoryDataUtils and the asset file, and both lists are saved.
            // The flag is written with commit, which is synchronous, so the next load reads the
            // store.
            myChannelList = CategoryDataUtils.getChannelCategoryBeans();
            moreChannelList = getMoreChannelFromAsset();

            listDataSave.setDataList("myChannel", myChannelList);
            listDataSave.setDataList("moreChannel", moreChannelList);

            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("isFirst", false);
            edit.commit();

        } else {
            myChannelList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
        }
        // Clearing is needed because notifyChannelChange rebuilds into the same list. Index 0
        // always gets the attention page, whatever its channel. A channel named "视频" gets a video
        // page with its title hidden. Every other channel gets a news list page with its tid in
        // "data" and its name in "data_name". Example: [A, 视频, B] gives attention, video, news(B).
        fragments.clear();
        for (int i = 0; i < myChannelList.size(); i++) {
            if (i == 0) {
                AttentionFragment attentionFragment = new AttentionFragment();
                fragments.add(attentionFragment);
            } else if ("视频".equals(myChannelList.get(i).getTname())) {
                MyVideoFragment myVideoFragment = new MyVideoFragment();
                myVideoFragment.setTitleVisible(View.GONE);
                fragments.add(myVideoFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("data", myChannelList.get(i).getTid());
                bundle.putString("data_name", myChannelList.get(i).getTname());
                myBaseFragment = new NewsListFragment();
                myBaseFragment.setArguments(bundle);

                fragments.add(myBaseFragment);
            }
        }
        // With 4 channels the tabs are fixed; with 5 they scroll.
        if (myChannelList.size() <= 4) {
            mTabLayout.setTabMode(1);// fixed
        } else {
            mTabLayout.setTabMode(0);// scrollable
        }
    }

    /**
     * Moves the pager and the tab indicator together, so the two agree on the position.
     */
    public void setCurrentChannel(int tabPosition) {
        mNewsViewpager.setCurrentItem(tabPosition);
        mTabLayout.setScrollPosition(tabPosition, 0.0f, true);
    }


    /**
     * Reloads the channels from the store and builds new page instances. The existing adapter
     * receives them and is notified instead of being attached again.
     */
    public void notifyChannelChange() {
        getDataFromSharedPreference();
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        fixedPagerAdapter.notifyDataSetChanged();


    }

    public void notifyNewsItem(int mPosition) {
        tabPosition = mTabLayout.getSelectedTabPosition();
        // Only a news list page receives the item notification; any other page type ignores it.
        if (fragments.get(tabPosition) instanceof NewsListFragment) {
            NewsListFragment newsListFragment = (NewsListFragment) fragments.get(tabPosition);

            newsListFragment.notifyNewsItem(mPosition);
        }
    }

    public void refreshNews() {
        tabPosition = mTabLayout.getSelectedTabPosition();
        // The page type is chosen by the same rules used to build the pages (index 0, then the
        // name "视频"), so each cast matches what getDataFromSharedPreference created.
        if (tabPosition == 0) {
            AttentionFragment attentionFragment = (AttentionFragment) fragments.get(tabPosition);
            attentionFragment.refreshNews();
        } else {
            if ("视频".equals(myChannelList.get(tabPosition).getTname())) {
                MyVideoFragment myVideoFragment = (MyVideoFragment) fragments.get(tabPosition);
                myVideoFragment.refreshNews();
            } else {
                NewsListFragment newsListFragment = (NewsListFragment) fragments.get(tabPosition);
                newsListFragment.refreshNews();
            }
        }
    }

    /**
     * Uses the caller's position and has no branch for index 0. Callers therefore pass the
     * position of a video or news list page.
     */
    public void refreshChannelNews(int tabPosition) {

        if ("视频".equals(myChannelList.get(tabPosition).getTname())) {
            MyVideoFragment myVideoFragment = (MyVideoFragment) fragments.get(tabPosition);
            myVideoFragment.refreshNews();
        } else {
            NewsListFragment newsListFragment = (NewsListFragment) fragments.get(tabPosition);
            newsListFragment.refreshNews();
        }
    }

    public void refreshNewsForFont() {
        tabPosition = mTabLayout.getSelectedTabPosition();
        if (tabPosition == 0) {
            AttentionFragment attentionFragment = (AttentionFragment) fragments.get(tabPosition);
            attentionFragment.refreshNewsForFont();
        } else {
            // the video channel has no font refresh
            if (!"视频".equals(myChannelList.get(tabPosition).getTname())) {
                NewsListFragment newsListFragment = (NewsListFragment) fragments.get(tabPosition);
                newsListFragment.refreshNewsForFont();
            }
        }
    }

    public void isFirsRrefreshNews() {
    }

    private List<ProjectChannelBean> setType(List<ProjectChannelBean> channelBeenList) {
        for (ProjectChannelBean projectChannelBean : channelBeenList) {
            projectChannelBean.setTabType(2);
        }
        return channelBeenList;
    }

    /**
     * Expects projectChannel.txt to hold a top-level JSON array; anything else makes
     * getAsJsonArray throw. Each element is mapped to a ProjectChannelBean by Gson, keeping the
     * file's order.
     */
    public List<ProjectChannelBean> getMoreChannelFromAsset() {

        String projectChannel = IOUtils.readFromFile("projectChannel.txt");

        List<ProjectChannelBean> projectChannelBeanList = new ArrayList<>();

        JsonParser parser = new JsonParser();
        JsonArray arry = parser.parse(projectChannel).getAsJsonArray();
        for (JsonElement jsonElement : arry) {
            projectChannelBeanList.add(new Gson().fromJson(jsonElement, ProjectChannelBean.class));
        }
        return projectChannelBeanList;
    }

    @Override
    public void OnSearchClick(String keyword) {
        // Hands the keyword to the search results activity under the key "keyword".
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        Utils.startActivity(mContext, SearchNewsFragmentActivity.class, bundle);
    }

    /**
     * The request runs asynchronously, and only a body with code 0 is applied. Act "" replaces
     * both lists with the server's lists; act "updated" applies add, update and delete deltas to
     * the cached lists. Any other act changes nothing.
     */
    public void getChannelConfig(final String act, int ver) {
        Call<ChannelListResponseModel> call = AppClient.getInstance()
                .getUserService()
                .getChannelList(act, ver);
        call.enqueue(new Callback<ChannelListResponseModel>() {
            @Override
            public void onResponse(Call<ChannelListResponseModel> call, Response<ChannelListResponseModel> response) {
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    List<ChannelListResponseModel.ContentBean.ChannelBean> myList_proj = response.body().getContent().getMy();
                    List<ChannelListResponseModel.ContentBean.ChannelBean> recList_chan = response.body().getContent().getRecommend();
                    List<ChannelListResponseModel.ContentBean.ChannelBean> cityList_chan = response.body().getContent().getCity();
                    // Server "my" channels become tab channels with "1". Recommended channels
                    // become more-channels with 0 and "1", and city channels are appended to them
                    // with 0 and "2". An empty "my" list leaves myChannelList as it was.
                    if (act.equals("")) {//表明是初始数据返回
                        if (null != myList_proj && myList_proj.size() > 0) {
                            myChannelList = new ArrayList<>();
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : myList_proj) {
                                ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                        channelBean.getName(), channelBean.getCatid(), "1"
                                );
                                myChannelList.add(projectChannelBean);
                            }
                        }
                        if (null != recList_chan && recList_chan.size() > 0) {
                            moreChannelList = new ArrayList<>();
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : recList_chan) {
                                ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                        channelBean.getName(), channelBean.getCatid(), 0, "1"
                                );
                                moreChannelList.add(projectChannelBean);
                            }
                        }
                        if (null != cityList_chan && cityList_chan.size() > 0) {
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : cityList_chan) {
                                ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                        channelBean.getName(), channelBean.getCatid(), 0, "2"
                                );
                                moreChannelList.add(projectChannelBean);
                            }
                        }
                        // The store is cleared before both lists are rewritten. The tabs are then
                        // reset to index 1, and notifyChannelChange rebuilds the pages from the
                        // store.
                        listDataSave.clearData();
                        listDataSave.setDataList("myChannel", myChannelList);
                        listDataSave.setDataList("moreChannel", moreChannelList);
                        setCurrentChannel(1);
                        notifyChannelChange();

                    } else if (act.equals("updated")) {//表明是版本有更新
                        //先获取本地缓存数据
                        List<ProjectChannelBean> myCacheList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
                        List<ProjectChannelBean> moreCacheList = listDataSave.getDataList("moreChannel", ProjectChannelBean.class);

                        List<ChannelListResponseModel.ContentBean.ChannelBean> add = response.body().getContent().getAdd();
                        List<ChannelListResponseModel.ContentBean.ChannelBean> update = response.body().getContent().getUpdate();
                        List<ChannelListResponseModel.ContentBean.ChannelBean> del = response.body().getContent().getDelete();
                        if (null != add && add.size() > 0) {
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : add) {
                                // Type 0 adds a tab channel; types 1 and 2 add more-channels
                                // marked "1" and "2". Any other type is ignored.
                                if (channelBean.getType() == 0) {//频道数据
                                    ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                            channelBean.getName(), channelBean.getCatid(), "1"
                                    );
                                    myCacheList.add(projectChannelBean);
                                } else if (channelBean.getType() == 1) {//全国站
                                    ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                            channelBean.getName(), channelBean.getCatid(), 0, "1"
                                    );
                                    moreCacheList.add(projectChannelBean);
                                } else if (channelBean.getType() == 2) {//区域站
                                    ProjectChannelBean projectChannelBean = new ProjectChannelBean(
                                            channelBean.getName(), channelBean.getCatid(), 0, "2"
                                    );
                                    moreCacheList.add(projectChannelBean);
                                }
                            }
                        }
                        if (null != update && update.size() > 0) {
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : update) {
                                String updateid = channelBean.getCatid();
                                // Stays true when the tid is not in the tab list; the more-channel
                                // list is then searched. Only the first match is renamed.
                                boolean isContainKey = true;//判断是否存在.没存在
                                for (ProjectChannelBean bean : myCacheList) {
                                    if (bean.getTid().equals(updateid)) {
                                        bean.setTname(channelBean.getName());
                                        isContainKey = false;
                                        break;
                                    }
                                }
                                if (isContainKey) {
                                    for (ProjectChannelBean bean : moreCacheList) {
                                        if (bean.getTid().equals(updateid)) {
                                            bean.setTname(channelBean.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (null != del && del.size() > 0) {
                            for (ChannelListResponseModel.ContentBean.ChannelBean channelBean : del) {
                                String delid = channelBean.getCatid();
                                boolean isContainKey = true;//判断是否存在.没存在
                                for (ProjectChannelBean bean : myCacheList) {
                                    if (bean.getTid().equals(delid)) {
                                        // Removing inside the for-each is followed immediately by
                                        // break, so iteration never continues over the changed
                                        // list.
                                        myCacheList.remove(bean);
                                        isContainKey = false;
                                        break;
                                    }
                                }
                                if (isContainKey) {
                                    for (ProjectChannelBean bean : moreCacheList) {
                                        if (bean.getTid().equals(delid)) {
                                            moreCacheList.remove(bean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Saving and rebuilding happen only when some delta was non-empty; an
                        // empty response leaves the tabs untouched.
                        if ((null != add && add.size() > 0) || (null != update && update.size() > 0) || (null != del && del.size() > 0)) {
                            listDataSave.clearData();
                            listDataSave.setDataList("myChannel", myCacheList);
                            listDataSave.setDataList("moreChannel", moreCacheList);
                            setCurrentChannel(1);
                            notifyChannelChange();
                        }
                    }
                }
            }

            // A failed request is ignored, and the lists already loaded stay in use.
            @Override
            public void onFailure(Call<ChannelListResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * The hot words of the search screen and of the "大家都在搜" hint. Failed calls are ignored.
     */
    public void getHotSearch() {
        AppClient.getInstance().getUserService().getHotSearch().enqueue(new Callback<HotSearchModel>() {
            @Override
            public void onResponse(Call<HotSearchModel> call, Response<HotSearchModel> response) {
                if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getContent() != null) {
                    // The words are stored in the TopNewsData singleton; no view is updated here.
                    TopNewsData.getInstance().setHotNews(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<HotSearchModel> call, Throwable t) {
            }
        });
    }

    /**
     * Writes the given text into the search entry view.
     */
    public void setHotNewsSearch(String hotNewsSearch) {
        ic_search.setText(hotNewsSearch);
    }
}
