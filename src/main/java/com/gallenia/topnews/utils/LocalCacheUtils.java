/*
 * Keeps JSON strings in a 10 MB DiskLruCache in the cache dir's "data" folder, keyed by the MD5 of
 * a name. Every public method opens the shared cache on demand and swallows IOException, so it
 * answers null or false, or does nothing.
 */
package com.gallenia.topnews.utils;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.gallenia.topnews.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 列表数据的磁盘缓存（DiskLruCache，key 取 MD5），存 json 字符串
 */
public class LocalCacheUtils {
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static DiskLruCache diskLruCache;

    private static synchronized DiskLruCache getCache() throws IOException {
        // The cache is reopened when it is null or closed, so closing it elsewhere does not break
        // later calls.
        if (diskLruCache == null || diskLruCache.isClosed()) {
            File dir = new File(BaseApplication.getInstance().getCacheDir(), "data");
            // With the version code as appVersion, DiskLruCache drops old entries after an app
            // update; valueCount 1 means each entry holds one string at index 0.
            diskLruCache = DiskLruCache.open(dir, CommonUtils.getVersionCode(), 1, MAX_SIZE);
        }
        return diskLruCache;
    }

    private static String key(String name) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            // %032x left-pads with zeros, so every key is 32 lowercase hex characters; if MD5 or
            // UTF-8 is unavailable, the name's hashCode is used instead.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return String.valueOf(name.hashCode());
        }
    }

    public static String getLocalCache(String name) {
        try {
            DiskLruCache.Value value = getCache().get(key(name));
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasCacheFile(String name) {
        try {
            return getCache().get(key(name)) != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeCache(String name) {
        try {
            getCache().remove(key(name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDiskLruCache(String name, String value) {
        try {
            DiskLruCache.Editor editor = getCache().edit(key(name));
            // edit returns null while the entry is already being edited, and the write is then
            // skipped.
            if (editor != null) {
                editor.set(0, value);
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
