/*
 * Holds the result of a request: an int code, a msg string, and content with an int coin and a
 * userinfo block of today_total and total counts. Missing numbers read as 0 and missing objects as
 * null.
 */
package com.gallenia.topnews.model;

public class CallBackUserOpenBoxModel {
    private int code;
    private ContentBean content;
    private String msg;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public static class ContentBean {
        private int coin;
        private UserinfoBean userinfo;

        public int getCoin() {
            return coin;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int today_total;
            private int total;

            public int getToday_total() {
                return today_total;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
