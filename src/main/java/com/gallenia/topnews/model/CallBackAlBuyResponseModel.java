/*
 * Response holder for bought items. content pairs a list of DataBean rows with one TipsBean. Each
 * DataBean keeps business ids and names, an image string, a ModelNew.ShareBean and a list of tag
 * strings. All fields are read-only and stay null or zero unless filled.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackAlBuyResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;
        /**
         * A single object beside the list, not one per row.
         */
        private TipsBean tips;

        public List<DataBean> getData() {
            return data;
        }

        public TipsBean getTips() {
            return tips;
        }

        public static class DataBean {
            private String business_id;
            private String business_name;
            /**
             * buy_time is the only long field. The class applies no unit or conversion to it.
             */
            private long buy_time;
            private String comment_id;
            private String imageurl;
            /**
             * is_comment and preview are ints, not booleans, so callers compare them against
             * numbers.
             */
            private int is_comment;
            private String master;
            private int preview;
            /**
             * Reuses ModelNew's ShareBean type.
             */
            private ModelNew.ShareBean share;
            /**
             * tag may be null or empty; nothing here gives it a default.
             */
            private List<String> tag;

            public String getBusiness_id() {
                return business_id;
            }

            public String getBusiness_name() {
                return business_name;
            }

            public long getBuy_time() {
                return buy_time;
            }

            public String getComment_id() {
                return comment_id;
            }

            public String getImageurl() {
                return imageurl;
            }

            public int getIs_comment() {
                return is_comment;
            }

            public String getMaster() {
                return master;
            }

            public int getPreview() {
                return preview;
            }

            public ModelNew.ShareBean getShare() {
                return share;
            }

            public List<String> getTag() {
                return tag;
            }
        }

        public static class TipsBean {
            /**
             * is_need is an int and url a plain string.
             */
            private int is_need;
            private String url;

            public int getIs_need() {
                return is_need;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
