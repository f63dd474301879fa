/*
 * Gson-style data holder for one comment, with its author in UserBean and replies in
 * ReplyDataBean, whose reply_list is untyped, so reply elements stay generic objects.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class Comment {

    public long id;
    public long dongtai_id;
    public String text;
    public UserBean user;
    public int reply_count;
    public int create_time;
    public int user_digg;
    public int digg_count;
    public ReplyDataBean reply_data;

    public static class UserBean {
        public long user_id;
        public String avatar_url;
        public String name;
    }
    public static class ReplyDataBean {
        public List<?> reply_list;
    }
}
