/*
 * Base adapter for one column of the cascade menu. Subclasses supply only getName; the base binds
 * rows, tracks a single selected index and reports clicks. The NoNotify setters swap in a new list
 * and selection without refreshing, leaving notifyDataSetChanged to the caller.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.topnews.R;

import java.util.List;

/**
 * 级联菜单一列的列表：选中行用 selectedDrawableId 作背景并标红，其余行用 normalDrawableId。
 * 点击一行即选中它并回调 OnItemClickListener。
 */
abstract class CascadeMenuAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mListData;
    /**
     * -1 means no row is selected, so every row starts with the normal background.
     */
    private int selectedPos = -1;
    private int selectedDrawableId;
    private int normalDrawableId;
    /**
     * Zero leaves the size from the row layout; only a positive value overrides it, in sp.
     */
    private float textSize;
    private OnItemClickListener mOnItemClickListener;

    CascadeMenuAdapter(Context context, List<T> listData, int selectedDrawableId, int normalDrawableId) {
        this.mContext = context;
        this.mListData = listData;
        this.selectedDrawableId = selectedDrawableId;
        this.normalDrawableId = normalDrawableId;
    }

    /** 行上显示的名称 */
    protected abstract String getName(T item);

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing. getItem and getView still assume a
        // non-null list.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The cast assumes item_cascade_menu has a TextView as its root.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_cascade_menu, parent, false);
        }
        view.setText(getName(mListData.get(position)));
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Both branches set background and colour, because a recycled view still carries the look
        // of its previous row.
        if (position == selectedPos) {
            view.setBackgroundResource(selectedDrawableId);
            view.setTextColor(Color.parseColor("#E73F3F"));
        } else {
            view.setBackgroundResource(normalDrawableId);
            view.setTextColor(Color.parseColor("#444444"));
        }
        // A new listener is set on every bind, so it always holds this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and refreshed before the listener runs, so the listener
                // sees the new selectedPos.
                setSelectedPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectedPosition(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    /** 换上新的列表并选中 position，不刷新 */
    public void setSelectedPositionNoNotify(int position, List<T> listData) {
        mListData = listData;
        selectedPos = position;
    }

    /** 换上新的列表并选中名称为 text 的行（没有时选第一行），不刷新 */
    public void setSelectedTextitionNoNotify(String text, List<T> listData) {
        mListData = listData;
        // Starts at 0 so that a missing name, or a null list, selects the first row. For example,
        // names [A, B, C] with text "B" select 1, and with text "D" select 0.
        selectedPos = 0;
        for (int i = 0; listData != null && i < listData.size(); i++) {
            if (TextUtils.equals(getName(listData.get(i)), text)) {
                selectedPos = i;
                break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
