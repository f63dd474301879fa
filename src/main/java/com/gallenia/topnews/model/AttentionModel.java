/*
 * Holds one followable profile entry, with a nested ArticleBean title. It implements Serializable
 * so it can be passed as a Serializable value. Setters exist only for attof, atts, name, photo and
 * spaceid; article, info and symbiosis are read-only after filling.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;

public class AttentionModel implements Serializable {
    private ArticleBean article;
    /**
     * attof is an int, while the related atts is kept as a String.
     */
    private int attof;
    private String atts;
    private String info;
    private String name;
    private String photo;
    private String spaceid;
    private String symbiosis;

    public ArticleBean getArticle() {
        return article;
    }

    public int getAttof() {
        return attof;
    }

    public void setAttof(int attof) {
        this.attof = attof;
    }

    public String getAtts() {
        return atts;
    }

    public void setAtts(String atts) {
        this.atts = atts;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public String getSymbiosis() {
        return symbiosis;
    }

    /**
     * Must stay Serializable, because AttentionModel holds it in a non-transient field.
     * Serializing an AttentionModel whose article is not serializable throws
     * NotSerializableException.
     */
    public static class ArticleBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
