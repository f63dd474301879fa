/*
 * Gives every grid cell the same inset on all four sides, so neighbouring cells end up about space
 * pixels apart.
 */
package com.example.channelmanager.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每个格子四周留 space 像素的一半，相邻格子之间即为 space。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 9 gives 4 per side, which makes gaps of 8 between cells and
        // 4 at the outer edges.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
