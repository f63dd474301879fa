/*
 * Holds a response with a status code and a content block of banners plus two ModelCollege lists,
 * best_lesson and test_lesson. The item, item_id, item_url and share fields are public and can be
 * read directly, while item_type is private and reached only through its getter.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackCollegeIndexModel_v3 {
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
        private List<ModelCollege> best_lesson;
        private List<ModelCollege> test_lesson;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ModelCollege> getBest_lesson() {
            return best_lesson;
        }

        public List<ModelCollege> getTest_lesson() {
            return test_lesson;
        }

        public static class BannerBean {
            private String image_url;
            public ItemBean item;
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
                public String item_id;
                private String item_type;
                public String item_url;
                /**
                 * ShareBean here is a local class, not ModelNew.ShareBean, so share data from this
                 * model can't be passed where that type is expected without copying it field by
                 * field.
                 */
                public ShareBean share;

                public String getItem_type() {
                    return item_type;
                }

                public static class ShareBean {
                    public String share_desc;
                    public String share_image;
                    public String share_link;
                    public String share_title;
                }
            }
        }
    }
}
