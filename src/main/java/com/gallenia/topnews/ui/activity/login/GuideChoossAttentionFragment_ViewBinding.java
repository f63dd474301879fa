/*
 * Binds recy_View and next_tv on a GuideChoossAttentionFragment by looking them up in the source
 * view, failing if either is missing or has the wrong type. unbind clears both fields and drops
 * the target.
 */
package com.gallenia.topnews.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class GuideChoossAttentionFragment_ViewBinding<T extends GuideChoossAttentionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GuideChoossAttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recy_View = Utils.findRequiredViewAsType(source, R.id.recy_View, "field 'recy_View'", RecyclerView.class);
    target.next_tv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'next_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.recy_View = null;
    target.next_tv = null;

    this.target = null;
  }
}
