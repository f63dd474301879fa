/*
 * Shows a fixed, long-duration toast in whatever Context the caller passes.
 */
package com.example.dialogplus_cyj;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class TestDemo {

	public void getString(Context context){
		// VdsAgent.showToast displays the toast here instead of calling show() directly.
		VdsAgent.showToast(Toast.makeText(context, "被点击了", Toast.LENGTH_LONG));
	}

}
