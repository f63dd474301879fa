/*
 * Connects MyCollegeActivity's view fields to views found by id in a source view, and clears those
 * fields again. The constructor fills the pager, both tab radio buttons, the title, the left icon
 * and the right text. unbind nulls the same six fields and drops its target, so each binding can
 * be released only once.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class MyCollegeActivity_ViewBinding<T extends MyCollegeActivity> implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and a null here means the binding is already
   * released.
   */
  protected T target;

  @UiThread
  public MyCollegeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from source or resolves
    // to a view of another type.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.buy_rb = Utils.findRequiredViewAsType(source, R.id.buy_rb, "field 'buy_rb'", RadioButton.class);
    target.save_rb = Utils.findRequiredViewAsType(source, R.id.save_rb, "field 'save_rb'", RadioButton.class);
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_pager = null;
    target.buy_rb = null;
    target.save_rb = null;
    target.center_tv_title = null;
    target.left_iv = null;
    target.right_tv = null;

    this.target = null;
  }
}
