/*
 * Runs SDK tasks on one shared background thread, one at a time and in the order submitted, so
 * storing, counting, reading, uploading and deleting never overlap.
 */
package com.drarania.burialpoint.statsdk.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的后台线程：存库、读库、上传、删除都排在这一个线程上依次执行。
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
