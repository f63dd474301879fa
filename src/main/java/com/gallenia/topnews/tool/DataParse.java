/*
 * Converts JSON text into model lists and a single article, and writes news lists back as JSON
 * through LocalCacheUtils. Each list reader expects a top-level JSON array and maps each element
 * to the requested class with a new Gson. The single-article reader instead looks up a property
 * named by the article id.
 */
package com.gallenia.topnews.tool;

import android.text.TextUtils;

import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.utils.LocalCacheUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:   Model Bean解析工具
 */

public class DataParse {

    public static <T> List<T> getNewsCacheList(String cacheFolderName, Class<T> clazz) {
        List<T> datalist = new ArrayList<T>();
        String strJson = LocalCacheUtils.getLocalCache(cacheFolderName);
        // Missing or empty cached text yields an empty list rather than null. In Gson,
        // getAsJsonArray throws IllegalStateException if the text is not an array.
        if (!TextUtils.isEmpty(strJson)) {
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement elem : array) {
                datalist.add(new Gson().fromJson(elem, clazz));
            }
        }
        return datalist;
    }

    public static <T> List<T> getDataList(String strJson, Class<T> clazz) {
        List<T> datalist = new ArrayList<T>();
        // Only null is skipped here; unlike getNewsCacheList, empty text is not checked first.
        if (strJson != null) {
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement elem : array) {
                datalist.add(new Gson().fromJson(elem, clazz));
            }
        }
        return datalist;
    }

    public static ModelNew getNewsDetail(String result, String articleId) {
        JSONObject jsonObject = null;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);
                // Expects an object keyed by article id: for {"123":{...}} with articleId "123",
                // the inner object becomes the ModelNew. A null result, malformed JSON or a
                // missing key returns null.
                String detail = jsonObject.getJSONObject(articleId).toString();
                Gson gson = new Gson();
                return gson.fromJson(detail, ModelNew.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveCache(String url, List<ModelNew> datalist) {
        // Removes any existing entry for url, then stores the list under url as a JSON array.
        if (LocalCacheUtils.hasCacheFile(url)) LocalCacheUtils.removeCache(url);
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        LocalCacheUtils.setDiskLruCache(url, strJson);
    }
}
