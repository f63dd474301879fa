/*
 * Wraps a code and a ContentBean. Its DetailBean describes the topic with an id, title,
 * description, thumb list and share data, and list holds the topic's ModelNew items. DetailBean
 * resembles part of ModelNew but is a separate type.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 专题详情：专题信息及专题下的文章列表
 */
public class SpecialDetailModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private DetailBean detail;
        private List<ModelNew> list;

        public DetailBean getDetail() {
            return detail;
        }

        public List<ModelNew> getList() {
            return list;
        }

        public static class DetailBean {
            private String contentid;
            private String title;
            private String desc;
            /**
             * A List here versus an ArrayList in ModelNew.thumb, so copying it into a ModelNew
             * needs a new list or a cast.
             */
            private List<String> thumb;
            private ModelNew.ShareBean share;

            public String getContentid() {
                return contentid;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public List<String> getThumb() {
                return thumb;
            }

            public ModelNew.ShareBean getShare() {
                return share;
            }
        }
    }
}
