/*
 * Binds the views of a TradeRecordActivity layout into its fields and clears them again. The
 * constructor looks up each view by id under the given root view and assigns it, cast to the
 * field's type, to the target. unbind then nulls the same seven fields and drops the target, so it
 * can run only once per binding.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class TradeRecordActivity_ViewBinding<T extends TradeRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TradeRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This is a required lookup. If the id is missing from source, or the view has a different
    // type, the call throws and the binding is never completed.
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.receive_tv = Utils.findRequiredViewAsType(source, R.id.receive_tv, "field 'receive_tv'", TextView.class);
    target.pay_tv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'pay_tv'", TextView.class);
    target.record_recycler = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'record_recycler'", RecyclerView.class);
    target.all_rb = Utils.findRequiredViewAsType(source, R.id.all_rb, "field 'all_rb'", RadioButton.class);
    target.receive_rb = Utils.findRequiredViewAsType(source, R.id.receive_rb, "field 'receive_rb'", RadioButton.class);
    target.withdraw_rb = Utils.findRequiredViewAsType(source, R.id.withdraw_rb, "field 'withdraw_rb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.left_iv = null;
    target.receive_tv = null;
    target.pay_tv = null;
    target.record_recycler = null;
    target.all_rb = null;
    target.receive_rb = null;
    target.withdraw_rb = null;

    // Dropping the target is what arms the check above for any later call.
    this.target = null;
  }
}
