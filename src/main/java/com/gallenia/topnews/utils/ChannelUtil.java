/*
 * Reads a channel name from the installed APK by scanning its zip entries for the first name
 * starting with META-INF/channel_ and keeping the rest of that name. The result is cached in a
 * static field after the first call. This includes the empty string when no entry matches or
 * reading fails.
 */
package com.gallenia.topnews.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：打包时写入 apk 的 META-INF/channel_xxx 空文件，读不到返回空串
 */
public class ChannelUtil {
    private static final String CHANNEL_PREFIX = "META-INF/channel_";
    private static String channel;

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        // Set before reading, so a failure still leaves a cached empty result that later calls
        // return without trying again.
        channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // An entry named META-INF/channel_abc gives abc.
                    channel = name.substring(CHANNEL_PREFIX.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(zipFile);
        }
        return channel;
    }
}
