/*
 * Base RxJava subscriber for requests: a Throwable is logged with its stack trace and then passed
 * on as the subclass's argument-free onError. Completion does nothing.
 */
package com.gallenia.topnews.base;

import android.util.Log;

import rx.Subscriber;

/**
 * Network and HTTP errors arrive in onError(Throwable) and end in the subclass's onError().
 * onFailure is a hook for a reply with an error code; it does nothing by default.
 */
public abstract class BaseCallBack<T> extends Subscriber<T> {

    protected abstract void onError();

    public void onFailure(ResultResponse response) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseCallBack", "request failed", e);
        onError();
    }
}
