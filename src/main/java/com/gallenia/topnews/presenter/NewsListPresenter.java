/*
 * Fetches news lists in four ways, and every result reaches the same two INewsListView callbacks.
 * Each method builds a request from AppClient's API service and passes it, with a callback, to
 * addSubscription from BasePresenter. On success the callback logs the list and calls
 * onGetNewsListSuccess. On failure it calls onGetNewsListError. The view therefore cannot tell
 * which of the four requests produced a result.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.view.INewsListView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NewsListPresenter extends BasePresenter<INewsListView> {

    public NewsListPresenter(INewsListView mvpView) {
        super(mvpView);
    }

    /**
     * Category listing: catid, mode, refresh and count all go to getTopNews unchanged.
     */
    public void getNewsList(String catid, int mode, int refresh, int count) {
        addSubscription(AppClient.getInstance().getApiService().getTopNews(catid, mode, refresh, count), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", t.toString());
                mvpView.onGetNewsListSuccess(t);
            }


            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });

    }

    public void getCollegeNewsList(int mode, int refresh, int count) {
        // Uses the getTopNews overload that takes no category id; mode, refresh and count pass
        // through unchanged.
        addSubscription(AppClient.getInstance().getApiService().getTopNews(mode, refresh, count), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", t.toString());
                mvpView.onGetNewsListSuccess(t);
            }


            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });

    }

    public void getSearchTopNews(String tag, int page, int num) {
        // Search by tag: tag, page and num go to getSearchTopNews unchanged.
        addSubscription(AppClient.getInstance().getApiService().getSearchTopNews(tag, page, num), new SubscriberCallBack<List<ModelNew>>() {

            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝getSearchTopNews＝＝＝＝", t.toString());
                mvpView.onGetNewsListSuccess(t);
            }

            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });
    }

    public void getHistoryTopNews(int page) {
        // The page size is fixed at 10, so callers choose only the page number.
        addSubscription(AppClient.getInstance().getApiService().getHistoryTopNews(page, 10), new SubscriberCallBack<List<ModelNew>>() {


            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝getHistoryTopNews＝＝＝＝", t.toString());
                mvpView.onGetNewsListSuccess(t);
            }

            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });
    }
}
