/*
 * Wraps an int code and a content block whose data list holds ModelNew items, so these entries
 * reuse the general feed item shape. An absent content block leaves getContent returning null.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 我上传的小视频列表
 */
public class MyVideoResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ModelNew> data;

        public List<ModelNew> getData() {
            return data;
        }
    }
}
