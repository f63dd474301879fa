/*
 * Loads pages of ModelCollege items for an ICollegeListView and reports a null list or a failed
 * request as onGetCollegeListError. On page 1 it also asks the hosting activity to reload its
 * banner, so a pull-to-refresh updates both the list and the banner.
 */
package com.gallenia.topnews.presenter;

import android.app.Activity;
import android.util.Log;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.ui.activity.CollegeListActivity;
import com.gallenia.topnews.view.ICollegeListView;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 校园创业的List
 */
public class CollegeListPresenter extends BasePresenter<ICollegeListView> {
    public CollegeListPresenter(ICollegeListView mvpView) {
        super(mvpView);
    }

    /**
     * For page 1, activity must be a CollegeListActivity, or the cast below throws
     * ClassCastException; for other pages it is not used.
     */
    public void getCollegesNewList(int page,Activity activity) {
        // Logs the requested page number.
        Log.i("getCollegesNewList", "page : " + page);
        addSubscription(AppClient.getInstance().getApiService().getCollegeNewList(page), new SubscriberCallBack<List<ModelCollege>>() {
            @Override
            protected void onSuccess(List<ModelCollege> response) {
                Logger.i("＝＝＝＝getCollegesNewList＝＝＝＝", String.valueOf(response));
                if (response == null) {
                    mvpView.onGetCollegeListError();
                } else {
                    mvpView.onGetCollegeListSuccess(response);
                }
            }


            @Override
            protected void onError() {
                mvpView.onGetCollegeListError();
            }
        });
        // 第一页时同时刷新banner
        if (page==1){
            ((CollegeListActivity)activity).requestBannerData();
        }
    }
}
