/*
 * An immutable row of the channel table, passed between ChannelManage and ChannelDao. To change
 * orderId or selected, ChannelManage.save builds a fresh instance rather than changing this one.
 */
package com.gallenia.topnews.bean;

/**
 * 数据库中的一个频道：selected 为 1 表示在"我的频道"，orderId 为其中的顺序
 */
public class ChannelItem {

    private int id;
    private String name;
    private int orderId;
    private int selected;

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getSelected() {
        return selected;
    }
}
