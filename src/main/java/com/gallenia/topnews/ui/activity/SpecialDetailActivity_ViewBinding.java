/*
 * Binds SpecialDetailActivity's view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor uses findRequiredViewAsType or findRequiredView,
 * which throw when an id is absent or its view has the wrong type. unbind nulls the same seven
 * fields and then the target reference.
 */
package com.gallenia.topnews.ui.activity;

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

public class SpecialDetailActivity_ViewBinding<T extends SpecialDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SpecialDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", 
        SuperSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", 
        RecyclerView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", 
        ImageView.class);
    target.right_iv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'right_iv'", 
        ImageView.class);
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", 
        TextView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.left_iv = null;
    target.right_iv = null;
    target.center_tv_title = null;
    target.loading = null;
    target.empty_view = null;

    this.target = null;
  }
}
