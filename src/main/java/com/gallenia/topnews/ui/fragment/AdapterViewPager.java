/*
 * Pager adapter whose pages are described by ViewPageInfo entries, each holding a title, a tag, a
 * fragment class and arguments. The constructor attaches the adapter to the given ViewPager
 * itself. getItem creates a fragment from the class name and arguments and records it in
 * fragmentList at the same index. Removing pages clears that cache and calls notifyDataSetChanged.
 * Because getItemPosition always answers POSITION_NONE, the pager then rebuilds every page. Adding
 * tabs does not call notifyDataSetChanged.
 */
package com.gallenia.topnews.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class AdapterViewPager extends FragmentStatePagerAdapter {
    /**
     * 页面数据
     */
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private final ViewPager mViewPager;
    private final Context mContext;

    /**
     * 构造方法
     * @param fm
     * @param viewPager
     */
    public AdapterViewPager(FragmentManager fm,ViewPager viewPager) {
        super(fm);
        this.mViewPager = viewPager;
        // The ViewPager's context is kept for Fragment.instantiate in getItem.
        this.mContext = viewPager.getContext();
        //设置viewpager的适配器
        this.mViewPager.setAdapter(this);
    }

    /**
     * 添加页面
     * @param title
     * @param tag
     * @param clss
     * @param args
     * @return
     */
    public AdapterViewPager addTab(String title, String tag, Class<?> clss, Bundle args) {
        ViewPageInfo viewPageInfo = new ViewPageInfo(title, tag, clss, args);
        addFragment(viewPageInfo);
        return this;
    }

    public AdapterViewPager addFragment(ViewPageInfo viewPageInfo){
        // A null descriptor is ignored, and the call still returns this so calls can be chained.
        if(viewPageInfo != null){
            mTabs.add(viewPageInfo);
        }
        return this;
    }

    /**
     * 删除
     */
    public void remove() {
        remove(0);
    }

    /**
     * 删除
     */
    public void remove(int position) {
        if (!mTabs.isEmpty()) {
            // Out-of-range positions are clamped rather than rejected. With 3 tabs, remove(7)
            // removes index 2 and remove(-1) removes index 0; an empty list leaves everything
            // unchanged.
            if (position < 0) {
                position = 0;
            }

            if (position >= mTabs.size()) {
                position = mTabs.size() - 1;
            }

            mTabs.remove(position);
            // Cached fragments are dropped because their indices no longer match the remaining
            // tabs.
            fragmentList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * all remove
     */
    public void removeAll() {
        if (!mTabs.isEmpty()) {
            mTabs.clear();
            fragmentList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /**
     * Indexes mTabs directly, so a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public Class<?> getTab(int position) {
        return mTabs.get(position).clss;
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as gone makes notifyDataSetChanged recreate all pages, which keeps
        // pages in line with the shifted tab list after a removal.
        return POSITION_NONE;
    }

    public Fragment getFragmentPosition(int position) {
        if(fragmentList!=null && position >= 0 && position < fragmentList.size()){
            return fragmentList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo viewPageInfo = mTabs.get(position);
        Fragment frag = Fragment.instantiate(mContext, viewPageInfo.clss.getName(), viewPageInfo.args);
        // Fragments are stored at their tab position, which getFragmentPosition indexes by.
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        // Example: if page 3 is created first on an empty list, indices 0 to 2 are padded with
        // null, and getFragmentPosition returns null for them until their pages are created.
        fragmentList.set(position, frag);
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the tab descriptor at the same index that getItem uses.
        return mTabs.get(position).title;
    }
}
