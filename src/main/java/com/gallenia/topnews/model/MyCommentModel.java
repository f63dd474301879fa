/*
 * Pairs a commenter's avatar and nickname with a list of DataBean entries. Each entry repeats an
 * avatar and nickname and embeds the commented article as a full ModelNew. commentid, supports and
 * created are Strings here. In ModelComment the id is an int and the time a long, so copying
 * between the two needs conversion.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 我的/他人的评论：评论人头像昵称及评论列表
 */
public class MyCommentModel {
    private String avatar;
    private String nickname;
    private List<DataBean> data;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String commentid;
        private String avatar;
        private String nickname;
        private String content;
        private String supports;
        private String created;
        /**
         * 被评论的文章，点击时作为news_model传给详情页
         */
        private ModelNew news;

        public String getCommentid() {
            return commentid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getSupports() {
            return supports;
        }

        public String getCreated() {
            return created;
        }

        public ModelNew getNews() {
            return news;
        }
    }
}
