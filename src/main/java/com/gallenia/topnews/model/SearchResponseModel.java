/*
 * Wraps a code plus two separate result lists: ModelNew items and AttentionModel items. Either
 * list can be null when its key is absent, independently of the other.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 搜索结果：文章列表及匹配的可关注对象
 */
public class SearchResponseModel {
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
        private List<AttentionModel> space;

        public List<ModelNew> getData() {
            return data;
        }

        public List<AttentionModel> getSpace() {
            return space;
        }
    }
}
