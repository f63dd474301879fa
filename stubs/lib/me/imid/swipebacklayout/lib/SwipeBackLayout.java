// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served): a plain container keeping the edge settings.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private int edgeFlags;
    private int swipeMode;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }
}
