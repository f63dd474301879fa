/*
 * Unwraps a BaseResultResponse by branching on code. Code 0 passes content to onSuccess, and 4001
 * clears the stored login state and opens the login screen. Any other code shows msg and calls
 * onError.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSubscriberCallBack<T> extends BaseCallBack<BaseResultResponse<T>> {

    protected abstract void onSuccess(T t);

    @Override
    protected abstract void onError();


    @Override
    public void onNext(BaseResultResponse responseModel) {

        // Content is cast to T without a check, so a null content with code 0 reaches onSuccess as
        // null.
        if (responseModel.code == 0) {
            onSuccess((T) responseModel.content);
        } else if(4001==responseModel.code){
            PreferenceUtil.setIsLogin(false);
            PreferenceUtil.setAvatar("");
            PreferenceUtil.setIsAttention(false);
            PreferenceUtil.setToken("");
            PreferenceUtil.setUserId(0);
            PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<>());
            ToastUtils.showCustomToast("登录信息已过期，请重新登录",2,1);
            // onError runs before the login screen opens, so subclasses finish their own cleanup
            // first.
            onError();
            // The login screen is started only while AppManager still holds a MainActivity;
            // otherwise the state is cleared and nothing is shown beyond the toast.
            if(AppManager.getActivity(MainActivity.class)!=null){
                Utils.startActivityFromBottom(AppManager.getActivity(MainActivity.class),LoginActivity.class);
            }
        }else {
            ToastUtils.showToast(responseModel.msg);
            onError();
        }
    }


}
