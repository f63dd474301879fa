/*
 * Carries an int status code and a content block listing ModelCollege records. Content and data
 * stay null when absent, so check both before iterating.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackCollectListResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ModelCollege> data;

        public List<ModelCollege> getData() {
            return data;
        }
    }
}
