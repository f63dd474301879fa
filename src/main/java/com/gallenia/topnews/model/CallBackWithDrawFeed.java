/*
 * Holds a status code and a content block with income and paid totals as Strings and a list of
 * entries. Each entry has a String amount, a long created value and a String type. The totals
 * aren't derived from the list here; they are kept as sent.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackWithDrawFeed {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String income;
        private List<ListBean> list;
        private String paid;

        public String getIncome() {
            return income;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getPaid() {
            return paid;
        }

        public static class ListBean {
            private String amount;
            private long created;
            private String type;

            public String getAmount() {
                return amount;
            }

            public long getCreated() {
                return created;
            }

            public String getType() {
                return type;
            }
        }
    }
}
