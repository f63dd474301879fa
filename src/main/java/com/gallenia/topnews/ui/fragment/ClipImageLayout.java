/*
 * An avatar crop view in which an ImageView, drawn through mMatrix, fills the layout. A square
 * frame, inset 20dp on each side, sits vertically centred over the image. Pinches and one-finger
 * drags post changes to the matrix, and every change passes through fixMatrix so the image always
 * covers the frame. The frame gets its size only in onSizeChanged, so clip() needs the view to
 * have been laid out first.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 头像裁剪：图片可双指缩放、拖动，中间的正方形框外加半透明遮罩，clip()返回框内的图片
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private final int mHorizontalPadding;
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /**
     * Last position of the first pointer; NaN means the next MOVE only records a new starting
     * point.
     */
    private float mLastX, mLastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 20dp converted to pixels, for example 60px at density 3.0.
        mHorizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the point under the fingers stays in place
                // until fixMatrix corrects the result.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fixMatrix();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        // Recentres the new bitmap; does nothing until the frame has a size.
        resetMatrix();
    }

    /** 按裁剪框截取当前显示的图片 */
    public Bitmap clip() {
        // The output bitmap has the frame's pixel size, for example 960x960 for the frame worked
        // out in onSizeChanged.
        Bitmap bitmap = Bitmap.createBitmap((int) mFrame.width(), (int) mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas by the frame's top-left corner puts the frame area of the drawn
        // image at (0,0) of the bitmap.
        canvas.translate(-mFrame.left, -mFrame.top);
        mImageView.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w=1080, h=1920, padding 60 gives size 960 and a frame of (60, 480, 1020, 1440).
        float size = w - 2 * mHorizontalPadding;
        mFrame.set(mHorizontalPadding, (h - size) / 2, w - mHorizontalPadding, (h + size) / 2);
        resetMatrix();
    }

    /** 图片缩放到刚好盖住裁剪框并居中 */
    private void resetMatrix() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        // The larger ratio makes the shorter side fill the frame. For a 960 frame and a 2000x1000
        // bitmap, the ratios are 0.48 and 0.96, so the scale is 0.96 and the image becomes
        // 1920x960.
        float s = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mMatrix.setScale(s, s);
        // Centres the scaled image on the frame; in that example, dx = 540 - 960 = -420.
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * s / 2, mFrame.centerY() - mBitmap.getHeight() * s / 2);
        fixMatrix();
    }

    /** 图片不能小于裁剪框，也不能移出裁剪框 */
    private void fixMatrix() {
        if (mBitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        // A ratio above 1 means the mapped image is smaller than the frame in some dimension; it
        // is scaled up about the frame centre by that ratio and mapped again.
        float min = Math.max(mFrame.width() / rect.width(), mFrame.height() / rect.height());
        if (min > 1) {
            mMatrix.postScale(min, min, mFrame.centerX(), mFrame.centerY());
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
        }
        // Per axis: if a gap shows on the near edge, that edge is pulled to the frame; otherwise
        // the far edge is checked. Because the image is at least frame-sized, only one gap can
        // exist. Example: rect.left 100 against frame.left 60 gives dx -40.
        float dx = rect.left > mFrame.left ? mFrame.left - rect.left : rect.right < mFrame.right ? mFrame.right - rect.right : 0;
        float dy = rect.top > mFrame.top ? mFrame.top - rect.top : rect.bottom < mFrame.bottom ? mFrame.bottom - rect.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        // The matrix reaches the ImageView only here, so every change must end with fixMatrix.
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, which keeps isInProgress current for the drag check
        // below.
        mScaleDetector.onTouchEvent(event);
        // Only the first pointer is tracked for dragging.
        float x = event.getX(0), y = event.getY(0);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // 手指数变化后下一次MOVE重新取起点
            x = Float.NaN;
        } else if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(mLastX) && !mScaleDetector.isInProgress()) {
            // Moves by the change since the last event; skipped during a pinch and on the first
            // MOVE after the finger count changes.
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            fixMatrix();
        }
        // Stored on every event, including DOWN, which gives a drag its starting point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 裁剪框外的半透明遮罩和白色边框
        Path path = new Path();
        // EVEN_ODD with the whole-view rect and the frame rect leaves the frame unfilled, so only
        // the outside is darkened.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(mFrame, Path.Direction.CW);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // The border is one dp wide.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(mFrame, mPaint);
    }
}
