/*
 * Response wrapper with code, msg and a ContentBean. ContentBean holds the item itself as
 * list_data, share data, the author's space, one ad, tags and a list of related ModelNew items.
 * SpaceBean is the only nested type with a setter, so attof is the one value a caller can change
 * in place after loading.
 */
package com.gallenia.topnews.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章/视频详情：分享信息、作者空间、广告、标签和推荐列表
 */
public class NewsDetailModel {
    private int code;
    private String msg;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * "1"表示文章已下线
         */
        private String sourceDismiss;
        private ModelNew list_data;
        private ShareBean share;
        private SpaceBean space;
        private ADBean ad;
        /**
         * Declared as ArrayList, so getTags gives the concrete list type and the mapper must
         * produce one.
         */
        private ArrayList<String> tags;
        private List<ModelNew> data;

        public String getSourceDismiss() {
            return sourceDismiss;
        }

        public ModelNew getList_data() {
            return list_data;
        }

        public ShareBean getShare() {
            return share;
        }

        public SpaceBean getSpace() {
            return space;
        }

        public ADBean getAd() {
            return ad;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public List<ModelNew> getData() {
            return data;
        }

        /**
         * Adds nothing to ModelNew.ShareBean, so an instance can be passed wherever that type is
         * expected.
         */
        public static class ShareBean extends ModelNew.ShareBean {
        }

        public static class SpaceBean {
            private String spaceid;
            private String name;
            private String photo;
            private String desc;
            private String symbiosis;
            /**
             * attof is a raw int whose values this class does not interpret. setAttof stores
             * whatever value it is given.
             */
            private int attof;

            public String getSpaceid() {
                return spaceid;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getDesc() {
                return desc;
            }

            public String getSymbiosis() {
                return symbiosis;
            }

            public int getAttof() {
                return attof;
            }

            public void setAttof(int attof) {
                this.attof = attof;
            }
        }

        public static class ADBean {
            private String contentid;
            /**
             * thumb is a List here, while ModelNew.thumb is an ArrayList, so assigning across
             * needs a copy or cast.
             */
            private List<String> thumb;
            private ItemBean item;

            public String getContentid() {
                return contentid;
            }

            public List<String> getThumb() {
                return thumb;
            }

            public ItemBean getItem() {
                return item;
            }

            /**
             * Another copy of the item shape. Its share field resolves to the enclosing
             * ContentBean.ShareBean, which is a subtype of ModelNew.ShareBean.
             */
            public static class ItemBean {
                private String item_id;
                private String item_type;
                private String item_url;
                private ShareBean share;

                public String getItem_id() {
                    return item_id;
                }

                public String getItem_type() {
                    return item_type;
                }

                public String getItem_url() {
                    return item_url;
                }

                public ShareBean getShare() {
                    return share;
                }
            }
        }
    }
}
