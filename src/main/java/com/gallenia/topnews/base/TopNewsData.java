/*
 * Keeps app-wide shared state in static collections: per-comment reply and support counts and
 * flags, news refresh flags, hot-news items, interest channels and joined hot keywords. Because
 * every field is static, all callers of the singleton's methods and of the static joinHots
 * accessors share the same collections. Support counts and support flags are also persisted
 * through PreferenceUtil, while the other collections live only in memory.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.utils.PreferenceUtil;
import com.example.channelmanager.ProjectChannelBean;
import com.wyt.searchbox.custom.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进行数据共享
 */
public class TopNewsData {

	private static volatile TopNewsData instance;

	public static ConcurrentHashMap<Integer, Integer> commentReplysCount = new ConcurrentHashMap<>();
	public static ConcurrentHashMap<Integer, Boolean> isAddReplys = new ConcurrentHashMap<>();
	public static ConcurrentHashMap<Integer, Integer> commentSupportsCount = new ConcurrentHashMap<>();
	public static ConcurrentHashMap<Integer, Boolean> isAddSupports = new ConcurrentHashMap<>();
	public static ConcurrentHashMap<String, Boolean> isRefreshNews = new ConcurrentHashMap<>();
	public static List<ChannelItem> hotNews = new ArrayList<>();//资讯里的热点
	/**
	 * Declared as HashMap but built as LinkedHashMap, so iteration follows the order in which keys
	 * were first put.
	 */
	public static HashMap<String,ProjectChannelBean> isInterestChannel = new LinkedHashMap<>();//记录感兴趣的分类

	public static List<String> joinHots = new ArrayList<>();


	private TopNewsData() {
	}

	public synchronized static TopNewsData getInstance() {
		if (instance == null) {
			synchronized (TopNewsData.class) {
				if (instance == null) {
					instance = new TopNewsData();
				}
			}
		}
		return instance;
	}

	/**
	 * A count must be set for the id first; for an absent id get returns null, and unboxing it to
	 * int throws NullPointerException.
	 */
	public int getCommentReplysCount(int id) {
		return commentReplysCount.get(id);
	}

	public void setCommentReplysCount(int id, int count) {
		commentReplysCount.put(id, count);
	}

	/**
	 * Replaces the in-memory map with the stored one whenever PreferenceUtil returns a non-null
	 * map, so reads follow persisted values; an absent id still unboxes null.
	 */
	public int getCommentSupportsCount(int id) {
		if (PreferenceUtil.loadCommentSupportsCount() != null) {
			commentSupportsCount = PreferenceUtil.loadCommentSupportsCount();
		}
		return commentSupportsCount.get(id);
	}

	/**
	 * Loads the stored map first so the put lands on the persisted entries, then saves the whole
	 * map; e.g. stored {5=2} plus setCommentSupportsCount(7, 1) saves {5=2, 7=1}.
	 */
	public void setCommentSupportsCount(int id, int count) {
		if (PreferenceUtil.loadCommentSupportsCount() != null) {
			commentSupportsCount = PreferenceUtil.loadCommentSupportsCount();
		}
		commentSupportsCount.put(id, count);
		PreferenceUtil.saveCommentSupportsCount(commentSupportsCount);
	}

	public Boolean getIsAddReply(int id) {
		return isAddReplys.get(id);
	}

	public void setIsAddReply(int id, boolean bol) {
		isAddReplys.put(id, bol);
	}

	public Boolean getIsAddSupports(int id) {
		if (PreferenceUtil.loadIsAddSupports() != null) {
			isAddSupports = PreferenceUtil.loadIsAddSupports();
		}
		return isAddSupports.get(id);
	}

	public void setIsAddSupports(int id, boolean bol) {
		if (PreferenceUtil.loadIsAddSupports() != null) {
			isAddSupports = PreferenceUtil.loadIsAddSupports();
		}
		isAddSupports.put(id, bol);
		PreferenceUtil.saveIsAddSupports(isAddSupports);
	}

	public Boolean getIsRefreshNews(String key) {
		return isRefreshNews.get(key);
	}

	public void setIsRefreshNews(String key, boolean bol) {
		isRefreshNews.put(key, bol);
	}

	public void clearReplys() {
		isAddReplys.clear();
	}

	/**
	 * Empties only the in-memory map; the saved copy stays, and the next support-flag getter or
	 * setter reloads it when it is non-null.
	 */
	public void clearSupports() {
		isAddSupports.clear();
	}

	public void clearRefreshNews() {
		isRefreshNews.clear();
	}

	/**
	 * Keeps the given list itself, so a later clearHotNews empties the caller's list as well.
	 */
	public void setHotNews(List<ChannelItem> string){
		hotNews=string;
	}

	public List<ChannelItem> getHotNews(){
		return hotNews;
	}

	public void clearHotNews(){
		hotNews.clear();
	}


	public ProjectChannelBean getInterestChannel(String key) {
		return isInterestChannel.get(key);
	}

	public void setIsInterestChannel(String key, ProjectChannelBean bean) {
		isInterestChannel.put(key, bean);


	}

	public void removeInterestChannel(String key) {
		isInterestChannel.remove(key);
	}

	public static List<String> getJoinHots() {
		return joinHots;
	}

	public static void setJoinHots(List<String> joinHots) {
		TopNewsData.joinHots = joinHots;
	}

	public void clearJoinHots(){
		joinHots.clear();
	}
}
