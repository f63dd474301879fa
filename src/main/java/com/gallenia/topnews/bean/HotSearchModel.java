/*
 * Holds the hot-search response. Its entries use the search-box library's ChannelItem, not this
 * package's bean of the same name.
 */
package com.gallenia.topnews.bean;

import com.wyt.searchbox.custom.ChannelItem;

import java.util.List;

/**
 * 搜索页热门搜索（UserService.getHotSearch的返回）：content 为热词，存入 TopNewsData.hotNews
 */
public class HotSearchModel {
    private int code;
    private List<ChannelItem> content;

    public int getCode() {
        return code;
    }

    public List<ChannelItem> getContent() {
        return content;
    }
}
