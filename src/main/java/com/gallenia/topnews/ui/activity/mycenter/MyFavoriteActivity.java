/*
 * Shows the locally stored favourites in a list. Tapping an item opens it, and an edit mode lets
 * the user tick items and delete them. mDatas holds the stored favourites keyed by content id.
 * valueList is the list given to FavoriteAdapter, and deleteList is a scratch copy used during
 * deletion. onResume reloads mDatas from PreferenceUtil every time, refills valueList and resets
 * all selections. A delete writes the survivors back through PreferenceUtil. Item positions index
 * both valueList and the adapter's choose map, so the two must stay the same length.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.adapter.FavoriteAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFavoriteActivity extends BaseActivity {
    /**
     * Favourites keyed by content id, so two entries with the same id collapse into one. The map
     * does not keep insertion order, so list order follows its iteration order.
     */
    protected ConcurrentHashMap<String, ModelNew> mDatas = new ConcurrentHashMap<String, ModelNew>();
    protected FavoriteAdapter mAdapter;
    @BindView(R.id.left_iv)
    ImageView left_iv;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;

    @BindView(R.id.right_tv)
    TextView right_tv;//编辑
    Activity activity;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.all_choose_iv)
    ImageView all_choose_iv;
    @BindView(R.id.all_choose_tv)
    TextView all_choose_tv;
    @BindView(R.id.delete_tv)
    TextView delete_tv;
    @BindView(R.id.choose_lay)
    LinearLayout choose_lay;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Scratch list used only while a delete is computed. Elsewhere it is set to a copy of
     * valueList.
     */
    private List<ModelNew> deleteList = new ArrayList<ModelNew>();
    /**
     * The list handed to the adapter. It is cleared and refilled in place, never reassigned.
     */
    private List<ModelNew> valueList = new ArrayList<ModelNew>();
    private View emptyView;
    private ImageView center_img;
    private TextView tv_text;
    private TextView reload_tv;
    /**
     * The two flags track edit mode and the select-all toggle. Each button click flips its own
     * flag.
     */
    private boolean isEdit = false;
    private boolean isAllChoose = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void bindViews() {

    }

    /**
     * Sets the title and edit button, then builds the list through initView. Data arrives later,
     * in onResume.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_favorite);
        ButterKnife.bind(this);
        activity = this;
        center_tv_title.setText("收藏");
        left_iv.setVisibility(View.VISIBLE);

        right_tv.setText("编辑");
        right_tv.setTextColor(Color.parseColor("#777777"));

        initView();

    }

    /**
     * Builds the empty-state view with its reload link hidden, attaches the adapter to the
     * recycler view, and adds a footer. mDatas is still empty at this point, so the adapter starts
     * on an empty valueList.
     */
    private void initView() {
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_favotite_empty);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
        reload_tv.setVisibility(View.GONE);

        Collection<ModelNew> valueCollection = mDatas.values(); //得到所有值的Collection
        valueList.addAll(valueCollection); //将值存放到valueList集合中
        mAdapter = new FavoriteAdapter(valueList);

        // The adapter shows this view while the list has no items.
        mAdapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // In edit mode a tap only flips that row's tick. It then refreshes the delete
                // count and shows the select-all icon as ticked only if no row is still unticked.
                if(isEdit){
                    boolean choose = mAdapter.getChooseMap().get(i);
                    mAdapter.setChoose(i, !choose);//反选
                    mAdapter.notifyDataSetChanged();//刷新UI
                    delete_tv.setText("删除(" + mAdapter.choose_count + ")");
                    if (mAdapter.getChooseMap().containsValue(false)) {//未全选
                        all_choose_iv.setImageResource(R.drawable.my_un_selected);
                    } else {
                        all_choose_iv.setImageResource(R.drawable.my_selected);
                    }
                }else{
                    // Outside edit mode, news.model picks the screen. "gallery" opens the image
                    // viewer with the thumbnail URLs, and "article" or "bimg" opens the news page.
                    // The three video models open the video page. Any other model opens nothing.
                    ModelNew news = valueList.get(i);
                    if (news.model.equals("gallery")) {//组图
                        ArrayList<String> imgsUrls = news.thumb;
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("infos", imgsUrls);
                        intent.setClass(mContext, ImageShowActivity.class);
                        // The image viewer is started through mContext with the new-task flag,
                        // while the other two screens go through Utils.startActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (news.model.equals("article") || news.model.equals("bimg")) {//文章
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "article");
                        // Only the article bundle carries news_port "5"; the video bundle has no
                        // such key.
                        bundle.putString("news_port", "5");//位置来源
                        Utils.startActivity((Activity) mContext, NewsDetailActivity.class, bundle);

                    } else if (news.model.equals("video") || news.model.equals("video_bimg") || news.model.equals("video_simg")) {//视频
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.url);
                        bundle.putString("contentid", news.contentid);
                        bundle.putSerializable("news_model", news);
                        bundle.putString("news_type", "video");
                        Utils.startActivity((Activity) mContext, VideoDetailActivity.class, bundle);

                    }

                }
            }
        });

        // A centred grey end-of-list footer with a 12dp top margin.
        TextView foot = new TextView(activity);
        foot.setText("已显示全部内容");
        foot.setGravity(Gravity.CENTER);
        foot.setTextColor(Color.parseColor("#BEBCBC"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.dip2px(activity, 12), 0, 0);
        foot.setLayoutParams(params);
        mAdapter.addFooterView(foot);
    }

    /**
     * Reloads favourites from storage, republishes them to the adapter, and resets every selection
     * to unticked. The edit button is shown only when at least one favourite exists.
     */
    private void initData() {
        // mDatas is replaced whenever the stored map is non-null. Otherwise the previous contents
        // stay.
        if (PreferenceUtil.LoadMyFavorLocalList() != null && PreferenceUtil.LoadMyFavorLocalList().size() >= 0) {
            mDatas.clear();
            mDatas.putAll(PreferenceUtil.LoadMyFavorLocalList());
        }

        if (mDatas.size() > 0) {
            right_tv.setVisibility(View.VISIBLE);
        }

        valueList.clear();
        valueList.addAll(mDatas.values()); //将最新的值存放到valueList集合中

        // With no favourites, both the edit button and the selection bar are hidden.
        if (mDatas.size() == 0) {
            right_tv.setVisibility(View.GONE);
            choose_lay.setVisibility(View.GONE);
        } else {
            mAdapter.setAllChoose(mDatas.size(), false);
        }
        mAdapter.notifyDataSetChanged();
        // Resets the choose map to one unticked entry per favourite. Tap handling and deletion
        // look up each position in this map.
        mAdapter.setAllChoose(mDatas.size(), false);

        deleteList.clear();
        deleteList.addAll(valueList); //将最新的值存放到deleteList集合中

    }


    private void initFalseData() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }


    /**
     * All five clickable views share this handler, and it branches on view id.
     */
    @OnClick({R.id.left_iv, R.id.all_choose_iv, R.id.right_tv, R.id.all_choose_tv, R.id.delete_tv})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.all_choose_iv:
            case R.id.all_choose_tv:
                // Select-all flips between ticking and clearing every entry. isAllChoose records
                // which was applied last, and the delete label then shows the adapter's new count.
                if (isAllChoose) {//取消全选
                    all_choose_iv.setImageResource(R.drawable.my_un_selected);
                    mAdapter.setAllChoose(mDatas.size(), false);
                    mAdapter.notifyDataSetChanged();//刷新UI
                    isAllChoose = false;
                } else {//全选
                    all_choose_iv.setImageResource(R.drawable.my_selected);
                    mAdapter.setAllChoose(mDatas.size(), true);
                    mAdapter.notifyDataSetChanged();//刷新UI
                    isAllChoose = true;
                }
                delete_tv.setText("删除(" + mAdapter.choose_count + ")");
                break;
            case R.id.left_iv:
                finish();
                break;
            // Toggles edit mode. Entering it shows the selection bar and relabels the button "取消";
            // leaving it hides the bar and restores "编辑".
            case R.id.right_tv://编辑//取消
                if (isEdit) {//已经是编辑状态，点击之后取消编辑
                    right_tv.setText("编辑");
                    choose_lay.setVisibility(View.GONE);
                    mAdapter.setEdit(false);
                    mAdapter.notifyDataSetChanged();
                    isEdit = false;
                } else {//未编辑状态，点击之后开始编辑
                    right_tv.setText("取消");
                    choose_lay.setVisibility(View.VISIBLE);
                    mAdapter.setEdit(true);
                    mAdapter.notifyDataSetChanged();
                    isEdit = true;
                }

                break;
            // The delete button removes every ticked row from storage and from the list, then
            // leaves edit mode.
            case R.id.delete_tv:
                deleteList.clear();
                deleteList.addAll(valueList); //将最新的值存放到deleteList集合中

                // The loop walks from the last index down so a removal never shifts an index still
                // to be checked. For example, with three rows and rows 0 and 2 ticked, i=2 removes
                // the last row, i=1 keeps its row, and i=0 removes the first. That leaves only the
                // original middle row. The loop assumes mDatas and valueList have the same size.
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    boolean choose = mAdapter.getChooseMap().get(i);
                    if (choose) {
                        deleteList.remove(i);
                        mAdapter.getChooseMap().remove(i);
                    }
                }
                valueList.clear();
                valueList.addAll(deleteList);//将删除之后的数据添加到valueList中

                // Rebuilds the map from the surviving rows, keyed by content id, and persists it
                // as the new stored list.
                mDatas.clear();
                deleteList.clear();
                for(ModelNew modelNew : valueList) {
                    mDatas.put(modelNew.getContentid(), modelNew);
                }
                PreferenceUtil.saveMyFavorLocalList(mDatas);
                // If nothing is left, the edit button is hidden. Otherwise the survivors'
                // selections are reset to unticked.
                if (mDatas.size() == 0) {
                    right_tv.setVisibility(View.GONE);
                    choose_lay.setVisibility(View.GONE);
                } else {
                    mAdapter.setAllChoose(mDatas.size(), false);
                }
                // Leaving edit mode here clears the screen of selection controls whether or not
                // anything remains.
                right_tv.setText("编辑");
                choose_lay.setVisibility(View.GONE);
                mAdapter.setEdit(false);
                isEdit = false;
                mAdapter.notifyDataSetChanged();//刷新UI
                delete_tv.setText("删除(" + mAdapter.choose_count + ")");

                break;
        }
    }

    /**
     * Lazily creates the shared subscription holder. The observable runs on the io scheduler and
     * delivers to the subscriber on the main thread.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favourites that changed while another screen was in
        // front.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending work so no subscriber is called after the activity is destroyed.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

}
