/*
 * Holds a status code and content whose data list holds ModelAct records; content and data are
 * null when absent.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CollectListResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ModelAct> data;

        public List<ModelAct> getData() {
            return data;
        }
    }
}
