/*
 * An image view that draws its drawable through a Matrix. fitImage fits and centres the image at
 * scale 1. Pinches scale it between 1 and 4 about the focus point, and one-finger moves pan it
 * only while zoomed. Every matrix change goes through fixTranslation, which closes gaps or centres
 * the image and updates onLeftSide and onRightSide for the enclosing pager. A touch that never
 * moves beyond the slop becomes performClick.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的ImageView。onLeftSide/onRightSide表示图片左/右边缘已贴住控件边缘，
 * 供ImageShowViewPager判断何时把滑动交给ViewPager翻页
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * True when the image's left edge is within 1 px of the view's left edge or inside it. Both
     * flags start true, which matches an image that is not zoomed.
     */
    public boolean onLeftSide = true;
    public boolean onRightSide = true;
    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted size, kept between 1 and MAX_SCALE; 1 means fitted.
     */
    private float mScale = 1f;
    private float mLastX, mLastY, mDownX, mDownY;
    private boolean mMoved;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the cumulative scale and applies only the ratio. At scale 3.5, a factor
                // of 1.5 asks for 5.25, which is capped at 4, so the matrix grows by 4 / 3.5 ≈
                // 1.14.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    /** 未放大时ViewPager可以直接翻页 */
    public boolean pagerCanScroll() {
        return mScale <= 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** 图片等比缩放到完整显示并居中 */
    private void fitImage() {
        Drawable d = getDrawable();
        // mMatrix can still be null if this runs during the super constructor, before the field is
        // assigned. The method also waits for a laid-out width and a drawable with real
        // dimensions.
        if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio lets the whole image fit. A 2000x1000 image in a 1000x1000 view gets
        // 0.5, then moves down (1000 - 500) / 2 = 250 to centre it.
        float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
        mScale = 1f;
        fixTranslation();
    }

    /** 图片比控件小时居中，比控件大时不留空白，并更新左右边缘状态 */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, getWidth());
        float dy = offset(rect.top, rect.bottom, getHeight());
        mMatrix.postTranslate(dx, dy);
        // The 1 px tolerance absorbs float rounding, so an edge snapped to the border still counts
        // as touching it.
        onLeftSide = rect.left + dx >= -1;
        onRightSide = rect.right + dx <= getWidth() + 1;
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // An image that fits is centred: one spanning 100 to 700 in a 1000 px view gets (1000
            // - 600) / 2 - 100 = 100, moving it to 200 to 800. A larger image has any gap pulled
            // back to the border.
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so pinches are tracked alongside the panning
        // below.
        mScaleDetector.onTouchEvent(event);
        float x = event.getX(0), y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mMoved = true;
                // 手指数变化后下一次MOVE重新取起点
                x = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond the touch slop from the down point marks the gesture as a drag
                // rather than a tap.
                if (Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                }
                // Pans by the change since the last event. A NaN in mLastX after the finger count
                // changes skips one move, so the image does not jump.
                if (!Float.isNaN(mLastX) && !mScaleDetector.isInProgress() && mScale > 1f) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    fixTranslation();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        // Always consumes the touch, so the view keeps receiving the whole gesture.
        return true;
    }
}
