/*
 * Response model for the college page banners: a status code and message plus a list of Banner
 * entries, each pointing to an Item that carries its own Share details.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;
import java.util.List;

/**
 * 校园课堂的banner模型
 */

public class ModelCollegeBanner {
    public int code;
    public String msg;
    public List<Banner> content;

    /**
     * Banner, Item and Share implement Serializable, so a single banner can be put into a Bundle
     * or Intent extra; the outer response class does not.
     */
    public static class Banner implements Serializable {
        public String tag;
        public String title;
        public String image_url;
        public Item item;
        public String is_new;
        public String ad_id;

        public static class Item implements Serializable{
            public String item_url;
            public String item_type;
            public String item_id;
            public Share share;


            public static class Share implements Serializable {
                public String share_link;
                public String share_desc;
                public String share_title;
                public String share_image;
            }
        }
    }
}
