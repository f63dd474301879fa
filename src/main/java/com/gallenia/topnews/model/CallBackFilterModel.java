/*
 * Describes a filter tree three levels deep: each ContentBean has a key, a name and a list of
 * ListBeanX, and each of those has its own key, name and list of ListBean leaves. Here content is
 * a list directly rather than an object holding one.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackFilterModel {
    private int code;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String key;
        private List<ListBeanX> list;
        private String name;

        public String getKey() {
            return key;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public static class ListBeanX {
            private String key;
            private List<ListBean> list;
            private String name;

            public String getKey() {
                return key;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            /**
             * Leaf level: it has no list, so the tree stops here, and a missing key or name stays
             * null.
             */
            public static class ListBean {
                private String key;
                private String name;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
