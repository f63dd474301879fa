/*
 * Looks up five views of a CardDetilActivity layout by id and stores them in the activity's
 * fields, failing fast if any view is absent or has the wrong type. unbind later clears those
 * fields and the held target, and it may succeed only once per binding.
 */
package com.gallenia.topnews.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class CardDetilActivity_ViewBinding<T extends CardDetilActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CardDetilActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
        target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
        target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
        target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", FrameLayout.class);
        target.news_recycler = Utils.findRequiredViewAsType(source, R.id.news_recycler, "field 'news_recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.center_tv_title = null;
        target.left_iv = null;
        target.right_tv = null;
        target.loading_layout = null;
        target.news_recycler = null;

        // Dropping the reference releases the activity and arms the check above against repeat
        // calls.
        this.target = null;
    }
}
