/*
 * Feeds an IAttentionOtherPeopleView with a news list page. getNewsList forwards catid, mode,
 * refresh and page to getTopNews through addSubscription and passes the returned list to the view
 * unchanged; a failed request reaches the view as onGetNewsListError.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.view.IAttentionOtherPeopleView;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 他人关注的人的列表
 */
public class AttenOtherPeoplePresenter extends BasePresenter<IAttentionOtherPeopleView> {
    public AttenOtherPeoplePresenter(IAttentionOtherPeopleView mvpView) {
        super(mvpView);
    }

    public void getSearchTopNews(String keyword, int page) {
    }

    public void getNewsList(String catid, int mode, int refresh, int page) {
        //刷新新闻列表
        addSubscription(AppClient.getInstance().getApiService().getTopNews(catid, mode, refresh, page), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> response) {
                // The response is logged with toString and then handed to the view as it came
                // back.
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", response.toString());
                mvpView.onGetNewsListSuccess(response);
            }


            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });
    }
}
