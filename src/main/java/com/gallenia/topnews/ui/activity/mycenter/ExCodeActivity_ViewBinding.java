/*
 * Binds five ExCodeActivity views by id into its fields, throwing if any is missing or of the
 * wrong type; unbind nulls them. No click listeners are attached here, since ExCodeActivity
 * registers its own in code.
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

public class ExCodeActivity_ViewBinding<T extends ExCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    // The field input_et is filled from the id ex_input_et; the names differ, so renaming either
    // one needs this line to change too.
    target.input_et = Utils.findRequiredViewAsType(source, R.id.ex_input_et, "field 'input_et'", EditText.class);
    target.ex_code_tv = Utils.findRequiredViewAsType(source, R.id.ex_code_tv, "field 'ex_code_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.right_tv = null;
    target.input_et = null;
    target.ex_code_tv = null;

    this.target = null;
  }
}
