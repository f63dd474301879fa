/*
 * Holds a page of comments as a list of entries plus percent and total strings. Every field is
 * private and has a getter but no setter, so values can only be filled in from outside, such as by
 * a reflection-based JSON mapper. An absent key leaves null, or 0 for star.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class LessionCommentModel {
    private List<ListBean> list;
    private String percent;
    private String total;

    public List<ListBean> getList() {
        return list;
    }

    public String getPercent() {
        return percent;
    }

    public String getTotal() {
        return total;
    }

    public static class ListBean {
        private String avatar;
        private String content;
        private String created;
        private String nickname;
        /**
         * star is an int here, but the comment entries nested in LessionDetailModel keep star as a
         * String, so the two entry types cannot be swapped for each other.
         */
        private int star;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStar() {
            return star;
        }
    }
}
