/*
 * Connects the activity's annotated view fields to views found by id under a given root, and
 * clears those fields again on unbind.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;

/**
 * Keeps the target only until unbind, which nulls the reference.
 */
public class ExHistoryActivity_ViewBinding<T extends ExHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the quoted field name in its error if the id is missing or has the wrong
    // view type.
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.ex_his_recycle = Utils.findRequiredViewAsType(source, R.id.ex_his_recycle, "field 'ex_his_recycle'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.ex_his_recycle = null;
    target.swipeRefreshLayout = null;
    target.loading = null;

    this.target = null;
  }
}
