/*
 * Fetches one comment's detail page, ten entries at a time, by comment_id and page, and reports
 * the CommentDetailModel or the error to an ICommentDetailView.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.CommentDetailModel;
import com.gallenia.topnews.view.ICommentDetailView;

/**
 * 我的评论详情评论
 */
public class CommentDetailPresenter extends BasePresenter<ICommentDetailView> {
    public CommentDetailPresenter(ICommentDetailView mvpView) {
        super(mvpView);
    }


    public void getCommentDetail(String comment_id,int page) {
        addSubscription(AppClient.getInstance().getApiService().getCommentDetail(comment_id,page,10), new BaseSubscriberCallBack<CommentDetailModel>() {
            @Override
            protected void onSuccess(CommentDetailModel response) {
                mvpView.onGetCommentSuccess(response);
            }
            @Override
            protected void onError() {
                mvpView.onGetCommentError();
            }
        });
    }
}
