/*
 * Unwraps a ResultResponse by branching on code. Code 0 passes content.data to onSuccess, 4001
 * clears the stored login state and opens the login screen, and any other code shows msg.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SubscriberCallBack<T> extends BaseCallBack<ResultResponse<T>> {

    protected abstract void onSuccess(T t);
    @Override
    protected abstract void onError();


    @Override
    public void onNext(ResultResponse responseModel) {
        if (responseModel.code == 0) {
            // content is dereferenced here, so a code-0 response without content throws instead of
            // reaching onSuccess.
            onSuccess((T) responseModel.content.data);
        } else if(4001==responseModel.code){
            PreferenceUtil.setIsLogin(false);
            PreferenceUtil.setAvatar("");
            PreferenceUtil.setIsAttention(false);
            PreferenceUtil.setToken("");
            PreferenceUtil.setUserId(0);
            PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<>());

            ToastUtils.showCustomToast("登录信息已过期，请重新登录",2,1);
            // Unlike BaseSubscriberCallBack, both failing branches pass the whole response to
            // onFailure before onError, so subclasses can still inspect code and msg.
            onFailure(responseModel);
            onError();
            if(AppManager.getActivity(MainActivity.class)!=null){
                Utils.startActivityFromBottom(AppManager.getActivity(MainActivity.class),LoginActivity.class);
            }
        }else {
            ToastUtils.showToast(responseModel.msg);
            onFailure(responseModel);
            onError();
        }
    }



}
