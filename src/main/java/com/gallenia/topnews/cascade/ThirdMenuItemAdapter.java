/*
 * The third-level column of the cascade menu. Its rows are ListBean entries nested in ListBeanX,
 * labelled by getName; selection, styling and clicks come from CascadeMenuAdapter.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;

import com.gallenia.topnews.model.CallBackFilterModel.ContentBean.ListBeanX.ListBean;

import java.util.List;

/**
 * 级联菜单第三级
 */
public class ThirdMenuItemAdapter extends CascadeMenuAdapter<ListBean> {

    public ThirdMenuItemAdapter(Context context, List<ListBean> listData, int selectedDrawableId, int normalDrawableId) {
        super(context, listData, selectedDrawableId, normalDrawableId);
    }

    @Override
    protected String getName(ListBean item) {
        return item.getName();
    }
}
