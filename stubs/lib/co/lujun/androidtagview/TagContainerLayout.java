// Stand-in for AndroidTagView's TagContainerLayout (not served): shows each tag as a framed TextView, wrapping into rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private final int gap;

    /**
     * The AttributeSet goes only to ViewGroup, so AndroidTagView's tag and container attributes
     * set in XML are ignored; every tag gets a fixed 12sp grey frame and 6dp spacing here.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(gap, gap / 3, gap, gap / 3);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(1, 0xFFCCCCCC);
            frame.setCornerRadius(gap);
            tv.setBackground(frame);
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int avail = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
        int height = flow(avail, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the tags left to right, starting a new row when one does not fit; returns the rows' height. */
    private int flow(int maxWidth, boolean place) {
        int x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += row + gap;
                row = 0;
            }
            if (place) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + gap;
            row = Math.max(row, h);
        }
        return y + row;
    }
}
