/*
 * Binds the seven views of ShareChooseWordsActivity: each id is looked up in the source view, and
 * the result is stored in the matching activity field. unbind reverses this by setting every field
 * to null and then clearing target. Calling unbind a second time throws, because the first call
 * has already cleared target.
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

public class ShareChooseWordsActivity_ViewBinding<T extends ShareChooseWordsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareChooseWordsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view is not an ImageView.
    target.big_img = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'big_img'", ImageView.class);
    target.words_recyclerview = Utils.findRequiredViewAsType(source, R.id.words_recyclerview, "field 'words_recyclerview'", RecyclerView.class);
    target.words_tv = Utils.findRequiredViewAsType(source, R.id.words_tv, "field 'words_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.position_tv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'position_tv'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.next_tv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'next_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat unbind after target was set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.big_img = null;
    target.words_recyclerview = null;
    target.words_tv = null;
    target.name_tv = null;
    target.position_tv = null;
    target.left_iv = null;
    target.next_tv = null;

    // Clearing target last makes the guard above reject any later unbind.
    this.target = null;
  }
}
