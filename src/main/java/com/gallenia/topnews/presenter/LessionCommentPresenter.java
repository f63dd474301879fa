/*
 * Loads lesson comments for an IBaseLessionCommentView by business_id and page. The page size is
 * fixed at 10; the parsed LessionCommentModel goes to onGetLessionCommentSuccess, and any failure
 * goes to onGetLessionCommentError.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.LessionCommentModel;
import com.gallenia.topnews.view.IBaseLessionCommentView;

/**
 * 课堂评论的Presenter
 */
public class LessionCommentPresenter extends BasePresenter<IBaseLessionCommentView> {
    public LessionCommentPresenter(IBaseLessionCommentView mvpView) {
        super(mvpView);
    }

    public void getLessionComment(String business_id,int pageNow) {
        addSubscription(AppClient.getInstance().getApiService().getLessionComment(business_id,pageNow,10), new BaseSubscriberCallBack<LessionCommentModel>() {
            @Override
            protected void onSuccess(LessionCommentModel response) {
                mvpView.onGetLessionCommentSuccess(response);
            }
            @Override
            protected void onError() {
                mvpView.onGetLessionCommentError();
            }
        });
    }
}
