/*
 * Shows the signed-in user's own comments in a paged list, with their avatar and name read from
 * stored preferences. processLogic builds the adapter and an empty view and shows a loading
 * overlay; every onResume then asks the presenter for page 1 until a request has failed. The
 * presenter answers through onGetCommentSuccess or onGetCommentError. The isRefresh and isLoadMore
 * flags tell those callbacks whether to replace the list or append to it. mPageNow tracks the page
 * most recently asked for.
 */
package com.gallenia.topnews.ui.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.model.MyCommentModel;
import com.gallenia.topnews.presenter.BaseCommentPresenter;
import com.gallenia.topnews.ui.adapter.MyCommentAdapter;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.view.IBaseCommentView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseMvpActivity<BaseCommentPresenter> implements IBaseCommentView{
    @BindView(R.id.recyclerView)
    public RecyclerView            recyclerView;
    /**
     * Inflated in processLogic and handed to the adapter, which shows it when the list is empty;
     * its image and text switch between a no-network and a no-comments state.
     */
    public View                    emptyView;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is then
     * notified, never reassigned.
     */
    public List<MyCommentModel.DataBean> mDatas    = new ArrayList<>();
    private TextView               tv_text;
    private ImageView              center_img;
    private TextView               reload_tv;

    @BindView(R.id.srl)
    SuperSwipeRefreshLayout        swipeRefreshLayout;
    public BaseQuickAdapter        mAdapter;

    @BindView(R.id.layout_user_info)
    LinearLayout                   layout_user_info;
    @BindView(R.id.cyj_back_btn)
    ImageView                      cyj_back_btn;
    @BindView(R.id.news_loading)
    RelativeLayout                 news_loading;

    @BindView(R.id.cyj_title)
    TextView                       cyj_title;
    @BindView(R.id.img_avatar)
    CircleImageView img_avatar;
    @BindView(R.id.txt_user_name)
    TextView txt_user_name;

    /**
     * Set by the first failed request and never cleared here, so from then on onResume stops
     * reloading page 1.
     */
    private boolean                isError = false;

    /**
     * Page numbers start at 1; load-more raises this before it sends the request, and a failed
     * load-more lowers it again.
     */
    protected int                  mPageNow = 1;

    @Override
    protected BaseCommentPresenter createPresenter() {
        return new BaseCommentPresenter(this);
    }

    private boolean isRefresh   = false;  //true：加载数据后是刷新
    private boolean isLoadMore  = false;  //true：加载数据后是加载更多

    private void initRefreshLayout() {
        swipeRefreshLayout.setTargetScrollWithLayout(true);
    }

    protected BaseQuickAdapter createAdapter() {
        return mAdapter = new MyCommentAdapter(this, mDatas);
    }

    protected void loadViewLayout() {
        setContentView(R.layout.my_comment_recyclerview);
    }

    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cyj_back_btn, R.id.news_loading})
    public void onBackClick(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // createAdapter also assigns mAdapter, which the rest of this method and setListener
        // depend on, so setListener needs this to have run first.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();


        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("您还没有评论");

        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        reload_tv  = (TextView)emptyView.findViewById(R.id.reload_tv);

        center_img.setImageResource(R.drawable.cyj_comment_empty);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // The loading overlay covers the screen and both content areas stay hidden until the first
        // response arrives.
        news_loading.setVisibility(View.VISIBLE);
        layout_user_info.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is disabled, so the list is reloaded only by onResume, the reload button
        // or load-more.
        swipeRefreshLayout.setEnabled(false);

        mAdapter.openLoadMore(10, true);
        mAdapter.setEmptyView(emptyView);

        // The first response of the screen then replaces the list rather than being appended.
        isRefresh = true;
        // No request is sent here, even with no network; this only sets the empty view's look and
        // the reload button, while onResume sends the request.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            news_loading.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("您还没有评论");

            reload_tv.setVisibility(View.GONE);
        }


        initUserInfo();
    }

    private void initUserInfo()
    {
        Glide.with(BaseApplication.getInstance()).load(PreferenceUtil.getAvatar()).error(R.drawable.user_icon).into(img_avatar);
        txt_user_name.setText(PreferenceUtil.getUserName());
    }


    @Override
    protected void setListener() {
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page; the response is handled by whichever flag is still
                // set, for example isRefresh after a failed first load.
                mvpPresenter.getMyComment(mPageNow);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // Pre-increment, so the first load-more asks for page 2.
                mvpPresenter.getMyComment(++mPageNow);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to this screen reloads from page 1, which also picks up comments made
        // elsewhere, as long as no request has failed.
        if (!isError) {
            isRefresh = true;
            mPageNow  = 1;
            mvpPresenter.getMyComment(mPageNow);
        }
    }

    @Override
    public void onGetCommentSuccess(MyCommentModel response) {
        // Avatar and name are read again from preferences on each response, so changes made on
        // other screens show up.
        initUserInfo();

        news_loading.setVisibility(View.GONE);
        layout_user_info.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The network state is checked again here because the empty view may show even after a
        // successful response.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");

            reload_tv.setVisibility(View.VISIBLE);
        } else {
            center_img.setImageResource(R.drawable.cyj_comment_empty);
            tv_text.setText("您还没有评论");

            reload_tv.setVisibility(View.GONE);
        }

        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;

            if (response.getData().size() == 0) ToastUtils.showCustomToast("评论为空哦～", 1, 1);

            // Clearing and then inserting replaces the whole list: 15 shown items and a 10-item
            // first page leave 10 items.
            mDatas.clear();
            mDatas.addAll(0, response.getData());
            mAdapter.notifyDataSetChanged();
        }
        if (isLoadMore) {
            isLoadMore = false;

            swipeRefreshLayout.setLoadMore(false);
            // A non-empty page is appended through the adapter; an empty page takes the overload
            // with false.
            if (response.getData().size() > 0) {
                mAdapter.notifyDataChangedAfterLoadMore(response.getData(), true);
            }else{
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onGetCommentError() {
        isError = true;
        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the pre-increment in the load-more listener: if page 3 fails, mPageNow goes
            // back to 2, so the next load-more asks for page 3 again.
            mPageNow--;
            swipeRefreshLayout.setLoadMore(false);
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }

        news_loading.setVisibility(View.GONE);
        // The user header is hidden on error, but the list area is shown so the adapter's empty
        // view can appear.
        layout_user_info.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }
}
