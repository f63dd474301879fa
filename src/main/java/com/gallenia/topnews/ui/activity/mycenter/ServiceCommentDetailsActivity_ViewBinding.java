/*
 * Connects the activity's view fields to the views in its layout. The constructor looks up each id
 * in the source view and assigns the view to the matching field, and unbind sets every field back
 * to null. ButterKnife.bind(this) in the activity creates this binding, so the fields are usable
 * from that call until unbind.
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

import co.lujun.androidtagview.TagContainerLayout;

import com.gallenia.topnews.R;
import com.gallenia.topnews.widget.StarBar;

/**
 * The type parameter T lets this binding serve ServiceCommentDetailsActivity or any subclass of
 * it.
 */
public class ServiceCommentDetailsActivity_ViewBinding<T extends ServiceCommentDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceCommentDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the given class; the quoted field name appears in the error message.
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.tag_layout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tag_layout'", TagContainerLayout.class);
    target.star_bar = Utils.findRequiredViewAsType(source, R.id.star_bar, "field 'star_bar'", StarBar.class);
    target.star_num_tv = Utils.findRequiredViewAsType(source, R.id.star_num_tv, "field 'star_num_tv'", TextView.class);
    target.comment_input_et = Utils.findRequiredViewAsType(source, R.id.comment_input_et, "field 'comment_input_et'", EditText.class);
    target.comment_show_tv = Utils.findRequiredViewAsType(source, R.id.comment_show_tv, "field 'comment_show_tv'", TextView.class);
    target.share_check_tv = Utils.findRequiredViewAsType(source, R.id.share_check_tv, "field 'share_check_tv'", TextView.class);
    target.commit_tv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commit_tv'", TextView.class);
    target.share_tv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'share_tv'", TextView.class);
    target.service_title_tv = Utils.findRequiredViewAsType(source, R.id.service_title_tv, "field 'service_title_tv'", TextView.class);
    target.teacher_name_tv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'teacher_name_tv'", TextView.class);
    target.card_img = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'card_img'", ImageView.class);
    // loading is bound as a plain View, so no class check is made for it.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_tv_title = null;
    target.left_iv = null;
    target.tag_layout = null;
    target.star_bar = null;
    target.star_num_tv = null;
    target.comment_input_et = null;
    target.comment_show_tv = null;
    target.share_check_tv = null;
    target.commit_tv = null;
    target.share_tv = null;
    target.service_title_tv = null;
    target.teacher_name_tv = null;
    target.card_img = null;
    target.loading = null;

    this.target = null;
  }
}
