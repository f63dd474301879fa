/*
 * Holds a code, a msg and a ModelComment directly, with no content wrapper.
 */
package com.gallenia.topnews.model;

public class CommonModel {
    private int code;
    private ModelComment modelComment;
    private String msg;

    public int getCode() {
        return code;
    }

    public ModelComment getModelComment() {
        return modelComment;
    }

    public String getMsg() {
        return msg;
    }
}
