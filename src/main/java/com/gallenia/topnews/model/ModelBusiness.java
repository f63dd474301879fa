/*
 * A list entry that carries both project fields and an ItemBean link target with its own share
 * data, so one class serves each kind that model marks. project_id is an int while most other
 * values, including the counts, are Strings. Only collect_num has a setter, so it is the one value
 * a caller can change after the entry is filled. is_collect stays read-only.
 */
package com.gallenia.topnews.model;

/**
 * 加盟项目条目（model为merchants时为项目，ad_style_*时为广告）
 */
public class ModelBusiness {
    private int project_id;
    private String project_name;
    private String model;
    private String cate_name;
    private String imageurl;
    private String desc;
    private String invest;
    private String back;
    private String join_num;
    private String collect_num;
    private int is_collect;
    private int auth;
    private String detailurl;
    private String signupurl;
    /**
     * share sits at entry level and again inside ItemBean. Both use ModelNew.ShareBean, and which
     * one applies is left to the caller.
     */
    private ModelNew.ShareBean share;
    private ItemBean item;

    public int getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getModel() {
        return model;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDesc() {
        return desc;
    }

    public String getInvest() {
        return invest;
    }

    public String getBack() {
        return back;
    }

    public String getJoin_num() {
        return join_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    /**
     * Stores the text as given, without parsing, so the count stays a String and any number
     * formatting is up to the caller.
     */
    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getAuth() {
        return auth;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getSignupurl() {
        return signupurl;
    }

    public ModelNew.ShareBean getShare() {
        return share;
    }

    public ItemBean getItem() {
        return item;
    }

    /**
     * Has the same fields as ModelNew.ItemBean but is neither a subclass nor the same type, so it
     * cannot be passed where ModelNew.ItemBean is expected.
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
