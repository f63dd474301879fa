/*
 * Contract for binding a presenter to a view of type V and releasing it again.
 */
package com.gallenia.topnews.base;

public interface Presenter<V> {

    void attachView(V view);
    void detachView();

}
