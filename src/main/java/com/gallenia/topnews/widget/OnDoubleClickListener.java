/*
 * Fires a callback when two touch-downs on a view come less than 300 ms apart. It returns false,
 * so the view still handles the touches as usual.
 */
package com.gallenia.topnews.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双击监听：两次按下间隔小于 DOUBLE_TIME 毫秒即回调；不消费事件，原有点击照常
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private static final long DOUBLE_TIME = 300;
    private long lastDownTime;
    private DoubleClickCallback callback;

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (now - lastDownTime < DOUBLE_TIME) {
                // Resetting to 0 makes a third quick tap start a new pair. Taps at 1000, 1200 and
                // 1350 ms fire once, at 1200, and 1350 becomes the new first tap.
                lastDownTime = 0;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            } else {
                lastDownTime = now;
            }
        }
        return false;
    }
}
