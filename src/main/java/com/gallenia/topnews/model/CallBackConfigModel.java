/*
 * Pairs an int status code with a ConfigModel content block; content is null if the response lacks
 * it.
 */
package com.gallenia.topnews.model;

public class CallBackConfigModel {
    private int code;
    private ConfigModel content;

    public int getCode() {
        return code;
    }

    public ConfigModel getContent() {
        return content;
    }
}
