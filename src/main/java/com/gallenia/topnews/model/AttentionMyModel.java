package com.gallenia.topnews.model;

import java.util.List;

/**
 * Response holder that pairs an int code with a list of AttentionModel entries.
 */
public class AttentionMyModel {
    private int code;
    private List<AttentionModel> content;

    public int getCode() {
        return code;
    }

    public List<AttentionModel> getContent() {
        return content;
    }
}
