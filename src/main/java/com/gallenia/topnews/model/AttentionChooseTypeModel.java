package com.gallenia.topnews.model;

import java.util.List;

/**
 * Response holder whose content is a flat list of AttentionModel entries.
 */
public class AttentionChooseTypeModel {
    private List<AttentionModel> content;

    public List<AttentionModel> getContent() {
        return content;
    }
}
