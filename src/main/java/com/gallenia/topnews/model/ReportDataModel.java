/*
 * Write-only: the class has setters but no getters, so its values leave the object only through
 * reflection-based serialization. Unset strings stay null and unset ints stay 0.
 */
package com.gallenia.topnews.model;

/**
 * 打点上报的数据，Gson序列化后加密作为data字段提交
 */
public class ReportDataModel {
    private String action;
    private String action_type;
    private String page;
    private String tag;
    private int extra;
    /**
     * created is an int, so a caller holding a long must narrow it first, and values above
     * Integer.MAX_VALUE cannot be stored.
     */
    private int created;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
