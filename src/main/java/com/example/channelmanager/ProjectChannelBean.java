/*
 * Plain Serializable channel bean, so instances can travel in an Intent or Bundle. The
 * constructors set the name, id and type, and optionally the tab. Setters change the fields
 * afterwards.
 */
package com.example.channelmanager;

import java.io.Serializable;

/**
 * 频道：名称 tname、编号 tid、类型 channelType（"1" 全国站，"2" 区域站）、所在栏 tabType、编辑状态 editStatus。
 */
public class ProjectChannelBean implements Serializable {

    private String tname;
    private String tid;
    private String channelType;
    /**
     * Stays 0 unless it is given to the four-argument constructor or to setTabType.
     */
    private int tabType;
    /**
     * Set only through setEditStatus; it starts at 0.
     */
    private int editStatus;

    public ProjectChannelBean() {
    }

    public ProjectChannelBean(String tname, String tid, String channelType) {
        this.tname = tname;
        this.tid = tid;
        this.channelType = channelType;
    }

    public ProjectChannelBean(String tname, String tid, int tabType, String channelType) {
        // Delegates, so the three shared fields are set in one place.
        this(tname, tid, channelType);
        this.tabType = tabType;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }
}
