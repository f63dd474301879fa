/*
 * Records analytics events and page stays as JSON rows and uploads them in blocks. Each record is
 * turned into JSON on the caller's thread. Platform's single thread then stores it and runs the
 * count check queued after it, so every storeData finishes before the check that follows it. init
 * must run first: it sets sContext, opens the database and uploads anything left from earlier
 * runs. Page timing keeps one open page in static fields, which the next start or recordPageEnd
 * ends.
 */
package com.drarania.burialpoint.statsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarania.burialpoint.statsdk.constants.NetConfig;
import com.drarania.burialpoint.statsdk.constants.StaticsConfig;
import com.drarania.burialpoint.statsdk.db.helper.StaticsAgent;
import com.drarania.burialpoint.statsdk.service.Platform;
import com.drarania.burialpoint.statsdk.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 统计 SDK 入口：事件和页面时长记录存入数据库，新记录攒够 UPLOAD_COUNT 条（以及 init 时有存货）就整块上传，
 * 上传成功后删除已上传的记录。
 */
public class CYJStatInterface {
    /** 应用退出前可设一个广播 action：下一次上传结束（或无需上传）时发出一次，随后置空 */
    public static String EXIT_APP_ACTION = null;
    /**
     * Threshold for the check that follows each store: a block is sent once at least 10 rows have
     * been stored since the last getDataBlock.
     */
    private static final int UPLOAD_COUNT = 10;
    /**
     * Application context set by init; it is null until then, and store drops records while it is
     * null.
     */
    private static Context sContext;
    /**
     * Key of the open page; null means no page is being timed.
     */
    private static String sPageKey;
    private static String sPageName;
    private static long sPageStart;

    /**
     * 在 Application.onCreate 里调用一次。系统属性 topnews.host（如 "http://127.0.0.1:8089/"）若有，
     * 替换上传地址的 scheme+host+port。
     */
    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an Activity.
        sContext = context.getApplicationContext();
        String host = System.getProperty("topnews.host");
        if (host != null) {
            NetConfig.ONLINE_URL = NetConfig.ONLINE_URL.replaceFirst("^\\w+://[^/?#]+/?", Matcher.quoteReplacement(host));
        }
        CYJCrashHandler.getInstance().init(sContext);
        StaticsAgent.init(sContext);
        // With a threshold of 1, rows left in the database by earlier runs are sent at startup;
        // StaticsAgent.sLastId is still 0 here, so every row counts as new.
        upload(1);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("eventId", eventId);
        event.put("time", System.currentTimeMillis());
        if (params != null) {
            // A null params simply leaves the "params" key out.
            event.put("params", new HashMap<>(params));
        }
        store(StaticsConfig.ENVENT_INFO, event);
    }

    /** 结束当前页面（如有），以 key 为页面 id 开始计时 */
    public static void recordPageStartResetting(Activity activity, String key) {
        // Ending the previous page first means each switch stores exactly one record for the page
        // that was left.
        recordPageEnd();
        sPageKey = key;
        sPageName = activity.getClass().getSimpleName();
        sPageStart = System.currentTimeMillis();
    }

    public static void recordPageEnd() {
        // Without an open page nothing is stored, so a second call in a row does nothing.
        if (sPageKey == null) {
            return;
        }
        long end = System.currentTimeMillis();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageId", sPageKey);
        page.put("pageName", sPageName);
        page.put("startTime", sPageStart);
        page.put("endTime", end);
        // Duration in milliseconds; for example, a start of 1000 and an end of 4500 give 3500.
        page.put("duration", end - sPageStart);
        // The key is cleared before storing, so the same page cannot be recorded twice.
        sPageKey = null;
        store(StaticsConfig.APPACTION_INFO, page);
    }

    private static void store(final String type, Map<String, Object> record) {
        if (sContext == null) {
            return;
        }
        // The record is serialized on the caller's thread, so changing the map afterwards does not
        // affect the stored row.
        final String data = JsonUtil.toJSONString(record);
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                StaticsAgent.storeData(type, data);
            }
        });
        // This check is queued after the store on the same single thread, so the count already
        // includes this row.
        upload(UPLOAD_COUNT);
    }

    private static void upload(final int minCount) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                // getNewCount counts only rows above the id last read by getDataBlock, so rows
                // already read for a block are not counted again.
                if (StaticsAgent.getNewCount() >= minCount) {
                    CYJUpLoadManager.getInstance(sContext).report(JsonUtil.toJSONString(StaticsAgent.getDataBlock()));
                } else {
                    // The action is copied to a local and cleared before broadcasting, so it is
                    // sent once even if later checks also find too few rows.
                    String action = EXIT_APP_ACTION;
                    if (action != null) {
                        EXIT_APP_ACTION = null;
                        sContext.sendBroadcast(new Intent(action));
                    }
                }
            }
        });
    }
}
