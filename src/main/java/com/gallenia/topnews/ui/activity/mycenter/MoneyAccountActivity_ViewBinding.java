/*
 * Assigns the four MoneyAccountActivity view fields from the inflated layout and clears them in
 * unbind. No listeners are attached here, because the activity sets its own in setListener.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class MoneyAccountActivity_ViewBinding<T extends MoneyAccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoneyAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type.
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.withdraw_money_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_money_tv, "field 'withdraw_money_tv'", TextView.class);
    target.business_record_tv = Utils.findRequiredViewAsType(source, R.id.business_record_tv, "field 'business_record_tv'", TextView.class);
    target.money_num_tv = Utils.findRequiredViewAsType(source, R.id.money_num_tv, "field 'money_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_iv = null;
    target.withdraw_money_tv = null;
    target.business_record_tv = null;
    target.money_num_tv = null;

    this.target = null;
  }
}
