/*
 * Immutable record of one page's title, page class and argument bundle.
 */
package com.gallenia.topnews.ui.fragment;

import android.os.Bundle;

/**
 * AdapterViewPager 的一页：标题、页面 fragment 的类和它的参数（标签不用）。
 */
public class ViewPageInfo {

    public final CharSequence title;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
