/*
 * Serializable course entry with id, name, image, master, tags, preview flag, is_top, pv and
 * share. Unlike most models in this package, most of its fields have setters, so a caller can
 * build or edit an entry by hand. is_top and pv have getters only. The nested ShareBean is also
 * Serializable, so the whole object can be written to an object stream.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学院课程条目
 */
public class ModelCollege implements Serializable {
    private String business_id;
    private String business_name;
    private String imageurl;
    private String master;
    /**
     * Typed as the List interface, so writing the object to a stream works only if the runtime
     * list is itself serializable, as an ArrayList is.
     */
    private List<String> tag;
    private int preview;
    private int is_top;
    private int pv;
    private ShareBean share;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    /**
     * is_top and pv have no setters, so, unlike the other fields, they cannot be changed after
     * filling.
     */
    public int getIs_top() {
        return is_top;
    }

    public int getPv() {
        return pv;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * A separate share class with the same four fields as ModelNew.ShareBean. The two types are
     * unrelated, so moving share data between them means copying field by field.
     */
    public static class ShareBean implements Serializable {
        private String share_title;
        private String share_desc;
        private String share_link;
        private String share_image;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }
    }
}
