/*
 * Holds three lists: banners, grid entries and recommendations. IndexBean and RecommendBean extend
 * BannerBean, so every entry in all three lists has a title, image URL and ItemBean, and a caller
 * can treat them all as BannerBean. IndexBean adds ad_id and is_new, and RecommendBean adds a tag.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 我的服务首页：banner、宫格入口、推荐列表
 */
public class MyServiceIndexModel {
    private List<BannerBean> banner;
    private List<IndexBean> index;
    private List<RecommendBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<IndexBean> getIndex() {
        return index;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public static class BannerBean {
        private String title;
        private String image_url;
        private ItemBean item;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public ItemBean getItem() {
            return item;
        }
    }

    public static class IndexBean extends BannerBean {
        private String ad_id;
        /**
         * is_new is a String, not a boolean, and this class assigns no meaning to its values.
         */
        private String is_new;

        public String getAd_id() {
            return ad_id;
        }

        public String getIs_new() {
            return is_new;
        }
    }

    public static class RecommendBean extends BannerBean {
        private String tag;

        public String getTag() {
            return tag;
        }
    }

    /**
     * Has the same fields as ModelNew.ItemBean but is a separate type, so it cannot stand in for
     * it. Its share data uses ModelNew.ShareBean.
     */
    public static class ItemBean {
        private String item_id;
        private String item_type;
        private String item_url;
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
