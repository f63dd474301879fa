/*
 * Base for presenter activities that can be closed by an edge swipe. The SwipeBackLayout is built
 * before the base onCreate runs, then attached in onPostCreate once the content view exists.
 * Subclasses reach it through getSwipeBackLayout.
 */
package com.gallenia.topnews.ui.activity;

import android.os.Bundle;

import com.gallenia.topnews.base.BaseMvpActivity;
import com.gallenia.topnews.base.BasePresenter;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * A presenter activity that can be closed by swiping from the edge.
 */
public abstract class SwipeBackActivity<T extends BasePresenter> extends BaseMvpActivity<T> {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the layout hooks, which configure it.
        mSwipeBackLayout = new SwipeBackLayout(this, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached after super.onPostCreate, by which point onCreate has installed the content
        // view.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Finishes at once, without running a swipe animation.
     */
    public void scrollToFinishActivity() {
        finish();
    }
}
