/*
 * The first-level column of the cascade menu. Its rows are CallBackFilterModel.ContentBean entries
 * labelled by getName; selection, styling and clicks come from CascadeMenuAdapter.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;

import com.gallenia.topnews.model.CallBackFilterModel.ContentBean;

import java.util.List;

/**
 * 级联菜单第一级
 */
public class MenuItemAdapter extends CascadeMenuAdapter<ContentBean> {

    public MenuItemAdapter(Context context, List<ContentBean> listData, int selectedDrawableId, int normalDrawableId) {
        super(context, listData, selectedDrawableId, normalDrawableId);
    }

    @Override
    protected String getName(ContentBean item) {
        return item.getName();
    }
}
