/*
 * One item class serves many feed item kinds. The model string tells them apart, and each kind
 * fills only the fields it needs. Fields are public, with getters, and setters for catid, model,
 * title, published and comments. ShareBean and ItemBean are reused or mirrored by many other
 * models in this package. Serializing an instance also requires AttentionModel and the runtime
 * thumb and list objects to be serializable, because none of those fields is transient.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表条目（文章、视频、组图、专题、关注、广告等，按model区分）
 */
public class ModelNew implements Serializable {
    public String contentid;
    public int catid;
    public String model;
    public String title;
    public String url;
    public String source;
    public String author;
    public String desc;
    public String term_desc;
    /**
     * Declared as ArrayList, so getThumb returns the concrete type and a mapper must create one.
     */
    public ArrayList<String> thumb;
    public long published;
    public int comments;
    public int duration;
    public int pv;
    public int status;
    /**
     * Holds a full AttentionModel, so it is a second object graph inside the item that is
     * serialized along with it.
     */
    public AttentionModel space;
    public ShareBean share;
    public ItemBean item;
    public List<ListBean> list;

    public String getContentid() {
        return contentid;
    }

    public int getCatid() {
        return catid;
    }

    /**
     * One of five setters. The other fields can still be written directly because they are public.
     */
    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<String> getThumb() {
        return thumb;
    }

    public long getPublished() {
        return published;
    }

    public void setPublished(long published) {
        this.published = published;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDuration() {
        return duration;
    }

    public int getPv() {
        return pv;
    }

    public int getStatus() {
        return status;
    }

    public AttentionModel getSpace() {
        return space;
    }

    public ShareBean getShare() {
        return share;
    }

    public ItemBean getItem() {
        return item;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Share type also used by ModelAct, ModelBusiness, LessionDetailModel, MyServiceIndexModel,
     * ServiceOrderResponseModel and SpecialDetailModel. NewsDetailModel extends it. It has no
     * setters, so only reflection-based filling sets its values.
     */
    public static class ShareBean implements Serializable {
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

    /**
     * Link target with id, type, URL and share. It is Serializable so that it can travel inside a
     * serialized ModelNew.
     */
    public static class ItemBean implements Serializable {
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

    /**
     * ad_style_4（多图广告）中的每一项
     */
    public static class ListBean extends ItemBean {
        /**
         * Also inherits item_id, item_type, item_url and share from ItemBean, so each entry is
         * both a link target and carries its own ad fields.
         */
        private String ad_id;
        /**
         * This title belongs to the entry and is independent of the outer ModelNew.title.
         */
        private String title;
        private String item_desc;
        private String imageurl;

        public String getAd_id() {
            return ad_id;
        }

        public String getTitle() {
            return title;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
