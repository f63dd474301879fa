// Stand-in for GuideHelper (com.shizhefei:GuideHelper, not served): shows the tip pages one at a time over the activity; a tap moves on.
package com.shizhefei.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideHelper {

    private final Activity activity;
    private final List<TipData> pages = new ArrayList<>();
    private int next;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void addPage(TipData data) {
        pages.add(data);
    }

    /** Pages advance on a tap only; callers pass false for autoPlay. */
    public void show(boolean autoPlay) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showNext(overlay)) {
                    root.removeView(overlay);
                }
            }
        });
        if (showNext(overlay)) {
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Puts the next tip image above (Gravity.TOP) or below its first view, shifted by the tip's location. */
    private boolean showNext(FrameLayout overlay) {
        if (next >= pages.size()) {
            return false;
        }
        TipData tip = pages.get(next++);
        overlay.removeAllViews();
        ImageView image = new ImageView(activity);
        image.setImageResource(tip.drawableRes);
        int[] at = new int[2];
        // Only the first view places the tip; the library also highlights every view given to
        // TipData.
        View anchor = tip.views[0];
        anchor.getLocationInWindow(at);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = at[0] + tip.offsetX;
        lp.topMargin = (tip.gravity == Gravity.TOP ? at[1] - image.getDrawable().getIntrinsicHeight() : at[1] + anchor.getHeight()) + tip.offsetY;
        overlay.addView(image, lp);
        return true;
    }

    public static class TipData {
        final int drawableRes;
        final int gravity;
        final View[] views;
        int offsetX, offsetY;

        public TipData(int drawableRes, int gravity, View... views) {
            this.drawableRes = drawableRes;
            this.gravity = gravity;
            this.views = views;
        }

        public void setLocation(int x, int y) {
            offsetX = x;
            offsetY = y;
        }
    }
}
