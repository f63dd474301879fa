/*
 * Requests video news for an IVideoListView from AppClient's API service and hands the request,
 * with a callback, to addSubscription. The callback logs each returned list before passing it to
 * the view.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.view.IVideoListView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class VideoPresenter extends BasePresenter<IVideoListView> {

    public VideoPresenter(IVideoListView mvpView) {
        super(mvpView);
    }

    public void getVideoNewsList(int num, int catid, int category) {
        // num, catid and category go to getVideoNews unchanged.
        addSubscription(AppClient.getInstance().getApiService().getVideoNews(num, catid, category), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", t.toString());
                mvpView.onGetVideoListSuccess(t);
            }

            @Override
            protected void onError() {
                // Failure uses onGetNewsListError, while success uses onGetVideoListSuccess; a
                // view must handle both names.
                mvpView.onGetNewsListError();
            }
        });
    }
}
