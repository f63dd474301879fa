/*
 * Assigns the eight view fields of UGCVideoUploadActivity from the inflated layout and clears them
 * on unbind. Each lookup uses findRequiredViewAsType, so a missing id or a view of another class
 * stops the binding with an error naming the field. unbind works once: it nulls every field and
 * the target reference, and any later call throws IllegalStateException.
 */
package com.gallenia.topnews.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class UGCVideoUploadActivity_ViewBinding<T extends UGCVideoUploadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UGCVideoUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup order differs from the field order in the activity, but each assignment stands
    // alone, so the order has no effect.
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_ok_btn_id, "field 'ok_btn'", Button.class);
    target.des_title_num = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_des_title_num_id, "field 'des_title_num'", TextView.class);
    target.edit_des_title_content = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_des_title_content_id, "field 'edit_des_title_content'", EditText.class);
    target.thm_icon = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_thm_icon_id, "field 'thm_icon'", ImageView.class);
    target.thm_icon_transparent_too = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_thm_icon_transparent_id, "field 'thm_icon_transparent_too'", ImageView.class);
    target.thm_icon_too = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_thm_icon_too_id, "field 'thm_icon_too'", ImageView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.ugc_video_upload_back_btn_id, "field 'back_btn'", ImageButton.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran and the fields were cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ok_btn = null;
    target.des_title_num = null;
    target.edit_des_title_content = null;
    target.thm_icon = null;
    target.thm_icon_transparent_too = null;
    target.thm_icon_too = null;
    target.back_btn = null;
    target.bar = null;

    this.target = null;
  }
}
