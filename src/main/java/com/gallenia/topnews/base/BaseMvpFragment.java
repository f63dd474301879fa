/*
 * Ties a presenter to the fragment lifecycle and holds data loading back until the page is both
 * built and shown. onCreateView supplies mvpPresenter before BaseFragment builds the layout.
 * onActivityCreated and setUserVisibleHint both lead into lazyLoad, gated by isPrepared. onDestroy
 * hands cleanup to the presenter's detachView.
 */
package com.gallenia.topnews.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the presenter before the layout hooks run (again after a subclass dropped it with its
 * view). lazyLoad runs once the view exists and the fragment is visible to the user: when its
 * activity is created while visible, and each time it becomes visible after that. isFirst stays
 * true until the first lazyLoad.
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {

    protected T mvpPresenter;
    protected boolean isFirst = true;
    protected boolean isFirstLoad = true;
    /**
     * True only between onActivityCreated and onDestroyView. setUserVisibleHint can arrive before
     * the view exists, and this flag keeps lazyLoad from running then.
     */
    private boolean isPrepared = false;

    protected abstract T createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            lazyLoad();
        }
    }

    /**
     * Runs again on every later visible hint. An override that skips super leaves isFirst true.
     */
    protected void lazyLoad() {
        isFirst = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset here so that hint changes after the view is gone start no load.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            // Clears the presenter's view reference and cancels its pending requests, so their
            // results are not delivered to this destroyed fragment.
            mvpPresenter.detachView();
        }
    }
}
