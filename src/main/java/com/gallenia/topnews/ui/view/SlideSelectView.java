/*
 * Draws a horizontal track with evenly spaced ticks, a label above each tick and a round thumb,
 * and lets the user drag or tap to choose one. setString supplies the labels and the selected
 * index. startX and step give onDraw and onTouchEvent the same tick positions. While a finger is
 * down, the thumb follows it through mThumbX. On release it snaps to the nearest tick, and the
 * listener is called only if the index changed.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动选择器（字体大小）：一条横线上等距排列若干档位，上方显示文字，拖动/点击圆点松手后吸附到最近档位并回调
 */
public class SlideSelectView extends View {

    private String[] mStrings = new String[0];
    private int mIndex;
    /**
     * The thumb's x while dragging. -1 means no drag, so onDraw puts the thumb on the tick of
     * mIndex.
     */
    private float mThumbX = -1;
    private onSelectListener mListener;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface onSelectListener {
        void onSelect(int index);
    }

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setString(String[] strings, int index) {
        mStrings = strings;
        // Clamps into range: index 7 with 5 labels gives 4. With an empty array the min gives -1,
        // which the max lifts to 0.
        mIndex = Math.max(0, Math.min(strings.length - 1, index));
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float startX() {
        return getPaddingLeft() + 24 * mDensity;
    }

    private float step() {
        // The track runs between a 24 dp inset at each end, inside the padding. With width 400, no
        // padding and density 1, x0 is 24 and the length is 352, so 5 labels give a step of 88. A
        // single label gives step 0.
        float width = getWidth() - getPaddingRight() - 24 * mDensity - startX();
        return mStrings.length > 1 ? width / (mStrings.length - 1) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * mDensity) + getPaddingTop() + getPaddingBottom();
        // The height is 60 dp plus vertical padding, resolved against the parent's spec and then
        // forced to EXACTLY.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrings.length == 0) {
            return;
        }
        float x0 = startX(), step = step();
        // The track sits 18 dp above the bottom padding, and the label baseline is 20 dp above the
        // track.
        float lineY = getHeight() - getPaddingBottom() - 18 * mDensity;
        float textY = lineY - 20 * mDensity;
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setStrokeWidth(mDensity);
        canvas.drawLine(x0, lineY, x0 + step * (mStrings.length - 1), lineY, mPaint);
        for (int i = 0; i < mStrings.length; i++) {
            float x = x0 + step * i;
            mPaint.setColor(0xFFCCCCCC);
            canvas.drawLine(x, lineY - 4 * mDensity, x, lineY + 4 * mDensity, mPaint);
            mPaint.setColor(i == mIndex ? 0xFFF85959 : 0xFF666666);
            canvas.drawText(mStrings[i], x, textY, mPaint);
        }
        float thumbX = mThumbX >= 0 ? mThumbX : x0 + step * mIndex;
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, lineY, 10 * mDensity, mPaint);
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, lineY, 10 * mDensity, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mStrings.length == 0) {
            return false;
        }
        float x0 = startX(), step = step();
        // Clamping the touch to the track ends keeps the thumb on the track and keeps the rounded
        // index within 0 to length - 1.
        float x = Math.max(x0, Math.min(x0 + step * (mStrings.length - 1), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps scrolling parents from taking over the gesture while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                mThumbX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
                mThumbX = -1;
                break;
            case MotionEvent.ACTION_UP:
                mThumbX = -1;
                // Nearest tick by rounding. With x0 24 and step 88, a release at x 170 gives 146 /
                // 88 = 1.66, which rounds to 2. Step 0 always gives 0.
                int index = step > 0 ? Math.round((x - x0) / step) : 0;
                if (index != mIndex) {
                    mIndex = index;
                    if (mListener != null) {
                        mListener.onSelect(index);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }
}
