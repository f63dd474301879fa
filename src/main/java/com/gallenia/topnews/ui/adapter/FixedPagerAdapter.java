/*
 * Pages a list of channel fragments, with titles taken from a parallel list of ProjectChannelBean;
 * the caller sets both lists, which must line up by index. Returning POSITION_NONE and saving no
 * state means every notifyDataSetChanged rebuilds all pages from the current list.
 */
package com.gallenia.topnews.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.os.Parcelable;

import com.example.channelmanager.ProjectChannelBean;
import com.gallenia.topnews.base.BaseFragment;

import java.util.List;

/**
 * 频道页的 ViewPager 适配器：每页一个 fragment，标题取频道名。
 * 频道变动时调用方换上新建的 fragment 列表，所以 getItemPosition 返回 POSITION_NONE 让每页重建。
 */
public class FixedPagerAdapter extends FragmentStatePagerAdapter {

    private List<ProjectChannelBean> channelBean;
    private List<BaseFragment> fragments;

    public FixedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannelBean(List<ProjectChannelBean> channelBean) {
        this.channelBean = channelBean;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Shows no pages until setFragments has been called.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 宿主 fragment 每次建视图都换上新的 fragment 列表，旧页的状态已无对应的页，不保存
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes channelBean by the same position as fragments, so channelBean must be at least
        // as long.
        return channelBean == null ? null : channelBean.get(position).getTname();
    }
}
