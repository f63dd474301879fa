/*
 * Pairs an int total with one page of ModelComment entries. Nothing ties total to the size of
 * data.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 文章评论分页：评论总数与本页评论
 */
public class NewCommentList {
    private int total;
    private List<ModelComment> data;

    public int getTotal() {
        return total;
    }

    public List<ModelComment> getData() {
        return data;
    }
}
