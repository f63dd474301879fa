/*
 * Hands out pages straight from the given fragment list; its size and order must stay fixed while
 * the pager uses it.
 */
package com.gallenia.topnews.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定几页的 ViewPager 适配器：每页一个给定的 fragment，按列表顺序排列。
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public GuideViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the list directly and is always below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
