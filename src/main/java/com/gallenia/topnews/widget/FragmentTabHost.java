/*
 * Hosts a tab bar where each tab owns a Fragment shown in a separate container view, while the
 * TabHost's own content area holds only an empty placeholder. setup must run first so that the
 * context, FragmentManager and container id exist; addTab then records a TabInfo beside each
 * TabSpec. The base TabHost reports every tab change to this class. Once the host is in a window,
 * this class builds one transaction that detaches the previous tab's fragment and attaches or adds
 * the new one, then forwards the change to the outside listener. mAttached keeps fragment work
 * from running before the view is in a window.
 */
package com.gallenia.topnews.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * 底部Tab宿主：每个Tab对应一个Fragment，切换Tab时在containerId容器中attach/detach对应的Fragment
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order they were added. The lookup loop in doTabChanged does not stop at the
     * first match, so if two tabs share a tag, the later one wins.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is currently attached. It stays null until the first switch and is
     * compared by identity so that reselecting the same tab does nothing.
     */
    private TabInfo mLastTab;
    private boolean mAttached;

    /**
     * The fragment is created on first selection or recovered by tag from the FragmentManager, so
     * it stays null for a tab that was never shown.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** Tab内容由Fragment容器承载，TabHost自己的内容区只放一个空View */
    static class DummyTabFactory implements TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // The tabs and tabcontent views must exist before super.setup(), which looks them up by
        // id.
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // The listener is registered through super because this class overrides
        // setOnTabChangedListener to store the outside listener instead.
        super.setOnTabChangedListener(this);
    }

    /** 布局里没有TabWidget/tabcontent时补上，TabHost.setup()需要它们 */
    private void ensureHierarchy(Context context) {
        // If a tabs view already exists, the layout supplied its own hierarchy and nothing is
        // built. The tabcontent check below only runs when the tabs view was missing.
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout fl = new FrameLayout(context);
            fl.setId(android.R.id.tabcontent);
            // The content frame gets zero size and zero weight, because fragments are drawn in the
            // container given to setup, not here.
            ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Stores the caller's listener for onTabChanged to forward to, so this object stays the
        // base TabHost's listener.
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // setup must already have run so that mContext is set for the placeholder factory.
        tabSpec.setContent(new DummyTabFactory(mContext));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        // This runs only while attached. Before attachment, onAttachedToWindow does the same
        // lookup for every tab.
        if (mAttached) {
            // 恢复状态时Fragment可能已存在，先detach，切到该Tab时再attach
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                mFragmentManager.beginTransaction().detach(info.fragment).commit();
            }
        }
        mTabs.add(info);
        // Adding the spec may make the base TabHost select this tab and call onTabChanged, so
        // mTabs must already contain the info.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Links every tab to any fragment the FragmentManager already holds under its tag. It
        // keeps only the current tab's fragment attached and detaches the rest in one shared
        // transaction.
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : mTabs) {
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    // Marking the current tab as the last tab makes doTabChanged skip it, so its
                    // still-attached fragment is not attached again.
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        // Set before doTabChanged runs. On a fresh start with no fragments, ft is still null here,
        // so doTabChanged creates one transaction that adds the current tab's fragment.
        mAttached = true;
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the commit at once so the fragments are in place when attachment finishes,
            // rather than on a later main-loop pass.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, tab changes only notify the outside listener. Fragments are brought back
        // in line on the next attach.
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Takes an optional transaction so onAttachedToWindow can merge its detaches with the switch.
     * It returns the transaction unchanged, possibly null, when the tag is unknown or the tab is
     * already current, so callers commit only when something changed.
     */
    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null || mLastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.detach(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            // On first selection the fragment is built from the class name and args and added
            // under the tab's tag, which is how findFragmentByTag finds it later.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }
}
