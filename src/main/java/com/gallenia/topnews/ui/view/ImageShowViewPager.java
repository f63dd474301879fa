/*
 * A ViewPager that shares horizontal drags with the zoomable TouchImageView held in mCurrentView.
 * Each touch event becomes an x/y offset from the last down point. When the image says the pager
 * may scroll, events go straight to ViewPager; otherwise only drags that pull past the edge the
 * image sits at reach the pager. onTouchEvent and onInterceptTouchEvent apply the same rule.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {


    /**
     * This holds the first pointer's position at the last ACTION_DOWN, and every offset is
     * measured from it.
     */
    PointF last;

    /**
     * This must be set to the current page's image before any touch arrives, since both touch
     * methods read it on every event.
     */
    public TouchImageView mCurrentView;


    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 下面为图片缩放后滑动图片的时候，解决与其他控件的滑动冲突问题！！！
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        // The mask drops the pointer-index bits so multi-touch actions match. A move or up returns
        // an offset, and a down or any other action returns null. For example, a down at (100,50)
        // followed by a move to (70,55) returns {-30, 5}.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                return new float[]{curr.x - last.x, curr.y - last.y};
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A release is always handed to ViewPager first, even when the checks below go on to
        // reject it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }

        boolean isConsumed = false;
        float[] diff = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            isConsumed = super.onTouchEvent(ev);
        } else {
            // At the right edge a leftward drag (negative x, as in {-30, 5}) goes to the pager to
            // turn the page, and at the left edge a rightward drag does. A null offset, such as on
            // down, is passed on whenever the image touches either edge so the pager sees the
            // start of the gesture.
            if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
                isConsumed = super.onTouchEvent(ev);
            } else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
                isConsumed = super.onTouchEvent(ev);
            } else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                isConsumed = super.onTouchEvent(ev);
            }
        }

        return isConsumed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This uses the same edge rules as onTouchEvent, so the pager only intercepts the drags it
        // would also handle.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }
        boolean isConsumed = false;

        float[] diff = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            isConsumed = super.onInterceptTouchEvent(ev);
        } else {
            if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
                isConsumed = super.onInterceptTouchEvent(ev);
            } else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
                isConsumed = super.onInterceptTouchEvent(ev);
            } else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                isConsumed = super.onInterceptTouchEvent(ev);
            }
        }

        return isConsumed;
    }

}
