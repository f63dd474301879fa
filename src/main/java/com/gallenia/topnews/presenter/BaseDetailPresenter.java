/*
 * Fetches a page of comments for one content item and hands the resulting NewCommentList to an
 * IBaseDetailView.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.NewCommentList;
import com.gallenia.topnews.view.IBaseDetailView;

public class BaseDetailPresenter extends BasePresenter<IBaseDetailView> {
    public BaseDetailPresenter(IBaseDetailView mvpView) {
        super(mvpView);
    }

    /**
     * 获得评论列表
     * @param contentid
     * @param pageNow
     */
    public void getComment(String contentid,int pageNow) {
        // contentid and pageNow go to getNewsComment with a fixed page size of 10.
        addSubscription(AppClient.getInstance().getApiService().getNewsComment(contentid,pageNow,10), new BaseSubscriberCallBack<NewCommentList>() {
            @Override
            protected void onSuccess(NewCommentList response) {
                mvpView.onGetCommentSuccess(response);
            }

            @Override
            protected void onError() {
            }
        });
    }
}
