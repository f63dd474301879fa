/*
 * Holds grouped attention candidates. content is a list of ContentBean, and each group has a name,
 * an int typeid and its own list of AttentionModel entries. All fields are read-only and stay null
 * unless filled.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class AttentionChooseModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<AttentionModel> list;
        private String name;
        private int typeid;

        public List<AttentionModel> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public int getTypeid() {
            return typeid;
        }
    }
}
