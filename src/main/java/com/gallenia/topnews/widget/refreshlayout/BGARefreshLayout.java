/*
 * Wraps one content view in a frame, with the refresh header above it and an optional load-more
 * footer at the bottom. A downward drag that starts while the content is at its top is intercepted
 * and turned into an offset of half the finger distance, which moves both header and content.
 * Releasing past the header height starts a refresh through the delegate; otherwise the offset
 * animates back to 0. Load-more is checked on finger release and on every scroll in the window
 * after an upward drag, and fires once the content cannot scroll further down.
 * setRefreshViewHolder must be called to create the header, and until then pulling is off.
 */
package com.gallenia.topnews.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多布局。唯一的子控件是内容（RecyclerView、ListView、ScrollView等）：
 * 内容在顶部时下拉超过刷新头高度松手即刷新；内容滚到底部时回调代理加载更多，代理返回true才显示加载更多尾部
 */
public class BGARefreshLayout extends FrameLayout {

    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    public interface BGARefreshLayoutDelegate {
        /** 开始刷新 */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** 开始加载更多，返回true表示还有数据、正在加载（显示加载更多尾部），false表示不处理 */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private int mHeaderHeight;
    /**
     * Pull distance in pixels. The header is translated by offset minus header height, so 0 keeps
     * it just above the content and mHeaderHeight shows it fully.
     */
    private float mOffset;
    private ValueAnimator mAnimator;
    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;
    private boolean mIsLoadingMore;
    private boolean mIsShowLoadingMoreView = true;
    private final int mTouchSlop;
    /**
     * Y where the current pull started. It is reset once the slop is passed, so the offset grows
     * from 0 instead of jumping by the slop.
     */
    private float mDownY;
    /**
     * Set on every touch-down in dispatchTouchEvent and used only to notice an upward move for
     * load-more.
     */
    private float mTouchY;
    private boolean mPulling;
    /**
     * Set by an upward move past the slop and cleared when load-more fires, so one push gives at
     * most one delegate call.
     */
    private boolean mPushedUp;

    /**
     * Scrolls after the finger lifts, such as a fling reaching the bottom, can still trigger
     * load-more through this listener.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadingMore();
        }
    };

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured right after inflation, before any header or footer is added, so child 0 is the
        // content.
        mContentView = getChildAt(0);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mContentView == null) {
            // For a layout built in code, where onFinishInflate never ran, the content must be
            // added before this call.
            mContentView = getChildAt(0);
        }
        removeView(mHeaderView);
        removeView(mFooterView);
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mHeaderView.measure(0, 0);
        // The header is measured with unspecified specs to get a height before layout; onLayout
        // replaces it with the real height.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Places the new header for the current offset, which hides it at offset 0.
        setOffset(mOffset);
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mCurrentRefreshStatus;
    }

    public void beginRefreshing() {
        // Calling this from code shows the header and notifies the delegate, just as a released
        // pull does. A second call while refreshing does nothing.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return;
        }
        mCurrentRefreshStatus = RefreshStatus.REFRESHING;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToRefreshing();
        }
        // The header slides fully into view, and the delegate is told at once rather than when the
        // animation ends.
        animateOffset(mHeaderHeight);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Does nothing unless a refresh is in progress.
        if (mCurrentRefreshStatus != RefreshStatus.REFRESHING) {
            return;
        }
        mCurrentRefreshStatus = RefreshStatus.IDLE;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToIdle();
        }
        animateOffset(0);
    }

    public void endLoadingMore() {
        // Must be called after the delegate returned true, or checkLoadingMore stays blocked by
        // mIsLoadingMore.
        mIsLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private void checkLoadingMore() {
        if (mPushedUp && !mIsLoadingMore && mDelegate != null && mCurrentRefreshStatus == RefreshStatus.IDLE
                && mRefreshViewHolder != null && mRefreshViewHolder.isLoadingMoreEnabled()
                && mContentView != null && !mContentView.canScrollVertically(1)) {
            // Cleared before the delegate runs, so a false result also uses up the push; the next
            // try needs a new upward drag.
            mPushedUp = false;
            if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
                mIsLoadingMore = true;
                // The footer appears only if the holder enabled load-more, which gives a footer,
                // and setIsShowLoadingMoreView has not turned it off.
                if (mIsShowLoadingMoreView && mFooterView != null) {
                    mFooterView.setVisibility(VISIBLE);
                }
            }
        }
    }

    private boolean canPull() {
        // A pull may start only when the content cannot scroll up, meaning it is at its top, and
        // no refresh is running.
        return isEnabled() && mHeaderView != null && mContentView != null
                && mCurrentRefreshStatus != RefreshStatus.REFRESHING && !mContentView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before children and interception, so upward drags
        // are noticed even when the content consumes them.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up from the down point.
                if (mTouchY - ev.getY() > mTouchSlop) {
                    mPushedUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                checkLoadingMore();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only after a downward move past the slop while pulling is allowed;
                // later events then go to onTouchEvent, measured from this point.
                if (!mPulling && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mPulling = true;
                    mDownY = ev.getY();
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Reached when no child consumed the down. Returning true keeps the move events
                // coming, and the pull itself starts in the MOVE case.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                        mPulling = true;
                        mDownY = ev.getY();
                    }
                    return true;
                }
                // Half the finger distance, never negative. A 300px drag gives 150, which is
                // RELEASE_REFRESH when the header is 120px.
                float offset = Math.max(0, (ev.getY() - mDownY) / 2);
                setOffset(offset);
                RefreshStatus status = offset >= mHeaderHeight ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN;
                // The holder is told only when the status changes, not on every move.
                if (status != mCurrentRefreshStatus) {
                    mCurrentRefreshStatus = status;
                    if (status == RefreshStatus.RELEASE_REFRESH) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
                        beginRefreshing();
                    } else {
                        // Released before the threshold, so the layout returns to idle and the
                        // header slides out.
                        mCurrentRefreshStatus = RefreshStatus.IDLE;
                        mRefreshViewHolder.changeToIdle();
                        animateOffset(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so a cancelled animation is continued from where it
        // stopped.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset - mHeaderHeight);
        }
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the real header height differs from the earlier measure, it is stored and the
        // header is placed again. During a refresh the offset becomes the new height, keeping the
        // header fully shown.
        if (mHeaderView != null && mHeaderView.getHeight() != mHeaderHeight) {
            mHeaderHeight = mHeaderView.getHeight();
            setOffset(mCurrentRefreshStatus == RefreshStatus.REFRESHING ? mHeaderHeight : mOffset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener and cancelling the animator stops any further offset updates after
        // detach.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
