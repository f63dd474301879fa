/*
 * Builds and updates the header and optional footer for the refresh layout, each a row holding a
 * small spinner and grey text. Views are created on first request and cached, so the background
 * and footer-text setters only affect rows built after they are called. Header texts are read
 * again on every state change. The layout calls the changeTo methods as the pull moves through
 * idle, pull-down, release and refreshing; these need the header to have been built by
 * getRefreshHeaderView first.
 */
package com.gallenia.topnews.widget.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认的刷新头/加载更多尾：一个小圆形进度条加一行提示文字
 */
public class BGANormalRefreshViewHolder {

    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private String mPullDownRefreshText = "下拉刷新";
    private String mReleaseRefreshText = "释放更新";
    private String mRefreshingText = "加载中...";
    private String mLoadingMoreText = "加载中...";
    /**
     * -1 means no background. Any other value is passed to setBackgroundResource when a row is
     * built.
     */
    private int mRefreshViewBackgroundColorRes = -1;
    private View mRefreshHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private View mLoadMoreFooterView;

    /**
     * @param isLoadingMoreEnabled 是否开启上拉加载更多
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setPullDownRefreshText(String text) {
        mPullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        mReleaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
    }

    public void setLoadingMoreText(String text) {
        mLoadingMoreText = text;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    private LinearLayout buildRow(ProgressBar progressBar, TextView textView) {
        // Padding is 15dp, the spinner 20dp square and the gap half the padding. At density 2 that
        // gives 30px, 40px and 15px.
        int pad = (int) (15 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, pad, 0, pad);
        int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = pad / 2;
        row.addView(progressBar, lp);
        textView.setTextSize(14);
        textView.setTextColor(0xFF999999);
        row.addView(textView);
        if (mRefreshViewBackgroundColorRes != -1) {
            row.setBackgroundResource(mRefreshViewBackgroundColorRes);
        }
        return row;
    }

    View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mHeaderProgress = new ProgressBar(mContext);
            mHeaderText = new TextView(mContext);
            mRefreshHeaderView = buildRow(mHeaderProgress, mHeaderText);
            // A new header starts with the spinner hidden and the pull-down text.
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            // When load-more is off this returns null, and the layout then adds no footer.
            return null;
        }
        if (mLoadMoreFooterView == null) {
            TextView text = new TextView(mContext);
            // The footer text is set only here, so later setLoadingMoreText calls do not change a
            // footer that already exists.
            text.setText(mLoadingMoreText);
            mLoadMoreFooterView = buildRow(new ProgressBar(mContext), text);
        }
        return mLoadMoreFooterView;
    }

    void changeToIdle() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(mPullDownRefreshText);
    }

    void changeToPullDown() {
        // Only the text changes; the spinner keeps the visibility that changeToIdle gave it.
        mHeaderText.setText(mPullDownRefreshText);
    }

    void changeToReleaseRefresh() {
        mHeaderText.setText(mReleaseRefreshText);
    }

    void changeToRefreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText(mRefreshingText);
    }
}
