/*
 * Holds a parsed response with an int status code and a content block made of banner entries and a
 * list of ModelBusiness records. No field has a setter and no constructor assigns one, so values
 * arrive only through reflection-based deserialization. Anything absent stays 0 or null, so
 * callers must null-check content and both lists before use.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackBusinessIndexModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<BannerBean> banner;
        private List<ModelBusiness> star;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ModelBusiness> getStar() {
            return star;
        }

        public static class BannerBean {
            private String image_url;
            private ItemBean item;
            private String title;

            public String getImage_url() {
                return image_url;
            }

            public ItemBean getItem() {
                return item;
            }

            public String getTitle() {
                return title;
            }

            public static class ItemBean {
                private String item_id;
                private String item_type;
                private String item_url;
                /**
                 * Share data reuses ModelNew.ShareBean, so a change to that class changes what
                 * this banner item can hold.
                 */
                private ModelNew.ShareBean share;

                public String getItem_id() {
                    return item_id;
                }

                public String getItem_type() {
                    return item_type;
                }

                public String getItem_url() {
                    return item_url;
                }

                public ModelNew.ShareBean getShare() {
                    return share;
                }
            }
        }
    }
}
