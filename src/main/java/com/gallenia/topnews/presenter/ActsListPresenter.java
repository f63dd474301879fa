/*
 * Requests lists of ModelAct items for an IActsListView in three ways: by category, time, price
 * and city ids, by keyword search, or by an arbitrary parameter map. Each call hands an API
 * observable and a SubscriberCallBack to addSubscription, passing the page number straight
 * through. All three report through the same pair of view callbacks, so the view cannot tell which
 * request a result came from.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.view.IActsListView;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

public class ActsListPresenter extends BasePresenter<IActsListView> {
    public ActsListPresenter(IActsListView mvpView) {
        super(mvpView);
    }

    /**
     * 获得路演的列表数据
     */
    public void getActsList(String cate_id,String time_id,String price_id,String city_id,int page){
        // The four filter ids go to getActList as strings in the order given, with page last.
        addSubscription(AppClient.getInstance().getApiService().getActList(cate_id, time_id, price_id, city_id,page), new SubscriberCallBack<List<ModelAct>>() {
            @Override
            protected void onSuccess(List<ModelAct> response) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", String.valueOf(response));
                // A null list counts as a failure, so onGetActsListSuccess only receives non-null
                // lists, although they may be empty.
                if (response==null){
                    mvpView.onGetActsListError();
                }else {
                    mvpView.onGetActsListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetActsListError();
            }
        });
    }

    /**
     * 根据关键字，搜索路演列表
     */
    public void searchActsList(String keyword,int page){
        // Only the keyword and page are sent; the category, time, price and city filters play no
        // part in a search.
        addSubscription(AppClient.getInstance().getApiService().searchActsList(keyword, page), new SubscriberCallBack<List<ModelAct>>() {
            @Override
            protected void onSuccess(List<ModelAct> response) {
                Logger.i("＝＝＝＝BusinessListPresenter＝＝＝＝", String.valueOf(response));
                if (response==null){
                    mvpView.onGetActsListError();
                }else {
                    mvpView.onGetActsListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetActsListError();
            }
        });
    }

    /**
     * The map's entries are forwarded to getActNewList as given, with page as a separate argument;
     * building the filter keys is up to the caller.
     */
    public void getActsNewList(Map<String,String> map,int page){
        addSubscription(AppClient.getInstance().getApiService().getActNewList(map,page), new SubscriberCallBack<List<ModelAct>>() {
            @Override
            protected void onSuccess(List<ModelAct> response) {
                Logger.i("＝＝＝＝getActsNewList＝＝＝＝", String.valueOf(response));
                // Same rule as the other two requests: null means error, anything else, including
                // an empty list, means success.
                if (response==null){
                    mvpView.onGetActsListError();
                }else {
                    mvpView.onGetActsListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetActsListError();
            }
        });
    }

}
