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
    private ShareBean share;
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

    public ShareBean getShare() {
        return share;
    }

    public ItemBean getItem() {
        return item;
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
