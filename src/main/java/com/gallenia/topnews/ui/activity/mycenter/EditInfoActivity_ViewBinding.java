/*
 * Binds EditInfoActivity's views into its package-private fields and routes clicks on left_iv,
 * my_avatar_layout and my_name_layout to target.onClick. The constructor looks each view up in
 * source and throws if one is missing or of the wrong type. unbind clears the fields and
 * listeners, and it may be called only once.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131558532;

  private View view2131558647;

  private View view2131558650;

  @UiThread
  public EditInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.activity_edit_info = Utils.findRequiredViewAsType(source, R.id.activity_edit_info, "field 'activity_edit_info'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.left_iv, "field 'left_iv' and method 'onClick'");
    target.left_iv = Utils.castView(view, R.id.left_iv, "field 'left_iv'", ImageView.class);
    view2131558532 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers a single onClick
    // even if the user taps twice quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_avatar_layout, "field 'my_avatar_layout' and method 'onClick'");
    target.my_avatar_layout = Utils.castView(view, R.id.my_avatar_layout, "field 'my_avatar_layout'", RelativeLayout.class);
    view2131558647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_avatar_circle_img = Utils.findRequiredViewAsType(source, R.id.user_avatar_circle_img, "field 'user_avatar_circle_img'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.my_name_layout, "field 'my_name_layout' and method 'onClick'");
    target.my_name_layout = Utils.castView(view, R.id.my_name_layout, "field 'my_name_layout'", RelativeLayout.class);
    view2131558650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    // The gender views are bound but get no click handler.
    target.my_gender_layout = Utils.findRequiredViewAsType(source, R.id.my_gender_layout, "field 'my_gender_layout'", RelativeLayout.class);
    target.user_gender_tv = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'user_gender_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_edit_info = null;
    target.left_iv = null;
    target.center_tv_title = null;
    target.my_avatar_layout = null;
    target.user_avatar_circle_img = null;
    target.my_name_layout = null;
    target.user_name_tv = null;
    target.my_gender_layout = null;
    target.user_gender_tv = null;

    // Removing the listeners drops their reference to the activity through target, so the views no
    // longer keep it reachable.
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558647.setOnClickListener(null);
    view2131558647 = null;
    view2131558650.setOnClickListener(null);
    view2131558650 = null;

    this.target = null;
  }
}
