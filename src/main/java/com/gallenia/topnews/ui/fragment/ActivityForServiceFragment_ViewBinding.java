/*
 * Connects five views from the fragment's layout to fields of the target fragment when
 * constructed, and sets those fields back to null in unbind. Utils.findRequiredViewAsType looks up
 * each id in source and casts it to the stated class, and the description string names the field
 * in the error it reports. unbind works once; a second call throws.
 */
package com.gallenia.topnews.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenia.topnews.R;
import com.donkingliang.banner.CustomBanner;
import com.yyydjk.library.DropDownMenu;

public class ActivityForServiceFragment_ViewBinding<T extends ActivityForServiceFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ActivityForServiceFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.notify_view = Utils.findRequiredViewAsType(source, R.id.notify_view, "field 'notify_view'", RelativeLayout.class);
		target.notify_view_text = Utils.findRequiredViewAsType(source, R.id.notify_view_text, "field 'notify_view_text'", TextView.class);
		target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropdown, "field 'mDropDownMenu'", DropDownMenu.class);
		target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", CustomBanner.class);
		// The network error view is looked up as a plain View, without a cast to a narrower type.
		target.net_error_view = Utils.findRequiredView(source, R.id.net_error_view, "field 'net_error_view'");
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.notify_view = null;
		target.notify_view_text = null;
		target.mDropDownMenu = null;
		target.mBanner = null;
		target.net_error_view = null;

		// Clearing target marks the bindings as released, so a second unbind fails the null check
		// above.
		this.target = null;
	}
}
