/*
 * Lazily created singleton that only keeps the Context given to init; it does nothing else.
 */
package com.drarania.burialpoint.statsdk.core;

import android.content.Context;

/**
 * 
 * 异常处理存储等等服务
 * 
 */
public class CYJCrashHandler {
	public static CYJCrashHandler INSTANCE;
	private Context context;

	private CYJCrashHandler() {
	}

	public void init(Context context) {
		this.context = context;
	}

	public static CYJCrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CYJCrashHandler();
		}
		return INSTANCE;
	}
	
	
}
