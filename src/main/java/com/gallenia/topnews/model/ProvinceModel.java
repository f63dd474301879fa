/*
 * One selectable category with an id, a name, a selection flag and a list of AttentionModel items.
 * isSelected is public, has a setter but no getter, and starts as false, so callers read the field
 * directly.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 关注选择页左侧的分类及其下的可关注对象
 */
public class ProvinceModel {
    private int id;
    private String name;
    public boolean isSelected;
    private List<AttentionModel> cityList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public List<AttentionModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<AttentionModel> cityList) {
        this.cityList = cityList;
    }
}
