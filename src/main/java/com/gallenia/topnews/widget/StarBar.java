/*
 * Draws five stars and fills them from the left according to a mark between 0 and 5, with a
 * partial fill for a fractional mark. Unless the bar is read-only or disabled, touches turn the
 * finger's x position into a mark through setStarMark. setStarMark clamps the mark, optionally
 * rounds it up to a whole star, redraws and notifies the listener. Star size comes from the inner
 * box, so one star fits both the height and a fifth of the width.
 */
package com.gallenia.topnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：5颗星，可只读显示分数，也可点击/滑动打分
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Always between 0 and STAR_COUNT once set through setStarMark.
     */
    private float starMark;
    private boolean integerMark;
    private boolean onlyRead;
    private OnStarChangeListener onStarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        // Rounds up, so 2.1 becomes 3 in integer mode. The listener fires on every call, including
        // calls from code.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    private float starSize() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // For example, 200px wide and 30px high with no padding gives w = 40 and h = 30, so size =
        // 30.
        return Math.min(h, w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 16dp per star plus padding. resolveSize still honours an exact or at-most size
        // from the parent.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        starPath.reset();
        // The path is built in a size-by-size box. Ten points alternate between the outer radius
        // and an inner radius of 40% of it, starting at the top (-90°) and stepping 36°.
        float r = size / 2, ir = r * 0.4f;
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 5 * k - Math.PI / 2;
            float rr = k % 2 == 0 ? r : ir;
            float x = (float) (r + rr * Math.cos(a)), y = (float) (r + rr * Math.sin(a));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Centres each star in its slot. With step 40 and size 30, each star is inset by 5px.
            canvas.translate(getPaddingLeft() + step * i + (step - size) / 2, getPaddingTop());
            paint.setColor(0xFFE0E0E0);
            canvas.drawPath(starPath, paint);
            // Fraction of this star to fill. A mark of 3.4 gives 1 for stars 0 to 2, 0.4 for star
            // 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                // Clipping to the left part of the box and drawing again in the fill colour paints
                // over the grey star. restore() removes this clip and the translate before the
                // next star.
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(starPath, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onlyRead || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
                // The mark is x measured in star widths. With 40px steps, a touch at x = 90 gives
                // 2.25, which becomes 3 in integer mode.
                float mark = (event.getX() - getPaddingLeft()) / step;
                // Integer mode never goes below one star, so a touch left of the first star still
                // gives 1.
                setStarMark(Math.max(integerMark ? 1 : 0, mark));
                // Keeps a scrolling parent from taking over a drag across the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
