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
    private ShareBean share;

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

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        private String share_title;
        private String share_desc;
        private String share_link;
        private String share_image;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getShare_image() {
            return share_image;
        }
    }
}
