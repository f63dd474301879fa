/*
 * One comment with ids, author name and avatar, text, support count as a String, reply count and
 * creation time as a long. The fields are public as well as having getters, so callers can read or
 * write them directly.
 */
package com.gallenia.topnews.model;

/**
 * 文章评论
 */
public class ModelComment {
    public int commentid;
    public int userid;
    public String nickname;
    public String avatar;
    public String content;
    public String supports;
    /**
     * replys has no getter, so it is reachable only through the public field.
     */
    public int replys;
    public long created_at;

    public int getCommentid() {
        return commentid;
    }

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getSupports() {
        return supports;
    }

    public long getCreated_at() {
        return created_at;
    }
}
