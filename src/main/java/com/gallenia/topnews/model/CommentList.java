/*
 * Holds one page of comments, a total count and ModelComment entries.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CommentList {
    public int total;
    public List<ModelComment> data;
}
