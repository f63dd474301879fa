/*
 * Links the six annotated view fields of AccountSafeActivity to views found under a source view,
 * and clears them again on unbind. The constructor must run on the UI thread after the layout is
 * inflated. unbind works once; a second call throws.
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

public class AccountSafeActivity_ViewBinding<T extends AccountSafeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountSafeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.tell_num_tv = Utils.findRequiredViewAsType(source, R.id.tell_num_tv, "field 'tell_num_tv'", TextView.class);
    target.wechat_tv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'wechat_tv'", TextView.class);
    target.sina_tv = Utils.findRequiredViewAsType(source, R.id.sina_tv, "field 'sina_tv'", TextView.class);
    target.qq_tv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'qq_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.center_tv_title = null;
    target.left_iv = null;
    target.tell_num_tv = null;
    target.wechat_tv = null;
    target.sina_tv = null;
    target.qq_tv = null;

    this.target = null;
  }
}
