/*
 * Connects MyCenterBusinessActivity's view fields to views found by id in a source view, and
 * clears those fields again. The constructor fills the pager, the three radio buttons, the title
 * text and the left icon. unbind nulls the same fields and drops its target, so each binding can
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

public class MyCenterBusinessActivity_ViewBinding<T extends MyCenterBusinessActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is null once unbind has run, which is what marks the
   * binding as released.
   */
  protected T target;

  @UiThread
  public MyCenterBusinessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type.
    // The quoted field name is used in that error message.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.favor_rb = Utils.findRequiredViewAsType(source, R.id.favor_rb, "field 'favor_rb'", RadioButton.class);
    target.order_rb = Utils.findRequiredViewAsType(source, R.id.order_rb, "field 'order_rb'", RadioButton.class);
    target.guess_rb = Utils.findRequiredViewAsType(source, R.id.guess_rb, "field 'guess_rb'", RadioButton.class);
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_pager = null;
    target.favor_rb = null;
    target.order_rb = null;
    target.guess_rb = null;
    target.center_tv_title = null;
    target.left_iv = null;

    this.target = null;
  }
}
