/*
 * Holds a status code and a points value nested under content.change. Reading it as
 * getContent().getChange().getPoints() throws NullPointerException if either level is missing, and
 * an absent points reads as 0.
 */
package com.gallenia.topnews.model;

public class CallBackReportDataModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private ChangeBean change;

        public ChangeBean getChange() {
            return change;
        }

        public static class ChangeBean {
            private int points;

            public int getPoints() {
                return points;
            }
        }
    }
}
