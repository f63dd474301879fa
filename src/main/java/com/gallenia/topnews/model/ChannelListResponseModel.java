/*
 * Holds a status code and a content block of six channel lists: add, city, delete, my, recommend
 * and update, all of the same ChannelBean type. A list absent from the response stays null rather
 * than empty, so each one needs its own null check.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class ChannelListResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ChannelBean> add;
        private List<ChannelBean> city;
        private List<ChannelBean> delete;
        private List<ChannelBean> my;
        private List<ChannelBean> recommend;
        private List<ChannelBean> update;

        public List<ChannelBean> getAdd() {
            return add;
        }

        public List<ChannelBean> getCity() {
            return city;
        }

        public List<ChannelBean> getDelete() {
            return delete;
        }

        public List<ChannelBean> getMy() {
            return my;
        }

        public List<ChannelBean> getRecommend() {
            return recommend;
        }

        public List<ChannelBean> getUpdate() {
            return update;
        }

        public static class ChannelBean {
            /**
             * catid is a String while type is an int, so ids compare with equals and an absent
             * type reads 0.
             */
            private String catid;
            private String name;
            private int type;

            public String getCatid() {
                return catid;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
