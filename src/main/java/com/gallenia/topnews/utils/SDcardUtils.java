/*
 * Reports whether external storage is currently mounted by comparing its state string.
 */
package com.gallenia.topnews.utils;

import android.os.Environment;

public class SDcardUtils {

    /**
     * SD卡是否挂载
     */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
