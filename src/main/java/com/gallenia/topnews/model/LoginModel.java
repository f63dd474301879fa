/*
 * Login response with an int code, a message and a content block. That block holds the user id,
 * token, nickname and a ChangeBean, which pairs a description with a points count. All fields are
 * getter-only, and if content is absent, getContent returns null and the token cannot be reached.
 */
package com.gallenia.topnews.model;

public class LoginModel {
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
        private ChangeBean change;
        private String nickname;
        private String token;
        private int userid;

        public ChangeBean getChange() {
            return change;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public int getUserid() {
            return userid;
        }

        /**
         * Has the same fields as ThirdLoginModel's ChangeBean but is a separate class, so a value
         * of one type cannot be assigned to the other.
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
