/*
 * Bare result with an int code and a msg string, both read through getters. An absent code value
 * reads as 0.
 */
package com.gallenia.topnews.model;

/**
 * 只有结果码和提示的通用返回
 */
public class SimpleModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
