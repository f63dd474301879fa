/*
 * Constants naming the SDK's local table and its page, event, action and crash tables, plus the
 * SDK version and a debug switch.
 */
package com.drarania.burialpoint.statsdk.constants;

public class StaticsConfig {
	
	private StaticsConfig() { }
	
	/** sdk dataTable */
	public final static String SDK_TABLE_NAME = "TcStats_NOTE"; // required
	/**
	 * 页面dataTable
	 */
	public final static String APPACTION_INFO = "pageInfo";
	/**
	 *事件dataTable
	 */
	public final static String ENVENT_INFO = "enventInfo";
	public final static String PAGE_INFO = "appActionInfo";

	public final static String CRASH_INFO = "crashInfo";
	/**
	 * versionCode
	 */
	public final static int SDK_VERSION_CODE = 2;
	/**
	 * versionName
	 */
	public final static String SDK_VERSION_NAME = "1.0.3";

	/**
	 * Mutable; while true, CYJNetEngine.init points the host at NetConfig.URL.
	 */
	public static boolean DEBUG = true;

}
