/*
 * Base for activities with a presenter. createPresenter runs before BaseActivity.onCreate, so the
 * layout, binding and logic hooks can already use mvpPresenter. The presenter is detached from the
 * view when the activity is destroyed.
 */
package com.gallenia.topnews.base;

import android.os.Bundle;

/**
 * The presenter is created before the layout hooks run and detached when the activity is
 * destroyed.
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {

    protected T mvpPresenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because that call runs the hooks.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Runs after BaseActivity has removed the activity from AppManager; a null presenter is
        // skipped.
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
