/*
 * Loads one page of the service index for an IMyServiceListView. The request comes from
 * AppClient's API service and goes, with a callback, to addSubscription from BasePresenter. On
 * success the callback logs the model and passes it to onGetServiceListSuccess. On failure it
 * calls onGetServiceListError, which carries no error details.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.MyServiceIndexModel;
import com.gallenia.topnews.view.IMyServiceListView;
import com.orhanobut.logger.Logger;

public class MyServiceIndexPresenter extends BasePresenter<IMyServiceListView> {

    public MyServiceIndexPresenter(IMyServiceListView mvpView) {
        super(mvpView);
    }

    public void getMyServiceIndexList(int page) {
        addSubscription(AppClient.getInstance().getApiService().getMyServiceIndexList(page), new BaseSubscriberCallBack<MyServiceIndexModel>() {

            @Override
            protected void onSuccess(MyServiceIndexModel t) {
                Logger.i("＝＝＝＝MyServiceIndexPresenter＝＝＝＝", t.toString());
                mvpView.onGetServiceListSuccess(t);
            }

            @Override
            protected void onError() {
                mvpView.onGetServiceListError();
            }
        });
    }
}
