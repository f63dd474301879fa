/*
 * Holds the view and the subscriptions of its requests. addSubscription wraps each Observable with
 * the thread switch and keeps the result in one CompositeSubscription. detachView cancels that
 * subscription along with clearing mvpView.
 */
package com.gallenia.topnews.base;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Requests run on the io scheduler and answer on the main thread. detachView drops the view and
 * cancels every request still running.
 */
public class BasePresenter<V> implements Presenter<V> {

    protected V mvpView;
    /**
     * Created lazily on the first addSubscription, and stays null if no request was made.
     */
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(V mvpView) {
        attachView(mvpView);
    }

    @Override
    public void attachView(V view) {
        this.mvpView = view;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later, so requests added after detachView are cancelled at once.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // subscribeOn keeps the work off the main thread; observeOn lets the subscriber touch
        // views.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
