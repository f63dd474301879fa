/*
 * Base fragment that mirrors BaseActivity. It holds the attaching activity, builds the view
 * through the hooks in a fixed order, runs a one-time hook on the first resume and offers typed
 * lookups in rootView. rootView is set before bindViews, so the hooks and get can use it.
 */
package com.gallenia.topnews.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;

/**
 * onCreateView keeps the view from loadViewLayout in rootView, then calls bindViews, processLogic
 * and setListener in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity mContext;
    protected boolean isRunCYJStatInterfaceRecordPageStart = false;
    private boolean isFirstResume = true;

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindViews(View view);

    protected abstract void processLogic();

    protected abstract void setListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = loadViewLayout(inflater, container);
        bindViews(rootView);
        processLogic();
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            firstBaseActivtyResume();
        }
    }

    /**
     * Called once, on the first onResume.
     */
    public void firstBaseActivtyResume() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T get(int id) {
        // Unchecked cast: the type the caller picks must match the view, or a ClassCastException
        // appears at the call site. Works only once rootView exists.
        return (T) rootView.findViewById(id);
    }

    /**
     * Uses R.id.recyclerView of rootView as a vertical list.
     */
    protected void initCommonRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
        // Searches rootView, so call this from bindViews or later.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
    }
}
