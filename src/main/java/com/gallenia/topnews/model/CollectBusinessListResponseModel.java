/*
 * Same shape as CallBackBusinessListModel, a status code and content with a ModelBusiness data
 * list, yet the two types aren't interchangeable.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CollectBusinessListResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ModelBusiness> data;

        public List<ModelBusiness> getData() {
            return data;
        }
    }
}
