/*
 * Declares the cache operations for channel items: add one item, and update, delete, view one or
 * list many records selected by a where clause with its argument values, plus clearing the feed
 * table.
 */
package com.gallenia.topnews.dao;

import android.content.ContentValues;

import com.gallenia.topnews.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem item);

	public boolean updateCache(ContentValues values, String where,
			String[] whereValue);

	public boolean deleteCache(String where, String[] whereValue);

	public Map<String, String> viewCache(String where, String[] whereValue);

	public List<Map<String, String>> listCache(String where, String[] whereValue);

	public void clearFeedTable();

}
