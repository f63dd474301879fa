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
            private List<String> thumb;
            private ShareBean share;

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

            public ShareBean getShare() {
                return share;
            }

            public static class ShareBean {
                private String share_title;
                private String share_desc;
                private String share_link;
                private String share_image;

                public String getShare_title() {
                    return share_title;
                }

                public String getShare_desc() {
                    return share_desc;
                }

                public String getShare_link() {
                    return share_link;
                }

                public String getShare_image() {
                    return share_image;
                }
            }
        }
    }
}
