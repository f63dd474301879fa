/*
 * Holds only an int code read through getCode. If the key is absent, it is 0.
 */
package com.gallenia.topnews.model;

/**
 * 评论点赞结果
 */
public class SupportModel {
    private int code;

    public int getCode() {
        return code;
    }
}
