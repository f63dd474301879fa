package com.gallenia.topnews.model;

/**
 * Account-binding response: an int code plus a ContentBean with four string fields, mobile, qzone,
 * weibo and weixin.
 */
public class CallBackAccountSafeModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * All four are plain strings, with no format check and no default, so each stays null
         * unless filled.
         */
        private String mobile;
        private String qzone;
        private String weibo;
        private String weixin;

        public String getMobile() {
            return mobile;
        }

        public String getQzone() {
            return qzone;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
