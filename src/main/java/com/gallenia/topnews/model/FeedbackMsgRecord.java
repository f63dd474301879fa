/*
 * Holds a content block with a list of FeedbackMsgModel. It has no code field, so there is no
 * status to check.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class FeedbackMsgRecord {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<FeedbackMsgModel> data;

        public List<FeedbackMsgModel> getData() {
            return data;
        }
    }
}
