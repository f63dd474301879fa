/*
 * Binds six views of a VipAuthActivity layout into its fields: the pager, both tab buttons and the
 * title bar views. It clears them in unbind so the activity no longer holds them.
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

public class VipAuthActivity_ViewBinding<T extends VipAuthActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipAuthActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These are required lookups. A missing id or a mismatched type throws here, so the layout
    // must contain all six views.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.available_rb = Utils.findRequiredViewAsType(source, R.id.available_rb, "field 'available_rb'", RadioButton.class);
    target.expired_rb = Utils.findRequiredViewAsType(source, R.id.expired_rb, "field 'expired_rb'", RadioButton.class);
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Binding is single-use. After one unbind, target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears exactly the fields the constructor set, in the same order.
    target.view_pager = null;
    target.available_rb = null;
    target.expired_rb = null;
    target.center_tv_title = null;
    target.left_iv = null;
    target.right_tv = null;

    this.target = null;
  }
}
