/*
 * The second-level column of the cascade menu. Its rows are ListBeanX entries nested in
 * ContentBean, labelled by getName; selection, styling and clicks come from CascadeMenuAdapter.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;

import com.gallenia.topnews.model.CallBackFilterModel.ContentBean.ListBeanX;

import java.util.List;

/**
 * 级联菜单第二级
 */
public class SecondMenuItemAdapter extends CascadeMenuAdapter<ListBeanX> {

    public SecondMenuItemAdapter(Context context, List<ListBeanX> listData, int selectedDrawableId, int normalDrawableId) {
        super(context, listData, selectedDrawableId, normalDrawableId);
    }

    @Override
    protected String getName(ListBeanX item) {
        return item.getName();
    }
}
