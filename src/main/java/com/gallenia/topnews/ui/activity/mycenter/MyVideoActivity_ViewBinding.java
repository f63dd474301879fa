/*
 * Assigns MyVideoActivity's seven @BindView fields from views found by id under a source view and
 * sets them back to null on unbind. findRequiredView calls throw when an id is absent, so the
 * activity's layout must contain all seven. The views built by hand in processLogic are not
 * handled here.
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
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;

public class MyVideoActivity_ViewBinding<T extends MyVideoActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check there makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public MyVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    target.my_video_recyclyer = Utils.findRequiredViewAsType(source, R.id.my_video_recyclyer, "field 'my_video_recyclyer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", BGARefreshLayout.class);
    // loading_layout is declared as a plain View, so no type cast is requested here.
    target.loading_layout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
    target.right_iv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'right_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.right_tv = null;
    target.my_video_recyclyer = null;
    target.swipeRefreshLayout = null;
    target.loading_layout = null;
    target.right_iv = null;

    this.target = null;
  }
}
