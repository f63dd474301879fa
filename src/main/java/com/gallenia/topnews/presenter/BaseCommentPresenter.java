/*
 * Loads pages of comments into an IBaseCommentView, either for another user's profile or for the
 * current user. Both requests fix the page size at 10 and report through the same
 * onGetCommentSuccess and onGetCommentError callbacks, so the view shows either kind of list the
 * same way.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.BaseSubscriberCallBack;
import com.gallenia.topnews.model.MyCommentModel;
import com.gallenia.topnews.view.IBaseCommentView;

public class BaseCommentPresenter extends BasePresenter<IBaseCommentView> {
    public BaseCommentPresenter(IBaseCommentView mvpView) {
        super(mvpView);
    }

    /**
     * 访问别人个人主页的评论列表
     *
     * @param commentid
     * @param userid
     * @param pageNow
     */
    public void getOtherComment(int commentid,int userid,int pageNow) {
        // The constant 10 is the page size; with pageNow 3 the server is asked for page 3 at 10
        // comments per page.
        addSubscription(AppClient.getInstance().getApiService().getOtherComment(commentid,userid,pageNow,10), new BaseSubscriberCallBack<MyCommentModel>() {
            @Override
            protected void onSuccess(MyCommentModel response) {
                mvpView.onGetCommentSuccess(response);
            }

            @Override
            protected void onError() {
                mvpView.onGetCommentError();
            }
        });
    }

    /**
     * 请求我的评论列表
     * @param pageNow
     */
    public void getMyComment(int pageNow) {
        // Only the page number and size are sent; which user's comments are returned is decided on
        // the server side.
        addSubscription(AppClient.getInstance().getApiService().getMyComment(pageNow,10), new BaseSubscriberCallBack<MyCommentModel>() {
            @Override
            protected void onSuccess(MyCommentModel response) {
                mvpView.onGetCommentSuccess(response);
            }

            @Override
            protected void onError() {
                mvpView.onGetCommentError();
            }
        });
    }


}
