/*
 * Looks up the seven annotated views of AlipayWithdrawMoneyActivity by id inside a root view and
 * assigns them to its fields, and clears them again on unbind. The constructor has to run before
 * the activity touches any bound field, and unbind may run only once.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class AlipayWithdrawMoneyActivity_ViewBinding<T extends AlipayWithdrawMoneyActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the fields; becoming null marks the bindings as released.
   */
  protected T target;

  @UiThread
  public AlipayWithdrawMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails when the id is absent or the view has another type; the quoted field name is used in
    // that error.
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    target.money_num_recycler = Utils.findRequiredViewAsType(source, R.id.money_num_recycler, "field 'money_num_recycler'", RecyclerView.class);
    target.withdraw_money_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_money_tv, "field 'withdraw_money_tv'", TextView.class);
    target.user_avator = Utils.findRequiredViewAsType(source, R.id.user_avator, "field 'user_avator'", CircleImageView.class);
    target.account_tv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'account_tv'", TextView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_iv = null;
    target.right_tv = null;
    target.money_num_recycler = null;
    target.withdraw_money_tv = null;
    target.user_avator = null;
    target.account_tv = null;
    target.user_name_tv = null;

    // Dropping the reference is what makes a later unbind call throw.
    this.target = null;
  }
}
