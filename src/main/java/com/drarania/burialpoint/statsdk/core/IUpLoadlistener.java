/*
 * Receives upload progress: onStart once, onUpLoad before each attempt, and then either onSucess
 * followed by onShowHeaderAndBodyData, or onFailure.
 */
package com.drarania.burialpoint.statsdk.core;

/**
 * 上传过程的回调，由 TcHttpClient 在上传线程上调用。
 */
public interface IUpLoadlistener {

    void onStart();

    void onUpLoad();

    void onSucess();

    void onFailure();

    void onCancell();

    /** 上传成功后给出所发的 header 和 body */
    void onShowHeaderAndBodyData(String header, String body);
}
