/*
 * Connects each of ComplainActivity's eight view fields to the view with the matching id under
 * source. findRequiredViewAsType fails if an id is missing or has the wrong type. unbind nulls
 * those fields and drops the target, so a second call throws.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class ComplainActivity_ViewBinding <T extends ComplainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ComplainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
        target.center_tv_title = Utils.findRequiredViewAsType(source, R.id.center_tv_title, "field 'center_tv_title'", TextView.class);
        target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
        target.tell_num_et = Utils.findRequiredViewAsType(source, R.id.tell_num_et, "field 'tell_num_et'", EditText.class);
        target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
        target.text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'text_count'", TextView.class);
        target.tv_content_check = Utils.findRequiredViewAsType(source, R.id.tv_content_check, "field 'tv_content_check'", TextView.class);
        target.activity_complain = Utils.findRequiredViewAsType(source, R.id.activity_complain, "field 'activity_complain'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target being null marks an earlier unbind; the exception makes a double unbind fail
        // loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.left_iv = null;
        target.center_tv_title = null;
        target.tv_sub = null;
        target.tell_num_et = null;
        target.content_et = null;
        target.text_count = null;
        target.tv_content_check = null;
        target.activity_complain = null;


        // Clearing the reference releases the activity and makes any later unbind hit the check
        // above.
        this.target = null;
    }
}
