/*
 * Links the nine annotated fields of AlipayAccountDetailsActivity to views found under a source
 * view: five display views and four input fields. unbind nulls them again. Binding happens in the
 * constructor on the UI thread. unbind may run only once; a repeat call throws.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class AlipayAccountDetailsActivity_ViewBinding<T extends AlipayAccountDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlipayAccountDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type. The quoted
    // field name is used in that message.
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    target.confirm_tv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    target.withdraw_times = Utils.findRequiredViewAsType(source, R.id.withdraw_times, "field 'withdraw_times'", TextView.class);
    target.get_ver_code_tv = Utils.findRequiredViewAsType(source, R.id.get_ver_code_tv, "field 'get_ver_code_tv'", TextView.class);
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.account_name_et = Utils.findRequiredViewAsType(source, R.id.account_name_et, "field 'account_name_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.verify_et = Utils.findRequiredViewAsType(source, R.id.verify_et, "field 'verify_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity's view fields are null, so no callback or timer tick in the
    // activity may touch them.
    target.left_iv = null;
    target.right_tv = null;
    target.confirm_tv = null;
    target.withdraw_times = null;
    target.get_ver_code_tv = null;
    target.account_et = null;
    target.account_name_et = null;
    target.phone_et = null;
    target.verify_et = null;

    // Dropping the target stops this binding from holding the activity.
    this.target = null;
  }
}
