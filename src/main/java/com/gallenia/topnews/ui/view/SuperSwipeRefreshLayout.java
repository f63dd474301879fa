/*
 * A frame layout that shifts its one content child, plus optional header and footer views, by a
 * shared vertical offset. startDrag decides whether a move is a pull (content at its top) or a
 * push (content at its bottom). Half the finger travel then goes to setOffset, and the listeners
 * get distances and threshold crossings. Releasing past the threshold enters the refreshing or
 * loading state, which holds the offset at the header or footer height until the caller passes
 * false. All settling runs through animateOffset, and onLayout reapplies the offset once view
 * heights are known.
 */
package com.gallenia.topnews.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多布局，头部/底部View由调用方设置。唯一的子控件是内容（RecyclerView、ListView、ScrollView等）：
 * 内容在顶部时下拉、在底部时上拉，超过头部/底部高度松手分别回调onRefresh/onLoadMore，
 * 结束后调用setRefreshing(false)/setLoadMore(false)收起
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        /** 下拉距离是否已达到松手刷新的位置 */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        /** 上拉距离是否已达到松手加载的位置 */
        void onPushEnable(boolean enable);
    }

    /**
     * The content view. It must be taken as child 0 before any header or footer is added, because
     * those are added as later children.
     */
    private View mTarget;
    private View mHeaderView;
    private View mFooterView;
    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadMore;
    private boolean mTargetScrollWithLayout = true;
    /**
     * The current displacement in pixels: positive shows the header, negative shows the footer.
     */
    private float mOffset;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mDefaultDistance;
    /**
     * Holds the finger y at ACTION_DOWN, then the y where a drag began, so the offset starts from
     * zero.
     */
    private float mDownY;
    /** 1：下拉中，-1：上拉中，0：无 */
    private int mDragMode;
    /**
     * Whether the current drag has passed the trigger distance. The listeners are told only when
     * this flips.
     */
    private boolean mDragEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 64 dp fallback threshold, used while a header or footer is absent or has zero height.
        mDefaultDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = getChildAt(0);
    }

    public void setHeaderView(View headerView) {
        if (mTarget == null) {
            mTarget = getChildAt(0);
        }
        removeView(mHeaderView);
        mHeaderView = headerView;
        if (headerView != null) {
            // The header is pinned to the top, and setOffset moves it up by its own height, so it
            // starts hidden.
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setFooterView(View footerView) {
        if (mTarget == null) {
            mTarget = getChildAt(0);
        }
        removeView(mFooterView);
        mFooterView = footerView;
        if (footerView != null) {
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** true：内容随头部/底部一起移动；false：内容不动，头部/底部盖在内容上 */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            animateOffset(height(mHeaderView));
        } else if (mOffset > 0 || !mLoadMore && mAnimator != null && mAnimator.isRunning()) {
            animateOffset(0);
        }
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        if (loadMore) {
            animateOffset(-height(mFooterView));
        } else if (mOffset < 0 || !mRefreshing && mAnimator != null && mAnimator.isRunning()) {
            animateOffset(0);
        }
    }

    private static int height(View view) {
        return view == null ? 0 : view.getHeight();
    }

    private int triggerDistance(View view) {
        // A 120 px header triggers at an offset of 120. A header not yet laid out (height 0) falls
        // back to 64 dp.
        return height(view) > 0 ? height(view) : mDefaultDistance;
    }

    /** 判断能否开始下拉/上拉，能则记下方向 */
    private boolean startDrag(float y) {
        // No new drag starts while refreshing or loading, so a second refresh has to wait for
        // setRefreshing(false) or setLoadMore(false).
        if (mTarget == null || !isEnabled() || mRefreshing || mLoadMore) {
            return false;
        }
        float dy = y - mDownY;
        // A pull needs a downward move beyond the touch slop, a refresh listener, and content that
        // cannot scroll further up. A push mirrors this in the other direction.
        if (dy > mTouchSlop && mPullRefreshListener != null && !mTarget.canScrollVertically(-1)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && mPushLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
            mDragMode = -1;
        } else {
            return false;
        }
        // Restarting from this y drops the slop distance, so the header starts at offset 0 instead
        // of jumping.
        mDownY = y;
        mDragEnable = false;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0) {
                    startDrag(ev.getY());
                }
                break;
        }
        // Once a drag mode is set, the layout takes the rest of the gesture from the content.
        return mDragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0) {
                    startDrag(ev.getY());
                    return true;
                }
                // Halving the travel adds resistance: a 200 px move down gives an offset of 100.
                float dy = (ev.getY() - mDownY) / 2;
                if (mDragMode == 1) {
                    // Clamped at 0, so moving back past the start of a pull does not reveal the
                    // footer.
                    float offset = Math.max(0, dy);
                    setOffset(offset);
                    mPullRefreshListener.onPullDistance((int) offset);
                    boolean enable = offset >= triggerDistance(mHeaderView);
                    if (enable != mDragEnable) {
                        mDragEnable = enable;
                        mPullRefreshListener.onPullEnable(enable);
                    }
                } else {
                    float offset = Math.min(0, dy);
                    setOffset(offset);
                    mPushLoadMoreListener.onPushDistance((int) -offset);
                    boolean enable = -offset >= triggerDistance(mFooterView);
                    if (enable != mDragEnable) {
                        mDragEnable = enable;
                        mPushLoadMoreListener.onPushEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is read and cleared before the callbacks run, so no drag is still
                // active while they run.
                int mode = mDragMode;
                mDragMode = 0;
                if (mode == 1 && mDragEnable) {
                    setRefreshing(true);
                    mPullRefreshListener.onRefresh();
                } else if (mode == -1 && mDragEnable) {
                    setLoadMore(true);
                    mPushLoadMoreListener.onLoadMore();
                } else if (mode != 0) {
                    animateOffset(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            // Cancelling stops the old animator's updates from fighting the new one. The new
            // animator starts from the current offset and runs for 250 ms.
            mAnimator.cancel();
        }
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

    /** offset>0 露出头部，offset<0 露出底部 */
    private void setOffset(float offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            // At offset 0 the header rests a full height above the top and the footer a full
            // height below, both out of sight. With a 100 px header, offset 60 puts the header at
            // -40.
            mHeaderView.setTranslationY(offset - mHeaderView.getHeight());
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(offset + mFooterView.getHeight());
        }
        if (mTarget != null) {
            // When the flag is false, the content stays still and the header or footer slides over
            // it.
            mTarget.setTranslationY(mTargetScrollWithLayout ? offset : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 头部/底部高度在布局后才确定，刷新/加载中时停在其高度处
        if (mAnimator == null || !mAnimator.isRunning()) {
            if (mRefreshing) {
                mOffset = height(mHeaderView);
            } else if (mLoadMore) {
                mOffset = -height(mFooterView);
            }
        }
        // Reapplied after every layout, so the header and footer translations use their current
        // heights.
        setOffset(mOffset);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation updates from touching views after the layout leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
