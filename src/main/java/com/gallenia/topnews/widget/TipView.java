/*
 * A text banner that slides down into place when show is called, stays for SHOW_TIME ms, then
 * slides back up and hides itself. Each show cancels the pending hide and any running animation,
 * so repeated calls restart the timer with the new text.
 */
package com.gallenia.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表顶部的刷新提示条：show后滑入，停留一段时间后自动收起
 */
public class TipView extends TextView {

    private static final long SHOW_TIME = 2000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Slides up by the view's own height over 300 ms. It is set to GONE only when that
            // animation ends.
            animate().translationY(-getHeight()).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void show(String text) {
        removeCallbacks(hideRunnable);
        animate().cancel();
        setText(text);
        setVisibility(VISIBLE);
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(300);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it cannot run after the view leaves the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
