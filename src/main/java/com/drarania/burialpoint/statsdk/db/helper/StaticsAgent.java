/*
 * Stores statistics rows in a SQLite table and hands them out for upload. storeData inserts rows.
 * getDataBlock reads every row in id order, groups the rows by type and remembers the largest id
 * in sLastId. deleteData then removes rows up to that id, and getNewCount counts only the rows
 * above it. Because sLastId is the only link between these steps, the read, upload and delete must
 * run in that order on one thread.
 */
package com.drarania.burialpoint.statsdk.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarania.burialpoint.statsdk.constants.StaticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计记录的本地存储：一张表 StaticsConfig.SDK_TABLE_NAME，每行一条记录（type + JSON）。
 * 只在 Platform 的线程上调用。
 */
public class StaticsAgent {
    private static SQLiteOpenHelper sHelper;
    /** 最近一次 getDataBlock 读到的最大 _id，deleteData 删到这里为止 */
    private static long sLastId;

    /**
     * Synchronized and idempotent: later calls keep the first helper. The other methods need init
     * to have run.
     */
    public static synchronized void init(Context context) {
        if (sHelper != null) {
            return;
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "cyj_stats.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids from being reused after deletes, so rows stored later
                // always get ids above sLastId.
                db.execSQL("CREATE TABLE " + StaticsConfig.SDK_TABLE_NAME
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void storeData(String type, String data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        sHelper.getWritableDatabase().insert(StaticsConfig.SDK_TABLE_NAME, null, values);
    }

    /** 上次 getDataBlock 之后新存的条数 */
    public static long getNewCount() {
        // Before any getDataBlock call sLastId is 0, so every row counts.
        return DatabaseUtils.queryNumEntries(sHelper.getReadableDatabase(), StaticsConfig.SDK_TABLE_NAME,
                "_id > ?", new String[]{String.valueOf(sLastId)});
    }

    /** 全部记录按 type 分组：{type: [record, ...]}；没有记录时为 null */
    public static Map<String, List<Object>> getDataBlock() {
        // Rows are ordered by _id, so sLastId ends on the largest id read.
        Cursor c = sHelper.getReadableDatabase().query(StaticsConfig.SDK_TABLE_NAME,
                new String[]{"_id", "type", "data"}, null, null, null, null, "_id");
        Map<String, List<Object>> block = new LinkedHashMap<>();
        try {
            while (c.moveToNext()) {
                // sLastId is updated per row; for example, rows 4, 5 and 9 leave it at 9. Rows
                // (1,event), (2,page) and (3,event) group as {event:[r1,r3], page:[r2]}.
                sLastId = c.getLong(0);
                List<Object> list = block.get(c.getString(1));
                if (list == null) {
                    list = new ArrayList<>();
                    block.put(c.getString(1), list);
                }
                try {
                    // Text that isn't a JSON object is kept as a raw string rather than dropped.
                    list.add(new JSONObject(c.getString(2)));
                } catch (JSONException e) {
                    list.add(c.getString(2));
                }
            }
        } finally {
            c.close();
        }
        // For an empty table the result is null and sLastId stays unchanged.
        return block.isEmpty() ? null : block;
    }

    /** 删除最近一次 getDataBlock 读出（已上传）的记录 */
    public static void deleteData() {
        // Rows stored after the last read have larger ids, so they survive this delete.
        sHelper.getWritableDatabase().delete(StaticsConfig.SDK_TABLE_NAME, "_id <= ?", new String[]{String.valueOf(sLastId)});
    }
}
