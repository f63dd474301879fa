/*
 * Binds an INewsDetailView to BaseDetailPresenter and adds nothing beyond the constructor.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.view.INewsDetailView;

public class NewsDetailPresenter extends BaseDetailPresenter {

    public NewsDetailPresenter(INewsDetailView mvpView) {
        super(mvpView);
    }
}
