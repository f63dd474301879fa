/*
 * Connects CommonQuestionActivity's title, back arrow and web view fields to views found in a
 * source view, and routes taps on the back arrow to its onClick method. unbind clears those fields
 * and the listener, and can run only once for each binding.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.SplashProgressWebView;

public class CommonQuestionActivity_ViewBinding<T extends CommonQuestionActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the left_iv view so that unbind can remove the click listener attached to it.
   */
  private View view2131558532;

  @UiThread
  public CommonQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    View view;
    // The view is looked up once as a plain View so it can be stored, cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.left_iv, "field 'left_iv' and method 'onClick'");
    target.left_iv = Utils.castView(view, R.id.left_iv, "field 'left_iv'", ImageView.class);
    view2131558532 = view;
    // The listener passes taps to target.onClick and filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", SplashProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.web_view = null;

    view2131558532.setOnClickListener(null);
    view2131558532 = null;

    this.target = null;
  }
}
