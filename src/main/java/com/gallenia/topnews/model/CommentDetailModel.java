/*
 * Describes one comment with the author's avatar and nickname, an id, text, a creation time, a
 * supports value and a list of replies. The comment itself has only getters, so its fields can
 * change only through reflection. Each ReplysBean has a setter for every field, so replies can be
 * edited in place after parsing, for example by setting a new supports value.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CommentDetailModel {
    private String avatar;
    private String commentid;
    private String content;
    /**
     * created_at and supports are Strings, so date handling or counting needs parsing first.
     */
    private String created_at;
    private String nickname;
    /**
     * replys is null, not empty, when the key is absent.
     */
    private List<ReplysBean> replys;
    private String supports;

    public String getAvatar() {
        return avatar;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getNickname() {
        return nickname;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public String getSupports() {
        return supports;
    }

    public static class ReplysBean {
        private String avatar;
        private String commentid;
        private String content;
        private String created_at;
        private String nickname;
        private String supports;
        /**
         * userid exists only on replies; the outer comment has no user id field.
         */
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCommentid() {
            return commentid;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSupports() {
            return supports;
        }

        public void setSupports(String supports) {
            this.supports = supports;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
