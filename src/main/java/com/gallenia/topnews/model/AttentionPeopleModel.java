/*
 * Holds one person's page. content carries profile fields, a list of ModelNew posts and share
 * data. attof is the only field with a setter, so the rest are read-only once filled.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class AttentionPeopleModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * attof is an int, while atts, posts and pv are kept as strings, so any arithmetic on them
         * needs parsing first.
         */
        private int attof;
        private String atts;
        private String desc;
        private List<ModelNew> list;
        private String name;
        private String photo;
        private String posts;
        private String pv;
        /**
         * Uses ModelNew's nested ShareBean type, the same one the posts in list use.
         */
        private ModelNew.ShareBean share;
        private String spaceid;
        private String symbiosis;

        public int getAttof() {
            return attof;
        }

        /**
         * The only setter in this class, so attof can be changed in place without rebuilding the
         * bean.
         */
        public void setAttof(int attof) {
            this.attof = attof;
        }

        public String getAtts() {
            return atts;
        }

        public String getDesc() {
            return desc;
        }

        public List<ModelNew> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPosts() {
            return posts;
        }

        public String getPv() {
            return pv;
        }

        public ModelNew.ShareBean getShare() {
            return share;
        }

        public String getSpaceid() {
            return spaceid;
        }

        public String getSymbiosis() {
            return symbiosis;
        }
    }
}
