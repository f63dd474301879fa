/*
 * Response with an int code and a list of channel groups. Each ContentBean names a group and lists
 * ListBean entries whose catid, name and type are all Strings. A missing list stays null rather
 * than empty, so callers must check before iterating.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class LocalChannelModel {
    private int code;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBean> list;
        private String name;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public static class ListBean {
            /**
             * catid is a String here while ModelNew.catid is an int, so matching the two needs a
             * conversion.
             */
            private String catid;
            private String name;
            private String type;

            public String getCatid() {
                return catid;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}
