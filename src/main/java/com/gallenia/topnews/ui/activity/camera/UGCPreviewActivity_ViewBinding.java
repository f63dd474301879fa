/*
 * Assigns the four view fields of UGCPreviewActivity from the inflated layout and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which stops the binding with an error naming
 * the field when the id is missing or the view has another class. unbind works once: it nulls the
 * fields and the target, and a later call throws IllegalStateException.
 */
package com.gallenia.topnews.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class UGCPreviewActivity_ViewBinding<T extends UGCPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UGCPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names only label errors. The ids and classes must match both the layout and
    // the field types.
    target.preview_callback_btn = Utils.findRequiredViewAsType(source, R.id.video_preview_callback_id, "field 'preview_callback_btn'", ImageView.class);
    target.preview_next_btn = Utils.findRequiredViewAsType(source, R.id.video_preview_next_btn_id, "field 'preview_next_btn'", Button.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoView'", VideoView.class);
    target.video_preview_parent_rel = Utils.findRequiredViewAsType(source, R.id.video_preview_parent_id, "field 'video_preview_parent_rel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preview_callback_btn = null;
    target.preview_next_btn = null;
    target.mVideoView = null;
    target.video_preview_parent_rel = null;

    this.target = null;
  }
}
