/*
 * An immutable value for one bottom-navigation entry, holding the Fragment class to show plus two
 * int references for its title and icon.
 */
package com.gallenia.topnews.bean;

import android.support.v4.app.Fragment;

/**
 * 底部导航的一项：页面、标题字符串、图标
 */
public class BottomTab {

    private Class<? extends Fragment> fragment;
    private int title;
    private int icon;

    public BottomTab(Class<? extends Fragment> fragment, int title, int icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
