/*
 * Reads and writes the channel table through SQLHelper. Every read goes through query, which
 * returns rows ordered by orderId as maps from column name to string value. Writes return whether
 * SQLite reported success.
 */
package com.gallenia.topnews.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallenia.topnews.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的读写。查询结果按 orderId 排序，每行是列名到值的映射。
 */
public class ChannelDao implements ChannelDaoInface {

    private SQLHelper helper;

    public ChannelDao(SQLHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.ID, item.getId());
        values.put(SQLHelper.NAME, item.getName());
        values.put(SQLHelper.ORDERID, item.getOrderId());
        values.put(SQLHelper.SELECTED, item.getSelected());
        // insert returns -1 on failure, which becomes false. Nothing stops duplicate channel ids.
        return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public boolean updateCache(ContentValues values, String where, String[] whereValue) {
        // True only when at least one row matched and changed.
        return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, where, whereValue) > 0;
    }

    @Override
    public boolean deleteCache(String where, String[] whereValue) {
        return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, where, whereValue) > 0;
    }

    @Override
    public Map<String, String> viewCache(String where, String[] whereValue) {
        // The limit "1" fetches only the first row by orderId.
        List<Map<String, String>> list = query(where, whereValue, "1");
        // Returns an empty map, never null, when no row matches.
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public List<Map<String, String>> listCache(String where, String[] whereValue) {
        // A null where returns every row.
        return query(where, whereValue, null);
    }

    @Override
    public void clearFeedTable() {
        // A null where clause deletes all rows.
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }

    private List<Map<String, String>> query(String where, String[] whereValue, String limit) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Null columns select all of them, _id included. Rows are sorted ascending by orderId.
        Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, where, whereValue, null, null, SQLHelper.ORDERID, limit);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString turns integer columns into text, which is why callers use
                    // parseInt. SQL NULLs stay null.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
