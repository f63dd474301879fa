/*
 * Shows the groups of a LocalChannelModel as an expandable list whose children can be toggled in
 * and out of the user's channel list. The constructor loads the "myChannel" and "moreChannel"
 * lists from a ListDataSave named "channel" and builds channelIDList from the tids in myCacheList.
 * getChildView marks a child as added when its catid is in channelIDList, and its click handler
 * keeps channelIDList, myCacheList and moreCacheList in step. Group indicators are tracked per
 * position in mIndicators, so the expand state can be redrawn from outside.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.LocalChannelModel;
import com.gallenia.topnews.utils.ListDataSave;
import com.example.channelmanager.ProjectChannelBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * step1:初始化Adapter时，保存mIndicators
 * step2:在getGroupView中，处理组指示器和组元素初始化显示，并将GroupView的indicatorImageView添加进SparseArray中
 * step3:在onGroupExpanded/onGroupCollapsed中实现组展开/关闭监听，
 * 如果设置了mOnGroupExpandedListener，则通过onGroupExpandedListener回调接口
 * step4:在声明组指示器状态更改的方法，通过mIndicators取出当前组元素的indicatorImageView进行状态设置
 * */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "IndicatorExpandableList";

    /**
     * Only expansion is forwarded to this listener; collapse is just logged.
     */
    private onGroupExpandedListener mOnGroupExpandedListener;
    private Context mContext;
    private LocalChannelModel localChannelModel;

    /**
     * Maps each group position to the indicator ImageView bound last for that group; a recycled
     * group view is registered again under its new position whenever getGroupView runs.
     */
    private SparseArray<ImageView> mIndicators;//用于保存组指示器ImageView
    /**
     * Holds the ids of channels currently in the user's list, kept in step with the tids in
     * myCacheList; children are matched against it by catid.
     */
    List<String> channelIDList = new ArrayList<>();
    private ListDataSave listDataSave;
    List<ProjectChannelBean> myCacheList;
    List<ProjectChannelBean> moreCacheList;

    public IndicatorExpandableListAdapter(Context context, LocalChannelModel localModel) {
        super();
        this.localChannelModel = localModel;
        this.mContext = context;
        mIndicators = new SparseArray<>();
        listDataSave = new ListDataSave(context, "channel");
        // These keys are the same ones saveList writes.
        myCacheList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
        moreCacheList = listDataSave.getDataList("moreChannel", ProjectChannelBean.class);
        // Seeds channelIDList from the saved list, so a child whose catid equals a saved tid
        // starts as added.
        for (ProjectChannelBean p : myCacheList) {
            channelIDList.add(p.getTid());
        }
    }

    public void setOnGroupExpandedListener(onGroupExpandedListener onGroupExpandedListener) {
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }

    /**
     * 设置指示器展开/收起的状态
     *
     * @param groupPosition 组元素位置
     * @param isExpanded    是否展开
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Requires that getGroupView has already run for groupPosition; before that, mIndicators
        // has no view for it and get returns null.
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.drawable.ic_expand_less);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.drawable.ic_expand_more);
        }
    }

    @Override
    public int getGroupCount() {
        // Group count, children and titles are read live from localChannelModel on each call, so
        // changes to its content show on the next redraw.
        return localChannelModel.getContent().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return localChannelModel.getContent().get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return localChannelModel.getContent().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return localChannelModel.getContent().get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 绘制组元素
     *
     * @param groupPosition 组位置
     * @param isExpanded    组是否处于展开状态
     * @param convertView   重用已有的视图(View) 对象
     * @param parent        返回的视图(View) 对象始终依附于的视图组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            //解释传入布局文件
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group_indicator, parent, false);
            groupViewHolder = new GroupViewHolder();

            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_indicator);
            groupViewHolder.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_indicator);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        //设置组元素标题等
        groupViewHolder.tvTitle.setText(localChannelModel.getContent().get(groupPosition).getName());

        //保存indicatorImageView至集合中
        mIndicators.put(groupPosition, groupViewHolder.ivIndicator);

        //设置当前组状态
        setIndicatorState(groupPosition, isExpanded);

        // The returned view has its indicator registered in mIndicators and drawn for isExpanded,
        // so setIndicatorState can reach this position from now on.
        return convertView;
    }

    /**
     * 绘制子元素
     *
     * @param groupPosition 组位置
     * @param childPosition 相关组的子项位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图(View) 对象
     * @param parent        返回的视图(View) 对象始终依附于的视图组
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            //解释传入布局文件
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.city_name_tv);
            childViewHolder.tvAdd = (TextView) convertView.findViewById(R.id.add_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //设置子元素标题等
        childViewHolder.tvTitle.setText(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getName());
        // A child counts as added when its catid is in channelIDList. Then the label reads "√ 已添加"
        // in grey and the title turns main_title_red; otherwise the label is a red "+" and the
        // title black_2b. Both branches set every colour, so a recycled row does not keep the
        // previous child's look.
        if(channelIDList.contains(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getCatid())) {
            childViewHolder.tvAdd.setText("√ 已添加");
            childViewHolder.tvAdd.setTextColor(Color.parseColor("#B0B0B0"));
            childViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
        }else {
            childViewHolder.tvAdd.setText("+");
            childViewHolder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
            childViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black_2b));
        }
        // The final copy lets the click handler update this row's views at once, without waiting
        // for a redraw.
        final ChildViewHolder holder = childViewHolder;
        // A new listener is set on each bind and captures the current groupPosition and
        // childPosition, so a recycled row toggles the child it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, view);
                // The click toggles the child. Removing drops the id from channelIDList and moves one
                // entry from myCacheList back to moreCacheList. Adding appends to both and takes the
                // channel out of moreCacheList.
                if(channelIDList.contains(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getCatid())) {
                    channelIDList.remove(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getCatid());
                    holder.tvAdd.setText("+");
                    holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black_2b));
                    // Scans from the end and moves only the last matching entry; e.g. with
                    // myCacheList [A, B, A] and id A, index 2 moves to moreCacheList and [A, B]
                    // remains.
                    for (int i = myCacheList.size()-1;i >= 0;i--) {
                        if(myCacheList.get(i).getTid().equals(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getCatid())){
                            moreCacheList.add(myCacheList.remove(i));
                            break;
                        }
                    }

                }else {
                    holder.tvAdd.setText("√ 已添加");
                    holder.tvAdd.setTextColor(Color.parseColor("#B0B0B0"));
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
                    // The new entry gets tabType 2 and editStatus 0, with its tid, channel type
                    // and name copied from the child.
                    ProjectChannelBean p = new ProjectChannelBean();
                    p.setTid(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getCatid());
                    p.setChannelType(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getType());
                    p.setTname(localChannelModel.getContent().get(groupPosition).getList().get(childPosition).getName());
                    p.setTabType(2);
                    p.setEditStatus(0);
                    myCacheList.add(p);
                    channelIDList.add(p.getTid());
                    // Unlike removal, every moreCacheList entry with this tid is dropped;
                    // iterating backwards keeps the indices still to be checked from shifting.
                    for (int i = moreCacheList.size() - 1; i >= 0; i--) {
                        if (moreCacheList.get(i).getTid().equals(p.getTid())) {
                            moreCacheList.remove(i);
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * 是否可选中子元素
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 组展开时回调
     * 回调接口{@link onGroupExpandedListener}
     *
     * @param groupPosition 组元素位置
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        // The listener is optional; with none set, expansion is only logged.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * 组关闭时回调
     *
     * @param groupPosition 组元素位置
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * 组元素绑定器
     */
    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView ivIndicator;
    }

    /**
     * 子元素绑定器
     */
    private static class ChildViewHolder {
        TextView tvTitle;
        TextView tvAdd;
    }

    /**
     * Writes "myChannel" and "moreChannel". Toggles made in the list stay in memory until this is
     * called.
     */
    public void saveList() {
        // Both stored lists are replaced in full by the in-memory lists, including entries that
        // were loaded at construction and never toggled.
        listDataSave.setDataList("myChannel", myCacheList);
        listDataSave.setDataList("moreChannel", moreCacheList);
    }
}
