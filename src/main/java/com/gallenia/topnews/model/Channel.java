/*
 * Holds one row of an editable channel list as public mutable fields that callers read and write
 * directly.
 */
package com.gallenia.topnews.model;

/**
 * 频道编辑列表的一项：itemType 1、2 为标题行，3 为我的频道，4 为推荐频道
 */
public class Channel {
    public int itemType;
    public int channelId;
    public String channelName;
    public int orderId;
    public int selected;

    /**
     * Leaves channelId, orderId and selected at 0, so it fits rows that need only a type and a
     * name.
     */
    public Channel(int itemType, String channelName) {
        this.itemType = itemType;
        this.channelName = channelName;
    }

    public Channel(int itemType, int channelId, String channelName, int orderId, int selected) {
        this(itemType, channelName);
        this.channelId = channelId;
        this.orderId = orderId;
        this.selected = selected;
    }
}
