/*
 * Writes debug messages to Logcat only when StaticsConfig.DEBUG is true; otherwise calls do
 * nothing.
 */
package com.drarania.burialpoint.statsdk.util;

import android.util.Log;

import com.drarania.burialpoint.statsdk.constants.StaticsConfig;

/**
 * SDK 日志，只在 StaticsConfig.DEBUG 时输出。
 */
public class StatLog {

    public static void d(String tag, String msg) {
        if (StaticsConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
