// Stand-in for XTabLayout (com.androidkun:XTabLayout, not served): a strip of text tabs bound to a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per pager page, titled by the adapter's page titles and rebuilt when the adapter changes.
 * Tapping a tab turns the pager; a page change selects its tab and reports it to the listener.
 * Mode 1 (fixed) shares the width among the tabs; mode 0 (scrollable) gives each tab
 * 1/displayNum of the screen width.
 */
public class XTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private ViewPager pager;
    private OnTabSelectedListener listener;
    private int selected = -1;
    private int displayNum;
    private int mode;

    /**
     * The AttributeSet goes only to HorizontalScrollView, so XTabLayout's own XML attributes, such
     * as indicator, colours, mode and display count, have no effect here; mode and display count
     * come only from the setters.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setxTabDisplayNum(int num) {
        displayNum = num;
        applyWidths();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == 1);
        applyWidths();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls smoothly, while the library's setScrollPosition jumps at once with scrollTo
            // and moves its tab indicator by the offset; this stub draws no indicator and only
            // bolds the selected title.
            smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (updateSelectedText) {
            highlight(position);
        }
    }

    private void populate() {
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        if (listener != null) {
                            listener.onTabReselected(new Tab(position));
                        }
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            });
            strip.addView(tab);
        }
        applyWidths();
        selected = adapter.getCount() > 0 ? pager.getCurrentItem() : -1;
        highlight(selected);
    }

    private void applyWidths() {
        int width = displayNum > 0 ? getResources().getDisplayMetrics().widthPixels / displayNum : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(mode == 1
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void highlight(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void select(int position) {
        int old = selected;
        selected = position;
        setScrollPosition(position, 0f, true);
        if (listener != null) {
            if (old >= 0 && old != position) {
                listener.onTabUnselected(new Tab(old));
            }
            listener.onTabSelected(new Tab(position));
        }
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
