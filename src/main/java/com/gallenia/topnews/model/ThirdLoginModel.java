/*
 * Same content shape as LoginModel plus a mobile field, but with no top-level msg, so errors carry
 * only the code.
 */
package com.gallenia.topnews.model;

/**
 * 第三方登录结果；mobile为空表示尚未绑定手机
 */
public class ThirdLoginModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int userid;
        private String token;
        private String nickname;
        private String mobile;
        private ChangeBean change;

        public int getUserid() {
            return userid;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public ChangeBean getChange() {
            return change;
        }

        /**
         * A separate class from LoginModel's ChangeBean despite identical fields, so values cannot
         * be shared across the two types.
         */
        public static class ChangeBean {
            private String desc;
            private int points;

            public String getDesc() {
                return desc;
            }

            public int getPoints() {
                return points;
            }
        }
    }
}
