/*
 * Requests lists of ModelBusiness items for an IBusinessListView in three ways: by category, city
 * and investment filters, by keyword search, or by an arbitrary parameter map. Every request
 * passes the page number through to the API service and is registered with addSubscription. All
 * three share one rule: a null list is reported as onGetBusinessListError, while any non-null
 * list, even an empty one, goes to onGetBusinessListSuccess.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.view.IBusinessListView;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

public class BusinessListPresenter extends BasePresenter<IBusinessListView> {
    public BusinessListPresenter(IBusinessListView mvpView) {
        super(mvpView);
    }

    /**
     * 获得商机的列表数据
     */
    public void getBusinessList(String cate_id,String city_id,String invest,int page){
        // The filter values are sent to getBusinessList as strings in the order cate_id, city_id,
        // invest, then page.
        addSubscription(AppClient.getInstance().getApiService().getBusinessList(cate_id, city_id, invest, page), new SubscriberCallBack<List<ModelBusiness>>() {
            @Override
            protected void onSuccess(List<ModelBusiness> response) {
                Logger.i("＝＝＝＝BusinessListPresenter＝＝＝＝", String.valueOf(response));
                // Turning null into an error keeps the view from ever receiving a null list.
                if (response==null){
                    mvpView.onGetBusinessListError();
                }else {
                    mvpView.onGetBusinessListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetBusinessListError();
            }
        });
    }

    /**
     * 根据关键字，搜索商机列表
     */
    public void searchBusinessList(String keyword,int page){
        // A search sends only the keyword and page; the category, city and investment filters are
        // not applied.
        addSubscription(AppClient.getInstance().getApiService().searchBusinessList(keyword, page), new SubscriberCallBack<List<ModelBusiness>>() {
            @Override
            protected void onSuccess(List<ModelBusiness> response) {
                Logger.i("＝＝＝＝BusinessListPresenter＝＝＝＝", String.valueOf(response));
                if (response==null){
                    mvpView.onGetBusinessListError();
                }else {
                    mvpView.onGetBusinessListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetBusinessListError();
            }
        });
    }

    /**
     * The map's keys and values are passed as they stand; the caller must build whatever filter
     * names the endpoint expects.
     */
    public void getBusinessNewList(Map<String,String> map,int page){
        addSubscription(AppClient.getInstance().getApiService().getBusinessNewList(map,page), new SubscriberCallBack<List<ModelBusiness>>() {
            @Override
            protected void onSuccess(List<ModelBusiness> response) {
                Logger.i("＝＝＝＝BusinessListPresenter＝＝＝＝", String.valueOf(response));
                if (response==null){
                    mvpView.onGetBusinessListError();
                }else {
                    mvpView.onGetBusinessListSuccess(response);
                }
            }


            // A failed request ends the same way as a null list, so the view has one error path
            // for all three requests.
            @Override
            protected void onError() {
                mvpView.onGetBusinessListError();
            }
        });
    }

}
