// Stand-in for BaseRecyclerViewAdapterHelper 1.x (not served): only what the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Adapts a list to a RecyclerView with one optional header, footer and empty view (each slot holds
 * one view; adding again replaces it, null clears it). The empty view stands for the rows while the
 * list is empty and no header or footer is set, or setEmptyView asked for them to stay beside it.
 * Positions given to the listeners are indexes into the list. Load more is requested once when the
 * last row binds, while it is open and the list holds at least one page, until
 * notifyDataChangedAfterLoadMore answers.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER = 0x111, FOOTER = 0x222, EMPTY = 0x333;

    protected Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;
    private View mHeaderView, mFooterView, mEmptyView;
    private boolean mHeadAndEmpty, mFootAndEmpty;
    private int mPageSize = -1;
    private boolean mNextLoadEnable, mLoading, mAnimate;
    private int mLastAnimated = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewItemChildClickListener mItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Redraws every row, while the library's remove notifies only the removed item, at its
     * position plus the header count, so no removal animation plays here.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        setEmptyView(false, false, emptyView);
    }

    public void setEmptyView(boolean isHeadAndEmpty, View emptyView) {
        setEmptyView(isHeadAndEmpty, false, emptyView);
    }

    public void setEmptyView(boolean isHeadAndEmpty, boolean isFootAndEmpty, View emptyView) {
        mHeadAndEmpty = isHeadAndEmpty;
        mFootAndEmpty = isFootAndEmpty;
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        openLoadMore(enable);
    }

    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
        mLoading = false;
    }

    public void openLoadAnimation() {
        mAnimate = true;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        openLoadMore(isNextLoad);
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mItemChildClickListener = listener;
    }

    private boolean showEmpty() {
        return mEmptyView != null && mData.isEmpty() && (mHeaderView == null || mHeadAndEmpty) && (mFooterView == null || mFootAndEmpty);
    }

    private int headerCount() {
        return mHeaderView != null && (mHeadAndEmpty || !showEmpty()) ? 1 : 0;
    }

    private int footerCount() {
        return mFooterView != null && (mFootAndEmpty || !showEmpty()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Adds no row for a loading view, while the library's 1.x getItemCount counts one extra
        // load-more item when more can be loaded; the footer and the item count therefore sit one
        // lower here than there.
        return headerCount() + (showEmpty() ? 1 : mData.size()) + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER;
        }
        int rows = showEmpty() ? 1 : mData.size();
        if (position - headerCount() >= rows) {
            return FOOTER;
        }
        return showEmpty() ? EMPTY : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType != 0) {
            return new BaseViewHolder(new FrameLayout(parent.getContext()));
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition() - headerCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != 0) {
            View view = type == HEADER ? mHeaderView : type == FOOTER ? mFooterView : mEmptyView;
            FrameLayout box = (FrameLayout) holder.itemView;
            if (view.getParent() != box) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                box.removeAllViews();
                box.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return;
        }
        int index = position - headerCount();
        convert(holder, mData.get(index));
        if (mAnimate && position > mLastAnimated) {
            mLastAnimated = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
        // Asks for more when the last data row binds and posts the call to the main looper, while
        // the library calls the listener directly when its own loading row binds; here the call
        // arrives only after the current layout pass.
        if (index == mData.size() - 1 && mNextLoadEnable && !mLoading && mLoadMoreListener != null
                && mData.size() >= mPageSize) {
            mLoading = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    /** Set on a child view through BaseViewHolder.setOnClickListener; reports the click to the child-click listener. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (mItemChildClickListener != null) {
                mItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headerCount());
            }
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
