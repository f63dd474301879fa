/*
 * Loads the detail of one lesson by its business_id and reports to an ILessionDetailView: the
 * parsed LessionDetailModel goes to onGetLessionSuccess, and any failure goes to
 * onGetLessionError.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.LessionDetailModel;
import com.gallenia.topnews.view.ILessionDetailView;

/**
 * 课堂的详情
 */
public class CollegeLessionDetailPresenter extends BasePresenter<ILessionDetailView> {
    public CollegeLessionDetailPresenter(ILessionDetailView mvpView) {
        super(mvpView);
    }
    public void getCollegeLessionDetail(String business_id) {
        addSubscription(AppClient.getInstance().getApiService().getCollegeLessionDetail(business_id), new BaseSubscriberCallBack<LessionDetailModel>() {
            @Override
            protected void onSuccess(LessionDetailModel response) {
                mvpView.onGetLessionSuccess(response);
            }
            @Override
            protected void onError() {
                mvpView.onGetLessionError();
            }
        });
    }
}
