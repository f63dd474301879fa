/*
 * Finds the back arrow, the trade-record link and the two withdrawal entries for
 * WithdrawMoneyActivity in the given root view and sets its fields, throwing if an id is missing
 * or a view has a different type. unbind nulls those fields and may be called only once.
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

public class WithdrawMoneyActivity_ViewBinding<T extends WithdrawMoneyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    // The field name differs from the view id, so the error text names the field
    // alipay_withdraw_money.
    target.alipay_withdraw_money = Utils.findRequiredViewAsType(source, R.id.alipay_withdraw_money_tv, "field 'alipay_withdraw_money'", TextView.class);
    target.wechat_withdraw_money_tv = Utils.findRequiredViewAsType(source, R.id.wechat_withdraw_money_tv, "field 'wechat_withdraw_money_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_iv = null;
    target.right_tv = null;
    target.alipay_withdraw_money = null;
    target.wechat_withdraw_money_tv = null;
  }
}
