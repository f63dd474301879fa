package com.drarania.burialpoint.statsdk.core;

import android.content.Context;

import java.util.HashMap;

/**
 * Contract for a statistics manager: setup with mode, type and key, event and page recording with
 * parameters, app and page start and end marks, storing, sending and release.
 */
public interface  CYJStaticsManager {

	public  abstract void onEvent(String eventId, HashMap<String,String>  mapParm);

	public  abstract void onEventParameter(String... values);

	public  abstract void onPageParameter(String... values);

	public  abstract void onRecordAppStart();

	public  abstract void onStore() ;

	public  abstract void onSend();

	public  abstract void onRecordPageStart(Context thisObj);

	public  abstract void onRecordPageStartResetting(Context thisObj, String key);

	public  abstract void onRrecordAppEnd();

	public  abstract void onRrecordPageEnd() ;

	public  abstract void onRelease();

	public  abstract void onInitEvent(String cls);
	
	public  abstract void onInitPage(String... cls);
	/**
	 * Returns whether setup took effect; how mode and type are read is up to each implementation.
	 */
	public  abstract boolean onInit(int mode, String type, String appKey);
}
