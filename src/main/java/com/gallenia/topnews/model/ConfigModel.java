/*
 * Holds app configuration grouped into activity, pay, share, update, url and version blocks, plus
 * duiba_url and publish_url strings. It is the content type of CallBackConfigModel, so values
 * reach it through that wrapper's deserialization. The top level and ActivityBean both reuse
 * ModelNew.ShareBean for share data, so changes to that class affect both.
 */
package com.gallenia.topnews.model;

public class ConfigModel {
    private ActivityBean activity;
    private String duiba_url;
    private PayBean pay;
    private String publish_url;
    private ModelNew.ShareBean share;
    private UpdateBean update;
    private UrlBean url;
    private VersionBean version;

    public ActivityBean getActivity() {
        return activity;
    }

    public String getDuiba_url() {
        return duiba_url;
    }

    public PayBean getPay() {
        return pay;
    }

    public String getPublish_url() {
        return publish_url;
    }

    public ModelNew.ShareBean getShare() {
        return share;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public UrlBean getUrl() {
        return url;
    }

    public VersionBean getVersion() {
        return version;
    }

    public static class ActivityBean {
        private String activity_img;
        /**
         * activity_switch and banner_switch are ints, so a missing key reads 0, the same as an
         * explicit 0. Code testing them can't tell the two apart.
         */
        private int activity_switch;
        private String activity_url;
        private int banner_switch;
        /**
         * duration and end_time are Strings, so comparing or computing with them needs parsing
         * first.
         */
        private String duration;
        private String end_time;
        private String index_img;
        private String index_img_type;
        private String index_url;
        private ItemBean item;
        private ModelNew.ShareBean share;

        public String getActivity_img() {
            return activity_img;
        }

        public int getActivity_switch() {
            return activity_switch;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public int getBanner_switch() {
            return banner_switch;
        }

        public String getDuration() {
            return duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIndex_img() {
            return index_img;
        }

        public String getIndex_img_type() {
            return index_img_type;
        }

        public String getIndex_url() {
            return index_url;
        }

        public ItemBean getItem() {
            return item;
        }

        public ModelNew.ShareBean getShare() {
            return share;
        }

        /**
         * This ItemBean has no share field, unlike the banner ItemBean in
         * CallBackBusinessIndexModel, so the two aren't interchangeable.
         */
        public static class ItemBean {
            private String item_id;
            private String item_type;
            private String item_url;

            public String getItem_id() {
                return item_id;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getItem_url() {
                return item_url;
            }
        }
    }

    public static class PayBean {
        /**
         * alipay and weixin are ints that read 0 when absent.
         */
        private int alipay;
        private int weixin;

        public int getAlipay() {
            return alipay;
        }

        public int getWeixin() {
            return weixin;
        }
    }

    public static class UpdateBean {
        /**
         * UpdateBean pairs a desc text with an int type, and an absent type reads 0.
         */
        private String desc;
        private int type;

        public String getDesc() {
            return desc;
        }

        public int getType() {
            return type;
        }
    }

    public static class UrlBean {
        private String down_qr;

        public String getDown_qr() {
            return down_qr;
        }
    }

    public static class VersionBean {
        /**
         * category_ver is a String while code is an int, so only code can be compared numerically
         * without parsing.
         */
        private String category_ver;
        private int code;

        public String getCategory_ver() {
            return category_ver;
        }

        public int getCode() {
            return code;
        }
    }
}
