/*
 * Finds the four views of ShareChoosePictureActivity by id in the source view and stores them in
 * the activity's fields. unbind sets those fields and its own target to null, and it can run only
 * once per binding.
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

public class ShareChoosePictureActivity_ViewBinding<T extends ShareChoosePictureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareChoosePictureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is absent or the view has another type.
    target.big_img = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'big_img'", ImageView.class);
    target.small_img_recyclerview = Utils.findRequiredViewAsType(source, R.id.small_img_recyclerview, "field 'small_img_recyclerview'", RecyclerView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.next_tv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'next_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.big_img = null;
    target.small_img_recyclerview = null;
    target.left_iv = null;
    target.next_tv = null;

    this.target = null;
  }
}
