/*
 * Flat list entry with an id, title, image, site, start date, pay flag, minimum price, detail URL
 * and ModelNew share data. Everything except share is a String, including ispay and minprice, so
 * callers compare or parse text themselves.
 */
package com.gallenia.topnews.model;

/**
 * 活动（会议）列表条目
 */
public class ModelAct {
    private String infoid;
    private String title;
    private String imageurl;
    private String site;
    private String startdate;
    private String ispay;
    private String minprice;
    private String detailurl;
    private ModelNew.ShareBean share;

    public String getInfoid() {
        return infoid;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getSite() {
        return site;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getIspay() {
        return ispay;
    }

    public String getMinprice() {
        return minprice;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public ModelNew.ShareBean getShare() {
        return share;
    }
}
