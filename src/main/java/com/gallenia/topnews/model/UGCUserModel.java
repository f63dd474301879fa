/*
 * Holds only an int code read by getCode. If the key is absent, it is 0.
 */
package com.gallenia.topnews.model;

/**
 * 小视频上传结果
 */
public class UGCUserModel {
    private int code;

    public int getCode() {
        return code;
    }
}
