/*
 * Connects a FontSizeActivity to its inflated view tree. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it, and wires the back arrow and the five
 * size rows to the activity's onClick. unbind undoes this by clearing every field and removing the
 * six listeners, and it may be called only once per instance.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

/**
 * The type parameter lets a subclass of FontSizeActivity use this binding; target is held until
 * unbind clears it.
 */
public class FontSizeActivity_ViewBinding<T extends FontSizeActivity> implements Unbinder {
  protected T target;

  /**
   * The six clickable views are kept here only so that unbind can remove their listeners after the
   * target's fields have been nulled.
   */
  private View view2131558532;

  private View view2131558678;

  private View view2131558687;

  private View view2131558684;

  private View view2131558690;

  private View view2131558681;

  @UiThread
  public FontSizeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    View view;
    // The message names both the field and the method, so a missing left_iv is reported as
    // breaking both of them.
    view = Utils.findRequiredView(source, R.id.left_iv, "field 'left_iv' and method 'onClick'");
    target.left_iv = Utils.castView(view, R.id.left_iv, "field 'left_iv'", ImageView.class);
    view2131558532 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset runs
    // on the main thread. A fast double tap on back therefore calls onClick, and finish, only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.samll_font_layout, "field 'samll_font_layout' and method 'onClick'");
    target.samll_font_layout = Utils.castView(view, R.id.samll_font_layout, "field 'samll_font_layout'", RelativeLayout.class);
    view2131558678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Image and text fields are plain lookups and get no listener.
    target.small_font_iv = Utils.findRequiredViewAsType(source, R.id.small_font_iv, "field 'small_font_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.normal_font_layout, "field 'normal_font_layout' and method 'onClick'");
    target.normal_font_layout = Utils.castView(view, R.id.normal_font_layout, "field 'normal_font_layout'", RelativeLayout.class);
    view2131558684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.normal_font_iv = Utils.findRequiredViewAsType(source, R.id.normal_font_iv, "field 'normal_font_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.large_font_layout, "field 'large_font_layout' and method 'onClick'");
    target.large_font_layout = Utils.castView(view, R.id.large_font_layout, "field 'large_font_layout'", RelativeLayout.class);
    view2131558687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.large_font_iv = Utils.findRequiredViewAsType(source, R.id.large_font_iv, "field 'large_font_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sup_large_font_layout, "field 'sup_large_font_layout' and method 'onClick'");
    target.sup_large_font_layout = Utils.castView(view, R.id.sup_large_font_layout, "field 'sup_large_font_layout'", RelativeLayout.class);
    view2131558690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sup_large_font_iv = Utils.findRequiredViewAsType(source, R.id.sup_large_font_iv, "field 'sup_large_font_iv'", ImageView.class);
    target.small_font_tv = Utils.findRequiredViewAsType(source, R.id.small_font_tv, "field 'small_font_tv'", TextView.class);
    target.normal_font_tv = Utils.findRequiredViewAsType(source, R.id.normal_font_tv, "field 'normal_font_tv'", TextView.class);
    target.large_font_tv = Utils.findRequiredViewAsType(source, R.id.large_font_tv, "field 'large_font_tv'", TextView.class);
    target.sup_large_font_tv = Utils.findRequiredViewAsType(source, R.id.sup_large_font_tv, "field 'sup_large_font_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.samll_two_font_layout, "field 'samll_two_font_layout' and method 'onClick'");
    target.samll_two_font_layout = Utils.castView(view, R.id.samll_two_font_layout, "field 'samll_two_font_layout'", RelativeLayout.class);
    view2131558681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.small_two_font_iv = Utils.findRequiredViewAsType(source, R.id.small_two_font_iv, "field 'small_two_font_iv'", ImageView.class);
    target.small_two_font_tv = Utils.findRequiredViewAsType(source, R.id.small_two_font_tv, "field 'small_two_font_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails this check and throws, instead of dereferencing the view
    // fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.samll_font_layout = null;
    target.small_font_iv = null;
    target.normal_font_layout = null;
    target.normal_font_iv = null;
    target.large_font_layout = null;
    target.large_font_iv = null;
    target.sup_large_font_layout = null;
    target.sup_large_font_iv = null;
    target.small_font_tv = null;
    target.normal_font_tv = null;
    target.large_font_tv = null;
    target.sup_large_font_tv = null;
    target.samll_two_font_layout = null;
    target.small_two_font_iv = null;
    target.small_two_font_tv = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that point back to target.
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558678.setOnClickListener(null);
    view2131558678 = null;
    view2131558684.setOnClickListener(null);
    view2131558684 = null;
    view2131558687.setOnClickListener(null);
    view2131558687 = null;
    view2131558690.setOnClickListener(null);
    view2131558690 = null;
    view2131558681.setOnClickListener(null);
    view2131558681 = null;

    // Clearing target last makes any later call to unbind fail the check above.
    this.target = null;
  }
}
