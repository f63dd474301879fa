/*
 * Response holder with an int code, a msg string and a ContentBean. content holds a list of
 * OptionsBean name and int value pairs plus one UserinfoBean, which has an int apply_times and a
 * float money. All fields are read-only and stay null or zero unless filled.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackAlipayItemModel {
    private int code;
    private ContentBean content;
    /**
     * msg sits beside code at the top level, outside content.
     */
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
        private List<OptionsBean> options;
        private UserinfoBean userinfo;

        public List<OptionsBean> getOptions() {
            return options;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class OptionsBean {
            private String name;
            /**
             * Each option pairs its display name with an int value.
             */
            private int value;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }
        }

        public static class UserinfoBean {
            private int apply_times;
            private float money;

            public int getApply_times() {
                return apply_times;
            }

            public float getMoney() {
                return money;
            }
        }
    }
}
