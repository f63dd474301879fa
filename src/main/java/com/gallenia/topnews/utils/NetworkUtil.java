/*
 * Answers whether the device has a network connection by delegating to CommonUtils.
 */
package com.gallenia.topnews.utils;

import android.content.Context;

public class NetworkUtil {

    /**
     * 检查是否有网络连接
     */
    public static boolean isConnected(Context context) {
        return CommonUtils.isConnected(context);
    }
}
