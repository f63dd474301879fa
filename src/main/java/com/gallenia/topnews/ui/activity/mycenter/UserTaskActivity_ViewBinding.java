/*
 * Binds four views of a UserTaskActivity layout into its fields and clears them in unbind: a back
 * image, a task list, a loading frame and a question image.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class UserTaskActivity_ViewBinding<T extends UserTaskActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserTaskActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a wrong view type throws here, so the layout must
    // hold all four views.
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.task_recyclerview = Utils.findRequiredViewAsType(source, R.id.task_recyclerview, "field 'task_recyclerview'", RecyclerView.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", FrameLayout.class);
    target.question_img = Utils.findRequiredViewAsType(source, R.id.question_img, "field 'question_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Binding is single-use, so a repeat unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.left_iv = null;
    target.task_recyclerview = null;
    target.loading_layout = null;
    target.question_img = null;

    // Dropping the target is what makes a later unbind call hit the already-cleared check.
    this.target = null;
  }
}
