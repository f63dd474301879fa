/*
 * Holds a status code and an int points value directly under content, one level shallower than in
 * CallBackReportDataModel.
 */
package com.gallenia.topnews.model;

public class CallBackReportShareModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int points;

        public int getPoints() {
            return points;
        }
    }
}
