/*
 * Finds each view that VipCardDetailsActivity marks with @BindView in the given root view and
 * stores it in the matching field of the target; unbind sets those fields back to null.
 * findRequiredViewAsType throws when an id is missing from the layout or the view has a different
 * class, and the quoted field name appears in the error message.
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

public class VipCardDetailsActivity_ViewBinding<T extends VipCardDetailsActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is kept until unbind clears it.
   */
  protected T target;

  @UiThread
  public VipCardDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup has to succeed, so a layout that lacks any of these thirteen ids fails at bind
    // time rather than later.
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.card_title_tv = Utils.findRequiredViewAsType(source, R.id.card_title_tv, "field 'card_title_tv'", TextView.class);
    target.card_price_tv = Utils.findRequiredViewAsType(source, R.id.card_price_tv, "field 'card_price_tv'", TextView.class);
    target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
    target.card_type_tv = Utils.findRequiredViewAsType(source, R.id.card_type_tv, "field 'card_type_tv'", TextView.class);
    target.card_img = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'card_img'", ImageView.class);
    target.card_type_img = Utils.findRequiredViewAsType(source, R.id.card_type_img, "field 'card_type_img'", ImageView.class);
    target.service_name_tv = Utils.findRequiredViewAsType(source, R.id.service_name_tv, "field 'service_name_tv'", TextView.class);
    target.expried_time_tv = Utils.findRequiredViewAsType(source, R.id.expried_time_tv, "field 'expried_time_tv'", TextView.class);
    target.order_mnu_tv = Utils.findRequiredViewAsType(source, R.id.order_mnu_tv, "field 'order_mnu_tv'", TextView.class);
    target.order_time_tv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'order_time_tv'", TextView.class);
    target.card_detail_tv = Utils.findRequiredViewAsType(source, R.id.card_detail_tv, "field 'card_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the view references the activity would otherwise keep
    // after unbinding.
    target.center_tv_title = null;
    target.left_iv = null;
    target.card_title_tv = null;
    target.card_price_tv = null;
    target.action_tv = null;
    target.card_type_tv = null;
    target.card_img = null;
    target.card_type_img = null;
    target.service_name_tv = null;
    target.expried_time_tv = null;
    target.order_mnu_tv = null;
    target.order_time_tv = null;
    target.card_detail_tv = null;
  }
}
