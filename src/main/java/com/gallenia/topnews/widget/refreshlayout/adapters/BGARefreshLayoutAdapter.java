/*
 * Static helper that passes a delegate to BGARefreshLayout.setDelegate; a null layout throws
 * NullPointerException.
 */
package com.gallenia.topnews.widget.refreshlayout.adapters;

import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;

public class BGARefreshLayoutAdapter {
    public static void setDelegate(BGARefreshLayout refreshLayout , BGARefreshLayout.BGARefreshLayoutDelegate delegate){
        refreshLayout.setDelegate(delegate);
    }
}
