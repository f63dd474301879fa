/*
 * Plain data holder whose only content is one nested object with four strings exposed through
 * getters. No setters or constructors are shown, so any value that is never populated reads as
 * null.
 */
package com.gallenia.topnews.model;

/**
 * 加盟项目详情（留言页顶部展示）
 */
public class ZuiDetailResponseModel {
    /**
     * Null until populated, so callers must check getContent() before reading any field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String imageurl;
        private String desc;
        private String invest;
        private String back;

        public String getImageurl() {
            return imageurl;
        }

        public String getDesc() {
            return desc;
        }

        public String getInvest() {
            return invest;
        }

        public String getBack() {
            return back;
        }
    }
}
