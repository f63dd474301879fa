/*
 * Stores lists as Gson JSON strings under a tag in one named private SharedPreferences file and
 * reads them back through DataParse.
 */
package com.gallenia.topnews.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallenia.topnews.tool.DataParse;
import com.google.gson.Gson;

import java.util.List;

/**
 * 以 json 数组形式把 List 存进 SharedPreferences
 */
public class ListDataSave {
    private SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> dataList) {
        if (dataList == null) {
            // A null list is ignored, leaving any stored value in place.
            return;
        }
        preferences.edit().putString(tag, new Gson().toJson(dataList)).commit();
    }

    /**
     * 未存过时返回空 List
     */
    public <T> List<T> getDataList(String tag, Class<T> clazz) {
        // A missing tag passes null to DataParse; the element class is passed because T is erased
        // at runtime.
        return DataParse.getDataList(preferences.getString(tag, null), clazz);
    }

    public void clearData() {
        preferences.edit().clear().commit();
    }
}
