// Stand-in for SearchBox's SearchHistoryDB (com.wenwenwen888:searchbox, not served): search keywords in table history(name).
package com.wyt.searchbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDB extends SQLiteOpenHelper {

    private static final String TABLE = "history";

    public SearchHistoryDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public boolean hasHistory(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "name = ?", new String[]{name}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void deleteHistory(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public void insertHistory(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
