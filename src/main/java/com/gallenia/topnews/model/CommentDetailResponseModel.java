/*
 * Holds a status code and a content block of two Strings, content and star. Because star is a
 * String, any numeric use needs parsing.
 */
package com.gallenia.topnews.model;

public class CommentDetailResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String star;

        public String getContent() {
            return content;
        }

        public String getStar() {
            return star;
        }
    }
}
