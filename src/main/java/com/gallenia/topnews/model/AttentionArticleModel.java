/*
 * Response holder whose content is a list of ModelNew articles.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class AttentionArticleModel {
    private List<ModelNew> content;

    public List<ModelNew> getContent() {
        return content;
    }
}
