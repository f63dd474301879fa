/*
 * Binds the history screen's views to the activity's fields by resource id and sends back-button
 * clicks to onBackClick through a debouncing listener. unbind nulls each field and detaches that
 * listener, and a second call to unbind throws IllegalStateException.
 */
package com.gallenia.topnews.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.SuperSwipeRefreshLayout;

public class HistoryNewsFragmentActivity_ViewBinding<T extends HistoryNewsFragmentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so that unbind can remove its click listener.
   */
  private View view2131558744;

  @UiThread
  public HistoryNewsFragmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.news_loading = Utils.findRequiredViewAsType(source, R.id.news_loading, "field 'news_loading'", RelativeLayout.class);
    target.edit_tv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'edit_tv'", TextView.class);
    target.choose_lay = Utils.findRequiredViewAsType(source, R.id.choose_lay, "field 'choose_lay'", LinearLayout.class);
    target.all_choose_tv = Utils.findRequiredViewAsType(source, R.id.all_choose_tv, "field 'all_choose_tv'", TextView.class);
    target.delete_tv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'delete_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view2131558744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so this check makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.news_loading = null;
    target.edit_tv = null;
    target.choose_lay = null;
    target.all_choose_tv = null;
    target.delete_tv = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    view2131558744.setOnClickListener(null);
    view2131558744 = null;

    this.target = null;
  }
}
