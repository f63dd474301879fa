/*
 * Holds a status code and a content block of user figures and links plus a BusinessBean.
 * BusinessBean is declared beside ContentBean rather than inside it, so it is referenced as
 * CallBackUserDataModel.BusinessBean. No setters exist, so values reach the fields only through
 * reflection.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackUserDataModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private BusinessBean business;
        private String coin;
        /**
         * money is a binary float, so decimal amounts may not be held exactly. coin and readCount
         * are Strings, so any arithmetic on them needs parsing first.
         */
        private float money;
        private String publish_url;
        private String readCount;
        private String report_url;

        public BusinessBean getBusiness() {
            return business;
        }

        public String getCoin() {
            return coin;
        }

        public float getMoney() {
            return money;
        }

        public String getPublish_url() {
            return publish_url;
        }

        public String getReadCount() {
            return readCount;
        }

        public String getReport_url() {
            return report_url;
        }
    }

    public static class BusinessBean {
        private String join_url;
        private String limit_time;
        private List<ListBean> list;
        /**
         * vip is an int and reads 0 when the key is absent, the same as an explicit 0.
         */
        private int vip;

        public String getJoin_url() {
            return join_url;
        }

        public String getLimit_time() {
            return limit_time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getVip() {
            return vip;
        }

        public static class ListBean {
            private String icon;
            private String title;
            private String url;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
