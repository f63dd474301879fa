/*
 * Stretches the first child of the scroll content by changing its layout height while the view is
 * at the top and the finger pulls down, then animates it back. When a pull starts, the start point
 * and both heights are recorded once. Each MOVE then sets the height to the recorded height plus
 * half the pull distance. Release animates back to that height and then restores the original
 * layout value.
 */
package com.gallenia.topnews.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可拉伸的ScrollView：滚动到顶部继续下拉时，内容的第一个子控件（头部背景）被拉高，松手回弹
 */
public class HeaderZoomLayout extends ScrollView {

    private View mZoomView;
    /**
     * Measured pixel height when the stretch began: the pull is added to it, and the rebound
     * returns to it.
     */
    private int mZoomHeight;
    /**
     * Layout height value restored at the end, which may be a sizing constant rather than pixels.
     */
    private int mOriginHeight;
    private float mStartY;
    private float mDownY;
    private boolean mZooming;
    private ValueAnimator mAnimator;

    public HeaderZoomLayout(Context context) {
        super(context);
    }

    public HeaderZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 内容不满一屏时ScrollView不拦截，顶部下拉仍要交给onTouchEvent拉伸头部
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() == 0
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The zoom view is found on the first touch, once the content hierarchy exists.
        if (mZoomView == null && getChildAt(0) instanceof ViewGroup) {
            mZoomView = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        if (mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (!mZooming) {
                        mZooming = true;
                        mStartY = ev.getY();
                        if (mAnimator != null && mAnimator.isRunning()) {
                            mAnimator.cancel();
                            // 回弹未结束时继续下拉：沿用原始高度，从当前高度接着拉伸
                            mStartY -= (mZoomView.getLayoutParams().height - mZoomHeight) * 2;
                        } else {
                            mZoomHeight = mZoomView.getHeight();
                            mOriginHeight = mZoomView.getLayoutParams().height;
                        }
                    }
                    // Halving damps the stretch: a 200px pull grows the header by 100px.
                    float dy = (ev.getY() - mStartY) / 2;
                    if (dy > 0) {
                        setZoomHeight((int) (mZoomHeight + dy));
                        return true;
                    }
                    // Pulling back above the start ends the stretch and restores the original
                    // height, letting ScrollView scroll normally again.
                    mZooming = false;
                    setZoomHeight(mOriginHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    // Runs for 200ms, from the current height back to the height recorded at the
                    // start.
                    ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // On the final frame the original layout value is written instead of
                            // the pixel height, so the header returns to its declared sizing.
                            setZoomHeight(animation.getAnimatedFraction() < 1 ? (Integer) animation.getAnimatedValue() : mOriginHeight);
                        }
                    });
                    mAnimator = animator;
                    animator.start();
                }
                break;
        }
        // ScrollView still receives the event; only a stretching MOVE returns early above.
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }
}
