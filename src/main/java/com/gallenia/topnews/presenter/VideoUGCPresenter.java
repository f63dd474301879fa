/*
 * Requests one page of user-uploaded video news for an IVideoListView from AppClient's API service
 * and hands the request, with a callback, to addSubscription. The callback logs each returned
 * list.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.view.IVideoListView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class VideoUGCPresenter extends BasePresenter<IVideoListView> {

    public VideoUGCPresenter(IVideoListView mvpView) {
        super(mvpView);
    }

    public void getVideoUGCNewsList(int nclass, int size, int page) {
        addSubscription(AppClient.getInstance().getApiService().getUgcVideoNews(nclass, 10, page), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> t) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", t.toString());
                // Success and failure reach the same IVideoListView callbacks that VideoPresenter
                // uses, so one view can serve both presenters.
                mvpView.onGetVideoListSuccess(t);
            }

            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });
    }
}
