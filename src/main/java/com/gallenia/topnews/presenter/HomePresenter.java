/*
 * Only binds an IHomeView to the base presenter; it makes no requests.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.view.IHomeView;

public class HomePresenter extends BasePresenter<IHomeView> {
    public HomePresenter(IHomeView mvpView) {
        super(mvpView);
    }
}
