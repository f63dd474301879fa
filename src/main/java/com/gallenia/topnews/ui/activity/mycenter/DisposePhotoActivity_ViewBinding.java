/*
 * Connects DisposePhotoActivity's two button fields to the views with matching ids under source,
 * failing if either is missing or of the wrong type. unbind nulls both fields and drops the
 * target, so a second call throws.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;

public class DisposePhotoActivity_ViewBinding <T extends DisposePhotoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DisposePhotoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_cancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
        target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target being null means unbind already ran; throwing makes a repeated call fail
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_cancel = null;
        target.ll_choose = null;

        this.target = null;
    }
}
