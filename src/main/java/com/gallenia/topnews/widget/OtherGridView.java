/*
 * Makes a GridView measure tall enough to show all its rows inside a scrolling parent, so the grid
 * itself never needs to scroll.
 */
package com.gallenia.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表头部/滚动布局中的GridView：高度撑开显示全部条目，不自己滚动
 */
public class OtherGridView extends GridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets GridView report the full height of its rows. The
        // shift keeps the size within the spec's size bits, since the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
