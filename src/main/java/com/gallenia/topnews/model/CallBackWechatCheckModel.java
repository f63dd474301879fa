/*
 * Holds a status code and a content block with two strings, next and url. Both are null when the
 * response omits them, so check them before use.
 */
package com.gallenia.topnews.model;

public class CallBackWechatCheckModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String next;
        private String url;

        public String getNext() {
            return next;
        }

        public String getUrl() {
            return url;
        }
    }
}
